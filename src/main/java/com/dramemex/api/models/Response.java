/*
 * The reply body of the consent upload; success mirrors the JSON field.
 */
package com.dramemex.api.models;

import com.google.gson.annotations.SerializedName;

public class Response {

    /* variables */

    @SerializedName("success")
    public boolean success;
}
