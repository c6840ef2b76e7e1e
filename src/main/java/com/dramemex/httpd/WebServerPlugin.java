package com.dramemex.httpd;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.util.Map;

/**
 * Implementations may ignore some parameters, and callers test the boolean results negated.
 */
@SuppressWarnings("UnusedParameters,BooleanMethodIsAlwaysInverted")
public interface WebServerPlugin {
    /**
     * Initialize plugin instance with passed headers
     */
    void initialize(final Map<String, String> headers);

    /**
     * Check that URI can be served
     *
     * @param mimeType mime type
     * @param indexFile contains uri for main index file
     */
    boolean canServeUri(final String mimeType, final File indexFile);

    /**
     * Return response for Url file
     */
    NanoHTTPD.Response serveFile(final String mimeType,
                                 final Map<String, String> header,
                                 final NanoHTTPD.IHTTPSession session,
                                 final File file,
                                 final String url);
}
