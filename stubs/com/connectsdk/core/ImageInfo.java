/*
 * Stand-in for Connect SDK's ImageInfo (com.connectsdk:connect-sdk-android): an image of a media
 * item, by URL.
 */
package com.connectsdk.core;

public class ImageInfo {
    private final String url;

    public ImageInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
