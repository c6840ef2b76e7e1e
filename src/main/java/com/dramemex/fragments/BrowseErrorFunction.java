/*
 * Stateless RxJava function that casts its input to Throwable and returns whatever
 * BrowseFragment.emptyListOnError produces for it, shared through one instance.
 */
package com.dramemex.fragments;

import io.reactivex.functions.Function;

final class BrowseErrorFunction implements Function {
    static final Function instance = new BrowseErrorFunction();

    private BrowseErrorFunction() {
    }

    @Override
    public Object apply(final Object e) throws Exception {
        return BrowseFragment.emptyListOnError((Throwable) e);
    }
}
