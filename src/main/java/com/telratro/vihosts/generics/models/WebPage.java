/*
 * Holds one fetched page: its raw and decoded HTML, plus the cookies, referer, URL and user agent
 * used to get it. create fetches the page through DomainProtect with the given client. It then
 * reads the cookies and user agent back from that client, so these fields show the client's state
 * after the request.
 */
package com.telratro.vihosts.generics.models;

import android.support.annotation.NonNull;

import com.telratro.vihosts.generics.utils.GenericUtils;
import com.telratro.vihosts.utils.DomainProtect;
import com.telratro.vihosts.web.WebClient;

public class WebPage {

    public String cookies;
    public String decodedHtml;
    public String html;
    public String referer;
    public String url;
    public String userAgent;

    @NonNull
    public static WebPage create(@NonNull WebClient client, @NonNull String url,
                                 String referer) throws Exception {
        WebPage webPage = new WebPage();
        String html = DomainProtect.getHTML(client, url, referer);
        webPage.cookies = client.getCookie(url);
        // decodedHtml is the text RegexHost scans, while html keeps the page as fetched.
        webPage.decodedHtml = GenericUtils.decodeHtml(html);
        webPage.html = html;
        webPage.referer = referer;
        webPage.url = url;
        webPage.userAgent = client.getUserAgent();
        return webPage;
    }
}
