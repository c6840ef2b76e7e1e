package com.telratro.vihosts.generics;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.telratro.vihosts.generics.bases.BaseGenericHost;
import com.telratro.vihosts.generics.models.WebPage;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.regex.MatcherIterator;
import com.dramemex.models.factories.VimediaFactory;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class P2PHost extends BaseGenericHost {

    private static final Pattern linkPattern = Pattern.compile("(['|\"])((acestream|sop)://.+?)\\1");

    public P2PHost(String userAgent) {
        super(userAgent);
    }

    @Override
    @NonNull
    protected HostResult onLoadMedia(@NonNull WebPage page) throws Exception {
        Matcher matcher = linkPattern.matcher(page.decodedHtml);
        MatcherIterator iterator = new MatcherIterator(matcher);
        // One media entry per matched link; a page with no links yields an empty result.
        List list = Stream.of(iterator)
                .map(linkMatcher -> linkMatcher.group(2))
                .map(link -> VimediaFactory.create(link, page.url))
                .toList();
        return new HostResult(list);
    }
}
