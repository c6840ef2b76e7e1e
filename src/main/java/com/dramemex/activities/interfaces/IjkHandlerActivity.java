/*
 * Lets other code push a status message string to an implementing activity.
 */
package com.dramemex.activities.interfaces;

public interface IjkHandlerActivity
{
    void setStatusText(String string);
}
