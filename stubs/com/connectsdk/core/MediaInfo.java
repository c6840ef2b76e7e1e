/*
 * Stand-in for Connect SDK's MediaInfo (com.connectsdk:connect-sdk-android): the media sent to a
 * device (URL, MIME type, title, description, images), made with its Builder.
 */
package com.connectsdk.core;

import java.util.ArrayList;
import java.util.List;

public class MediaInfo {
    private final String url;
    private final String mimeType;
    private String title;
    private String description;
    private final List<ImageInfo> images = new ArrayList<>();

    private MediaInfo(String url, String mimeType) {
        this.url = url;
        this.mimeType = mimeType;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public static class Builder {
        private final MediaInfo info;

        public Builder(String url, String mimeType) {
            info = new MediaInfo(url, mimeType);
        }

        public Builder setTitle(String title) {
            info.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            info.description = description;
            return this;
        }

        /**
         * The icon becomes the media's only image.
         */
        public Builder setIcon(String iconUrl) {
            info.images.clear();
            info.images.add(new ImageInfo(iconUrl));
            return this;
        }

        public MediaInfo build() {
            return info;
        }
    }
}
