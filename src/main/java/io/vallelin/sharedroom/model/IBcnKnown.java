package io.vallelin.sharedroom.model;

/**
 * What the SDK reads of a stored BcnKnown row.
 */
public interface IBcnKnown {
    String getMajor();

    String getMinor();

    String getUuid();
}
