package com.bribetra.sdk.exception.request;

/**
 * The server answered 200 with no body where one was expected.
 */
public class EmptyResponseException extends Exception {

    public EmptyResponseException() {
        super("Empty response");
    }
}
