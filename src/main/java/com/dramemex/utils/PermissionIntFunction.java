package com.dramemex.utils;

import com.annimon.stream.function.IntFunction;

final class PermissionIntFunction implements IntFunction<String[]> {
    static final PermissionIntFunction INSTANCE = new PermissionIntFunction();

    @Override
    public String[] apply(int size) {
        return PermissionUtils.newStringArray(size);
    }
}
