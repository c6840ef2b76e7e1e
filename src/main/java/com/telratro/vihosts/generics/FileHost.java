/*
 * Resolves a video link from a file host page. onLoadMedia turns a plain page URL into the host's
 * embed URL, fetches it through DomainProtect with the page referer, and submits the first form
 * whose markup looks like the free download form. It then decodes the HTML and takes the video
 * address from a divx source tag or a file variable. The link is resolved against the embed URL,
 * and that URL is also sent as Referer.
 */
package com.telratro.vihosts.generics;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.telratro.vihosts.generics.bases.BaseWebClientGenericHost;
import com.telratro.vihosts.generics.models.WebPage;
import com.telratro.vihosts.generics.utils.GenericUtils;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.DomainProtect;
import com.telratro.vihosts.utils.URLUtils;
import com.telratro.vihosts.web.WebFormFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class FileHost extends BaseWebClientGenericHost {

    public FileHost(final String userAgent) {
        super(userAgent);
    }

    protected Element findForm(@NonNull Document document) {
        return Stream.of(document.getElementsByTag("form"))
                .filter(this::isValidForm)
                .findFirst()
                .orElse(null);
    }

    @NonNull
    protected String getEmbedUrl(@NonNull String url) throws Exception {
        Matcher matcher = Regex.findFirst(FilePatterns.pagePattern, url);
        return String.format("http://%s/embed-%s.html", matcher.group(1), matcher.group(2));
    }

    @NonNull
    protected String getVideoUrl(@NonNull String referer, @NonNull String html) throws Exception {
        Matcher matcher = Regex.findFirst(html, FilePatterns.sourcePattern, FilePatterns.fileVarPattern);
        // Group 1 is the captured address, and a relative one is resolved against referer, the
        // embed URL.
        return URLUtils.resolve(referer, matcher.group(1));
    }

    protected boolean isValidForm(@NonNull Element element) {
        String html = element.html();
        // Search content for download form
        return html.contains("method_free") || html.contains("fname");
    }

    @NonNull
    @Override
    protected HostResult onLoadMedia(@NonNull WebPage page) throws Exception {
        String url = page.url;
        if (!Regex.matches(FilePatterns.embedPattern, url)) {
            url = getEmbedUrl(url);
        }
        mClient.addHeader("Referer", page.referer);
        String html = DomainProtect.getHTML(mClient, url, page.referer);
        Document document = Jsoup.parse(html);
        Element form = findForm(document);
        // Without a matching form the embed page's own HTML is searched.
        if (form != null) {
            html = WebFormFactory.get(url, form).submit(mClient);
        }
        // Decoding comes after the form step, so whichever HTML is used gets decoded.
        html = GenericUtils.decodeHtml(html);
        Vimedia media = new Vimedia();
        media.link = getVideoUrl(url, html);
        media.url = url;
        media.addHeader("Referer", url);
        return HostResult.create(media);
    }

    static class FilePatterns {
        public static final Pattern pagePattern     = Pattern.compile("https?://(.+?)/([0-9a-zA-Z]+).*");
        public static final Pattern embedPattern    = Pattern.compile("https?://(.+?)/embed\\-([0-9a-zA-Z]+).*\\.html");
        public static final Pattern fileVarPattern  = Pattern.compile("['|\"]?file['|\"]?[:|,]\\s*['|\"](.+?)['|\"]");
        public static final Pattern sourcePattern   = Pattern.compile("type=\"video/divx\"\\s*src=\"(.+?)\"");
    }

}
