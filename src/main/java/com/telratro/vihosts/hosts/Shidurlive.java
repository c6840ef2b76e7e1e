/*
 * Resolves a Shidurlive link to one RTMP stream in two stages. getMedia runs getStreamUrl on an io
 * thread, which moves the link to embed form, downloads it, runs its script through Rhino with a
 * stub document.write and takes the first src attribute from what it writes. That address is then
 * loaded in the base class's WebView. Requests from the WebView to shidurlive.com hosts are
 * fetched by the shared webClient and served from there. The injected script sends the player
 * variables back as JSON to onDataReceived, which builds the link string, and onDestroy disposes
 * any pending background work.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telratro.vihosts.bases.injectors.BaseInjectorHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.ua.UserAgent;
import com.telratro.vihosts.utils.Callable;
import com.telratro.vihosts.utils.RhinoUtils;
import com.telratro.vihosts.web.WebClient;
import com.telratro.vihosts.web.WebResourceResponseFactory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class Shidurlive extends BaseInjectorHost {

    /**
     * Handle for the getStreamUrl work, kept so onDestroy can dispose it if the host is torn down
     * before the stream address arrives.
     */
    private Disposable mediaSubscription;
    /**
     * Shared by getStreamUrl and interceptRequest, and each of them adds a Referer header to it
     * before fetching.
     */
    private WebClient webClient = new WebClient(mUserAgent);

    public Shidurlive() {
        super(new UserAgent.Request().includeWebKit().generate());
    }

    @Override
    protected void getMedia(@NonNull String url, String referer) {
        // subscribeOn puts getStreamUrl on the io scheduler and observeOn moves its result to the
        // main thread before loadUrl drives the WebView; any exception thrown by getStreamUrl goes
        // to deliverError instead.
        mediaSubscription = Single.fromCallable(() -> getStreamUrl(url, referer))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(streamUrl -> loadUrl(streamUrl, referer), this::deliverError);
    }

    @NonNull
    protected String getStreamUrl(@NonNull String url, String referer) throws Exception {
        if (!Regex.matches(ShidurlivePatterns.EMBED_PATTERN, url)) {
            referer = "http://shidurlive.com/";
            url = String.format("http://shidurlive.com/embed/%s", extractChannel(url));
        }

        // The referer is null here only when an embed link was passed without one, and then no
        // Referer header is added.
        if (referer != null) {
            webClient.addHeader("Referer", referer);
        }

        // The downloaded page is run as script, and the first src="..." in its written output
        // gives the stream address; the lazy match stops at the first closing quote.
        String page = evaluateScript(webClient.get(url));
        return Regex.findFirst(ShidurlivePatterns.SRC_PATTERN, page).group(1);
    }

    @NonNull
    private String evaluateScript(@NonNull String page) {
        // The page text is pasted raw into the body of function r, so its document.write calls
        // append to result instead of a real DOM and r returns the joined output; the page must
        // therefore be plain script that Rhino can run.
        String function = String.format("" +
                        "function r() {" +
                        "var result = '';" +
                        "var document = { write: function(a) { result += a; } };" +
                        "%sreturn result;" +
                        "}",
                page);
        return RhinoUtils.evaluate(function, "r");
    }

    @NonNull
    private String extractChannel(@NonNull String url) {
        Uri uri = Uri.parse(url);
        return uri.getLastPathSegment();
    }

    @NonNull
    @Override
    protected String onCreateInjection(@NonNull String jsInterface) {
        // Script run in the loaded page: it serializes the so.variables object to JSON and passes
        // it to method a of the JavaScript interface object, and onDataReceived parses that JSON.
        return String.format("%s.a(JSON.stringify(so.variables));", jsInterface);
    }

    @NonNull
    @Override
    protected WebViewClient onCreateWebViewClient() {
        return new ShidurliveWebViewClient();
    }

    @Override
    protected boolean shouldOverrideLoading(@NonNull WebView view, @NonNull String url) {
        return false;
    }

    @Override
    protected void onDataReceived(@NonNull String url, String data) {
        // If the JSON is malformed or lacks "streamer" or "file", the JSONException is passed to
        // deliverError and no result is sent.
        try {
            Vimedia media = new Vimedia();
            JSONObject jObject = new JSONObject(data);
            String link = jObject.getString("streamer");
            String playpath = jObject.getString("file");

            StringBuilder sb = new StringBuilder();
            sb.append(link)
                    .append(" playpath=").append(playpath)
                    .append(" pageUrl=").append(url)
                    .append(" swfUrl=").append("http://cdn.shidurlive.com/player.swf");

            media.link = sb.toString();
            media.url = url;

            deliverResult(HostResult.create(media));
        } catch (Exception e) {
            deliverError(e);
        }
    }

    @NonNull
    @Override
    protected InjectionTime getInjectionTime() {
        return InjectionTime.AT_END;
    }

    @Override
    protected int getTimeout() {
        return 15000;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaSubscription != null) {
            mediaSubscription.dispose();
        }
    }

    public static String getName() {
        return "Shidurlive";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, ShidurlivePatterns.STREAM_PATTERN, ShidurlivePatterns.EMBED_PATTERN);
    }

    private class ShidurliveWebViewClient extends InjectorWebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Callable.call is given null as its fallback, and a null response falls through to
            // the default interception of the base client.
            WebResourceResponse response = Callable.call(() -> interceptRequest(url), null);
            if (response != null) {
                return response;
            }
            return super.shouldInterceptRequest(view, url);
        }

    }

    private WebResourceResponse interceptRequest(@NonNull String url) throws Exception {
        String host = Uri.parse(url).getHost();
        // contains() accepts shidurlive.com, every subdomain of it and any other host whose name
        // includes that text; the request is then fetched by webClient with the current page as
        // Referer.
        if (host != null && host.contains("shidurlive.com")) {
            if (mCurrentUrl != null) {
                webClient.addHeader("Referer", mCurrentUrl);
            }
            // The fetched body is served as text/html whatever its real type, with every
            // occurrence of "top" replaced by "false", including where it appears inside longer
            // words.
            return WebResourceResponseFactory.create("text/html", webClient.get(url).replace("top", "false"));
        }
        return null;
    }

    static class ShidurlivePatterns {
        public static final Pattern STREAM_PATTERN = Pattern.compile("https?://((www\\.)*)shidurlive\\.com/stream/.+");
        public static final Pattern EMBED_PATTERN = Pattern.compile("https?://((www\\.)*)shidurlive\\.com/embed/.+");
        /**
         * Captures the value of the first double-quoted src attribute found in the written output.
         */
        public static final Pattern SRC_PATTERN = Pattern.compile("src=\"(.+?)\"");
    }

}
