/*
 * Stand-in for Connect SDK's ResponseListener (com.connectsdk:connect-sdk-android): the answer to
 * a device command, a value or an error.
 */
package com.connectsdk.service.capability.listeners;

import com.connectsdk.service.command.ServiceCommandError;

public interface ResponseListener<T> {
    void onSuccess(T object);

    void onError(ServiceCommandError error);
}
