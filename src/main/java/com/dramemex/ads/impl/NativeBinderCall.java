/*
 * Deferred call object that applies a new native ad view binding to one recycler; it is run
 * through Callable.call, which receives any exception updateBinding throws.
 */
package com.dramemex.ads.impl;

import com.bribetra.sdk.nativead.NativeAdViewBinding;
import com.telratro.vihosts.utils.Callable;

final class NativeBinderCall implements Callable.Void {

    private final ACNativeRecycler recycler;

    private final NativeAdViewBinding binding;

    NativeBinderCall(final ACNativeRecycler recycler, final NativeAdViewBinding binding) {
        this.recycler = recycler;
        this.binding = binding;
    }

    @Override
    public void call() throws Exception {
        recycler.updateBinding(binding);
    }

}
