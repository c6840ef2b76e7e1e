package com.bribetra.sdk.exception.request;

/**
 * The server answered a request with a 4xx code that the request could not handle.
 */
public class ClientErrorException extends Exception {

    public final int responseCode;

    public ClientErrorException(int responseCode) {
        super("Client Error : " + responseCode);
        this.responseCode = responseCode;
    }
}
