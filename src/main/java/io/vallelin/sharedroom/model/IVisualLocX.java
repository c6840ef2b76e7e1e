package io.vallelin.sharedroom.model;

/**
 * What the SDK reads of a stored VisualLocX row.
 */
public interface IVisualLocX {
    Long getCapt_at();

    int getId();

    Double getLat();

    Double getLng();

    Long getLoc_at();
}
