/*
 * Reads an encrypted script asset once, when the class initialises, and evaluates it in a web view
 * fragment for a given URL. Nothing happens when the script or URL is empty, or when the URL is
 * blacklisted for embedded players.
 */
package com.dramemex.web;

import android.support.annotation.NonNull;

import com.dramemex.WiseApplication;
import com.dramemex.fragments.web.BaseWebViewFragment;
import com.dramemex.media.MediaBlacklist;
import com.dramemex.media.MediaTarget;
import com.dramemex.utils.AssetUtils;
import com.dramemex.utils.TextValidator;

@SuppressWarnings("unused")
public class WebScriptInterceptor {
    /**
     * Loaded once per process; if it comes back empty, inject does nothing for every URL.
     */
    private static String script = loadScript();

    private static String loadScript() {
        return AssetUtils.readEncrypted(WiseApplication.getInstance(), "browser/script.js");
    }

    public static void inject(@NonNull BaseWebViewFragment fragment, String url) {
        if (TextValidator.anyEmpty(script, url)) {
            return;
        }
        if (!MediaBlacklist.is(url, MediaTarget.PLAYER_FROM_EMBED)) {
            fragment.evaluateJavascript(script);
        }
    }
}
