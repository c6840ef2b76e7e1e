package com.bribetra.sdk.exception.request;

/**
 * The server answered a request with a 5xx code.
 */
public class ServerErrorException extends Exception {

    public ServerErrorException(String message) {
        super(message);
    }
}
