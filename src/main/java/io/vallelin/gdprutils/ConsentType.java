package io.vallelin.gdprutils;

// The ordinal of each value is sent to the API as the gdpr policy code.
public enum ConsentType {
    /**
     * Order matters: Policy sends ordinal() as the gdpr code, so reordering these values changes
     * what is sent to the API.
     */
    no_record, non_consent, consented, error
}
