/*
 * Runnable carrying a URL and referer reported by page script through the JavaScript bridge,
 * passing them to notifyVideoFound on the handler thread it was posted to.
 */
package com.dramemex.fragments.web.bases;

final class VideoFoundTask implements Runnable {
    private final BaseMediaWebPlayerFragment.JavascriptMediaBridge bridge;
    private final String url;
    private final String referer;

    VideoFoundTask(BaseMediaWebPlayerFragment.JavascriptMediaBridge bridge, String url, String referer) {
        this.bridge = bridge;
        this.url = url;
        this.referer = referer;
    }

    @Override
    public void run() {
        bridge.notifyVideoFound(url, referer);
    }
}
