/*
 * Four no-argument callbacks reporting an initialization outcome, each kept through code shrinking
 * by @Keep.
 */
package io.vallelin.shared;

import android.support.annotation.Keep;

public interface InitializationStatusCallback {

    @Keep
    void error();

    @Keep
    void needsGDPRConsent();

    @Keep
    void optedOut();

    @Keep
    void successfullyInitialized();
}
