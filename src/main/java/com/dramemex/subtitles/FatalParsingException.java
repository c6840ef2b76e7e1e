package com.dramemex.subtitles;

/**
 * A subtitle file that its format's parser can't read.
 */
public class FatalParsingException extends Exception {
    public FatalParsingException(String message) {
        super(message);
    }

    public FatalParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
