/*
 * Receives a flag saying whether a consent request succeeded.
 */
package io.vallelin.gdprutils;

public interface ConsentRequestCallback {
    void onResult(boolean isSuccess);
}
