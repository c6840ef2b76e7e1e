/*
 * Stateless singleton that extracts the key from each ConsentInfo. ConsentItems.getNonReplied uses
 * it to collect the keys that already have a stored reply.
 */
package com.dramemex.consent;

import com.annimon.stream.function.Function;

import st.lowlevel.consent.models.ConsentInfo;

final class ConsentKeyFunction implements Function {
    static final Function instance = new ConsentKeyFunction();

    private ConsentKeyFunction() {}

    @Override
    public Object apply(Object value) {
        return ConsentItems.getKey((ConsentInfo) value);
    }
}
