/*
 * Stand-in for Connect SDK's ServiceSubscription (com.connectsdk:connect-sdk-android): a listener's
 * subscription to a device's updates, which its holder ends.
 */
package com.connectsdk.service.command;

public interface ServiceSubscription<T> {
    void unsubscribe();
}
