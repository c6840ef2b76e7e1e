/*
 * Gives async hosts a WebClient built in the constructor with an optional user agent. Subclasses
 * can adjust the OkHttp builder by overriding onSetupWebClient, which the inner client calls after
 * the default WebClient setup.
 */
package com.telratro.vihosts.bases;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telratro.vihosts.web.WebClient;

import okhttp3.OkHttpClient;

public abstract class BaseWebClientHost extends BaseAsyncMediaHost {
    protected WebClient mClient;
    protected String mUserAgent;

    public BaseWebClientHost() {
        this(null);
    }

    public BaseWebClientHost(@Nullable String userAgent) {
        // onCreateWebClient is an overridable call made from the constructor, so overrides run
        // before subclass fields are initialised and before mUserAgent is set.
        mClient = onCreateWebClient(userAgent);
        mUserAgent = userAgent;
    }

    @NonNull
    protected WebClient onCreateWebClient(String userAgent) {
        return new BaseWebViewClient(userAgent);
    }

    protected void onSetupWebClient(@NonNull OkHttpClient.Builder builder) {
        // Override me!
    }

    protected class BaseWebViewClient extends WebClient {

        public BaseWebViewClient(@Nullable String userAgent) {
            super(userAgent);
        }

        @Override
        protected void onSetupClient(@NonNull OkHttpClient.Builder builder) {
            super.onSetupClient(builder);
            onSetupWebClient(builder);
        }

    }
}
