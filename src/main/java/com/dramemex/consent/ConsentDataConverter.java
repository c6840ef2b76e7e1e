/*
 * Stateless singleton that turns each server ConsentData into a ConsentInfo. ConsentSync uses it
 * to convert a restored list before handing that list to ConsentManager.restore.
 */
package com.dramemex.consent;

import com.annimon.stream.function.Function;
import com.dramemex.api.models.ConsentData;

final class ConsentDataConverter implements Function {
    static final Function instance = new ConsentDataConverter();

    private ConsentDataConverter() {}

    @Override
    public Object apply(Object value) {
        return ((ConsentData) value).toConsentInfo();
    }
}
