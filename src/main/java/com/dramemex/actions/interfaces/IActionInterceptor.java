package com.dramemex.actions.interfaces;

import android.support.annotation.NonNull;

import com.dramemex.actions.bases.BaseMediaAction;

/**
 * Interceptor
 *
 * Use it when you have to perform actions before MediaAction is launched.
 */
public interface IActionInterceptor {
    /**
     * Called with the prepared interface before it launches, so work can be done first.
     */
    void onActionIntercepted(@NonNull BaseMediaAction.Interface action);
}
