/*
 * Shared RxJava function that resolves a Vimedia into an EmbedMedia via RxEmbed, so a resolution
 * that throws runs inside the Single.
 */
package com.dramemex.rx;

import com.telratro.vihosts.models.Vimedia;

import io.reactivex.functions.Function;

final class ResolveEmbedFunction implements Function {
    static final Function INSTANCE = new ResolveEmbedFunction();

    private ResolveEmbedFunction() {
    }

    @Override
    public Object apply(Object o) throws Exception {
        return RxEmbed.resolveMedia((Vimedia) o);
    }
}
