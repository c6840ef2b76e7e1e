/*
 * Reports one of four consent outcomes, namely opted in, opted out, no record or error, as
 * separate calls.
 */
package io.vallelin.gdprutils;

public interface ConsentStatusCallback {
    void optedIn();
    void optedOut();
    void noRecordOfConsent();
    void error();
}
