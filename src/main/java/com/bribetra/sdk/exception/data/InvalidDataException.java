package com.bribetra.sdk.exception.data;

/**
 * Parsed data lacks a value that it must hold.
 */
public class InvalidDataException extends Exception {

    public InvalidDataException(String message) {
        super(message);
    }
}
