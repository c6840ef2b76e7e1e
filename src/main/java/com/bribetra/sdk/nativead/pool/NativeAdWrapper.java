/*
 * No ad network is reached from this build: no native ad is ever loaded into one of these.
 */
package com.bribetra.sdk.nativead.pool;

/**
 * A loaded native ad.
 */
public class NativeAdWrapper {
}
