package com.telratro.vihosts.ua;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Desktop browser user agents, picked at random among the requested engines.
 */
public class UserAgent {

    private static final String[] GECKO = {
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:63.0) Gecko/20100101 Firefox/63.0",
            "Mozilla/5.0 (X11; Linux x86_64; rv:60.0) Gecko/20100101 Firefox/60.0"
    };

    private static final String[] WEBKIT = {
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0.3538.110 Safari/537.36",
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_1) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/12.0.1 Safari/605.1.15"
    };

    private static final Random random = new Random();

    public static class Request {

        private boolean gecko;
        private boolean webkit;

        /**
         * With no engine requested, any engine may be picked.
         */
        @NonNull
        public String generate() {
            List<String> list = new ArrayList<>();
            if (gecko || !webkit) {
                Collections.addAll(list, GECKO);
            }
            if (webkit || !gecko) {
                Collections.addAll(list, WEBKIT);
            }
            return list.get(random.nextInt(list.size()));
        }

        @NonNull
        public Request includeGecko() {
            gecko = true;
            return this;
        }

        @NonNull
        public Request includeWebKit() {
            webkit = true;
            return this;
        }
    }
}
