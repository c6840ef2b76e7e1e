/*
 * Stream function that runs the owning search recursively over one group and returns that group's
 * matching items as a list.
 */
package com.dramemex.rx;

import com.annimon.stream.function.Function;
import com.dramemex.models.Group;

final class GroupSearchFunction implements Function {
    private final RxListSearch search;

    GroupSearchFunction(RxListSearch search) {
        this.search = search;
    }

    @Override
    public Object apply(Object o) {
        return this.search.searchWiselist((Group) o);
    }
}
