/*
 * A stateless singleton mapper that ConsentData.create uses to turn each ConsentInfo into a
 * ConsentData through the copying constructor.
 */
package com.dramemex.api.models;

import com.annimon.stream.function.Function;

import st.lowlevel.consent.models.ConsentInfo;

final class ConsentDataFunction implements Function<ConsentInfo, ConsentData> {

    /* statics */

    static final Function<ConsentInfo, ConsentData> instance = new ConsentDataFunction();

    /* constructor */

    private ConsentDataFunction() {
    }

    /* overrides */

    @Override
    public ConsentData apply(ConsentInfo consentInfo) {
        return new ConsentData(consentInfo);
    }
}
