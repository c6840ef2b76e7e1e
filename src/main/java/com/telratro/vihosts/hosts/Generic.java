/*
 * Resolves media for any http(s) page by fetching it once and trying a shared, ordered list of
 * generic extractors until one of them succeeds. onLoadMedia builds a WebPage from the URL and
 * referer. For each registered class, loadHost creates an instance through its String constructor,
 * passing this host's user agent, then rejects it unless its isValid accepts the page URL, and
 * otherwise calls loadMedia. The static list is shared by all instances and changes only through
 * add and remove. Each returned media item then gets the client's cookie for its link, unless it
 * already has a Cookie header.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.generics.FileHost;
import com.telratro.vihosts.generics.Html5Host;
import com.telratro.vihosts.generics.LiveHost;
import com.telratro.vihosts.generics.PlayerHost;
import com.telratro.vihosts.generics.RegexHost;
import com.telratro.vihosts.generics.WebHost;
import com.telratro.vihosts.generics.bases.BaseGenericHost;
import com.telratro.vihosts.generics.models.WebPage;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.ua.DeviceUserAgent;

import java.util.ArrayList;
import java.util.List;

public class Generic extends BaseWebClientHost {

    /**
     * Candidates are tried from first to last, so earlier entries take precedence over later ones
     * for the same page.
     */
    private static List<Class<? extends BaseGenericHost>> hostClasses = new ArrayList<>();

    static {
        hostClasses.add(PlayerHost.class);
        hostClasses.add(Html5Host.class);
        hostClasses.add(FileHost.class);
        hostClasses.add(LiveHost.class);
        hostClasses.add(RegexHost.class);
        hostClasses.add(WebHost.class);
    }

    public Generic() {
        this(null);
    }

    public Generic(@Nullable String userAgent) {
        // A null or empty agent falls back to the device's own user agent string.
        super(TextUtils.isEmpty(userAgent) ? DeviceUserAgent.get() : userAgent);
    }

    @NonNull
    private HostResult loadHost(@NonNull Class<? extends BaseGenericHost> hostClass,
                                @NonNull WebPage webPage) throws Exception {
        // Each registered class needs a public constructor taking the user agent string; without
        // one, reflection throws and that class is skipped like any other failure.
        BaseGenericHost baseHost = hostClass.getConstructor(String.class).newInstance(mUserAgent);
        if (!baseHost.isValid(webPage.url)) {
            // Throwing here, rather than returning null, lets the safe wrapper in onLoadMedia
            // treat a non-matching extractor the same as a failing one.
            throw new Exception();
        }

        return baseHost.loadMedia(webPage);
    }

    public static void add(@NonNull Class<? extends BaseGenericHost> hostClass) {
        hostClasses.add(hostClass);
    }

    public static void add(@NonNull Class<? extends BaseGenericHost> hostClass, int location) {
        // location is an index into the try order: 0 makes the class tried first, and an index
        // beyond the list size throws IndexOutOfBoundsException.
        hostClasses.add(location, hostClass);
    }

    private void addCookieHeader(@NonNull Vimedia vimedia) {
        // A Cookie header already set by the extractor is kept.
        vimedia.addHeaderIfAbsent("Cookie", mClient.getCookie(vimedia.link));
    }

    public static String getName() {
        return "Generic";
    }

    public static boolean isValid(String url) {
        // Any string starting with "http" passes, https included, so this host accepts nearly
        // every web URL.
        return url.startsWith("http");
    }

    public static void remove(@NonNull Class<? extends BaseGenericHost> hostClass) {
        hostClasses.remove(hostClass);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        // With no referer, the page URL itself is sent as the referer.
        String refererFixed = TextUtils.isEmpty(referer) ? url : referer;
        WebPage webPage = WebPage.create(mClient, url, refererFixed);
        // Function.Util.safe turns each exception into null, which withoutNulls drops. The lazy
        // stream stops at the first success, so later extractors never run. If every extractor
        // fails, get() on the empty Optional throws NoSuchElementException.
        HostResult hostResult = Stream.of(hostClasses).map(Function.Util.safe(hostClass ->
                loadHost(hostClass, webPage))).withoutNulls().findFirst().get();

        Stream.of(hostResult.getMediaList()).forEach(vimedia -> addCookieHeader(vimedia));
        return hostResult;
    }

}
