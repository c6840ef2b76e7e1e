package com.belbelix.sdk.nativeassets.model;

/**
 * The assets of a native ad, which the host lays out itself.
 */
public interface NativeAssets {
}
