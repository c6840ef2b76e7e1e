/*
 * Receives the consent status that a consent check or a consent change produced.
 */
package io.vallelin.gdprutils;

public interface ConsentCallback {
    void onResult(ConsentType consentType);
}
