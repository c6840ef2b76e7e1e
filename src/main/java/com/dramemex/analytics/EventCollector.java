/*
 * Builds analytics events from app objects and sends them through the inherited logEvent on to
 * Analytics. Each method fills a fresh Bundle. List, SDK and station events are dropped entirely
 * when their required text is empty, and optional fields are added only when they are non-empty.
 */
package com.dramemex.analytics;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dramemex.actions.bases.BaseMediaAction;
import com.dramemex.analytics.bases.BaseEventCollector;
import com.dramemex.models.Station;
import com.dramemex.models.Wiselist;
import com.dramemex.utils.TextValidator;

public class EventCollector extends BaseEventCollector {

    /* public methods */

    public static void recordAction(@NonNull BaseMediaAction mediaAction) {
        Bundle bundle = new Bundle();
        // Uses the fully qualified class name, so each action subclass is logged as a separate
        // name.
        bundle.putString("name", mediaAction.getClass().getName());

        logEvent("action", bundle);
    }

    @SuppressLint("InlinedApi")
    public static void recordCpuArch() {
        Bundle bundle = new Bundle();
        bundle.putString("ABI", Build.CPU_ABI);
        bundle.putString("ABI2", Build.CPU_ABI2);

        logEvent("cpu_arch", bundle);
    }

    public static void recordList(@NonNull Wiselist list) {
        Bundle bundle = new Bundle();

        // name
        if (TextUtils.isEmpty(list.name)) {
            // Without a name nothing is logged; the author and the url are each optional.
            return;
        }
        bundle.putString("name", list.name);

        // author
        if (!TextUtils.isEmpty(list.author)) {
            bundle.putString("author", list.author);
        }

        if (!TextUtils.isEmpty(list.url)) {
            bundle.putString("url", list.url);
        }

        logEvent("list", bundle);
    }

    public static void recordSdk(@NonNull String sourceId) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }
        bundle.putString("source", sourceId);

        logEvent("SDK", bundle);
    }

    public static void recordStation(@NonNull Station station) {
        Bundle bundle = new Bundle();
        // Both name and url are required; if either is empty, no station event is sent.
        if (TextValidator.anyEmpty(station.name, station.url)) {
            return;
        }

        // get host
        String host = Uri.parse(station.url).getHost();

        // fill bundle
        bundle.putString("name", station.name);

        // getHost can return null, for example for a url with no scheme such as a bare file name,
        // and then the host key is left out.
        if (!TextUtils.isEmpty(host)) {
            bundle.putString("host", host);
        }

        logEvent("station", bundle);
    }
}
