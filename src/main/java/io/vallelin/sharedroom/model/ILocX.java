package io.vallelin.sharedroom.model;

/**
 * What the SDK reads of a stored LocX row.
 */
public interface ILocX {
    Long getCapt_at();

    int getId();

    Double getLat();

    Double getLng();

    Long getLoc_at();
}
