package com.belbelix.sdk.vast.domain;

/**
 * Creative data a wrapper adds to the inline ad it wraps (linear trackings and clicks, companions).
 */
/* package */ interface AdExtension {
}
