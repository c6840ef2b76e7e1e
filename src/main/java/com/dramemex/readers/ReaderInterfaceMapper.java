/*
 * Stateless singleton mapping step that wraps each reader class from ReaderFactory's list in a new
 * ReaderInterface.
 */
package com.dramemex.readers;

import com.annimon.stream.function.Function;

final class ReaderInterfaceMapper implements Function {
    static final Function instance = new ReaderInterfaceMapper();

    private ReaderInterfaceMapper() {
    }

    @Override
    public Object apply(Object o) {
        return new ReaderInterface((Class) o);
    }
}
