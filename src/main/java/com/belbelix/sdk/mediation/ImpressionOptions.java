package com.belbelix.sdk.mediation;

/**
 * How much of an ad must show before its impression counts.
 */
public class ImpressionOptions extends VisibilityOptions {

    public ImpressionOptions(int minVisiblePercent) {
        super(minVisiblePercent);
    }
}
