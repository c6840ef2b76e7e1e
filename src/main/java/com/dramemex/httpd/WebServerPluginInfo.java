/*
 * Contract that maps MIME types to index file names and to plugin instances.
 */
package com.dramemex.httpd;

public interface WebServerPluginInfo {
    String[] getMimeTypes();

    String[] getIndexFilesForMimeType(final String mimeType);

    WebServerPlugin getWebServerPlugin(final String mimeType);
}
