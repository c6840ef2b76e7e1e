/*
 * Stand-in for Connect SDK's ServiceCommandError (com.connectsdk:connect-sdk-android): the error a
 * device command or a connection reports.
 */
package com.connectsdk.service.command;

public class ServiceCommandError extends Exception {
    private final int code;

    public ServiceCommandError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
