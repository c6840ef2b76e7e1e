package com.belbelix.sdk.nativead;

/**
 * The host's settings of its in-feed native ads; the feed's ad source keeps it for the ads it
 * loads.
 */
public class NativeAdConfig {
}
