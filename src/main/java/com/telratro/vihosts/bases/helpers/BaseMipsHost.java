/*
 * Builds an RTMP link for a flash player page. It fetches the page after onParseUrl with a
 * Referer, reads the flashvars and SWF URL from the HTML, and picks a server from LoadBalancer. It
 * then builds a space-separated option string with playpath, swfUrl, pageUrl, a fixed conn value
 * and an optional tcomm. The path, tcUrl, tcomm and load-balancer host can each be overridden.
 */
package com.telratro.vihosts.bases.helpers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.ua.UserAgent;
import com.telratro.vihosts.utils.LoadBalancer;
import com.telratro.vihosts.utils.SwfUtils;

import java.util.Map;

public abstract class BaseMipsHost extends BaseWebClientHost {

    public BaseMipsHost() {
        super(new UserAgent.Request()
                .includeWebKit()
                .generate());
    }

    @NonNull
    protected abstract String getDomain();

    @NonNull
    protected String getLoadBalancerHost() {
        return getDomain();
    }

    @NonNull
    protected String getPath(@NonNull Map<String, String> parameters) {
        final String id = parameters.get("id");
        final String pk = parameters.get("pk");
        // With s="stream", id="7" and pk="abc", this gives "stream?id=7&pk=abc"; an empty or
        // missing pk leaves "stream?id=7". A missing s or id is printed by String.format as
        // "null".
        String path = String.format("%s?id=%s", parameters.get("s"), id);
        if (!TextUtils.isEmpty(pk)) {
            path += "&pk=" + pk;
        }
        return path;
    }

    @NonNull
    protected String getTcUrl(@NonNull String host) {
        return String.format("rtmp://%s/live", host);
    }

    @Nullable
    protected String getTcomm() {
        return null;
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String originalUrl, String referer) throws Exception {
        final Vimedia result = new Vimedia();

        originalUrl = onParseUrl(originalUrl);

        final String domain = getDomain();
        if (referer == null) {
            referer = "http://" + domain + "/";
        }
        mClient.addHeader("Referer", referer);

        final String html = mClient.get(originalUrl);

        final Map<String, String> params = SwfUtils.findFlashVars(html);

        String swfUrl = SwfUtils.findSwfUrl(html);
        if (swfUrl.startsWith("/")) {
            swfUrl = "http://" + domain + swfUrl;
        }

        final String host = LoadBalancer.getServerForHost(getLoadBalancerHost());
        final String path = getPath(params);
        final String tcomm = getTcomm();

        final String tcUrl = getTcUrl(host);
        String link = tcUrl + " playpath=" + path + " swfUrl=" + swfUrl + " pageUrl=" + originalUrl + " conn=S:OK";

        if (!TextUtils.isEmpty(tcomm)) {
            link += " tcomm=" + tcomm;
        }

        result.link = link;
        result.url = originalUrl;

        return HostResult.create(result);
    }

    @NonNull
    protected abstract String onParseUrl(@NonNull String url) throws Exception;
}
