/*
 * Adapts repeated Matcher.find calls to an Iterator. Each next returns the same Matcher,
 * positioned on the latest match, so its groups must be read before the following hasNext moves
 * it.
 */
package com.telratro.vihosts.regex;

import android.support.annotation.NonNull;

import java.util.Iterator;
import java.util.regex.Matcher;

public class MatcherIterator implements Iterator<Matcher> {
    private boolean consumed = true;
    private boolean found;
    private Matcher matcher;

    public MatcherIterator(@NonNull Matcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public boolean hasNext() {
        // find runs only once per element, so calling hasNext repeatedly does not skip matches.
        if (!consumed) {
            return found;
        }

        consumed = false;
        found = matcher.find();
        return found;
    }

    @Override
    public Matcher next() {
        // found starts false, so calling next before any hasNext returns null instead of a match.
        if (!found) {
            return null;
        }

        consumed = true;
        return matcher;
    }
}
