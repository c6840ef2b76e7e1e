/*
 * Stateless singleton that maps a CastMedia.SupportedFormat to its support level as a boxed
 * Integer. CastMedia.getExtensionSupport applies it after filtering.
 */
package com.dramemex.cast.utils;

import com.annimon.stream.function.Function;

final class SupportFunction implements Function {
    static final Function instance = new SupportFunction();

    private SupportFunction() {}

    @Override
    public Object apply(Object value) {
        return CastMedia.getSupport((CastMedia.SupportedFormat) value);
    }
}
