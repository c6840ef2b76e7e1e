/*
 * Stream predicate that keeps only items whose name matches the owning search's query, delegating
 * to its isMatch check.
 */
package com.dramemex.rx;

import com.annimon.stream.function.Predicate;
import com.dramemex.models.interfaces.Item;

final class SearchItemPredicate implements Predicate {
    private final RxListSearch search;

    SearchItemPredicate(RxListSearch search) {
        this.search = search;
    }

    @Override
    public boolean test(Object o) {
        return this.search.isMatch((Item) o);
    }
}
