/*
 * RxJava function used by RxListSearch.asSingle to run the owning search over the wiselist it
 * receives and return the matching items.
 */
package com.dramemex.rx;

import com.dramemex.models.interfaces.IWiselist;

import io.reactivex.functions.Function;

final class SearchFunction implements Function {
    private final RxListSearch search;

    SearchFunction(RxListSearch search) {
        this.search = search;
    }

    @Override
    public Object apply(Object o) {
        return this.search.searchWiselist((IWiselist) o);
    }
}
