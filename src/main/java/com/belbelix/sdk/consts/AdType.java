package com.belbelix.sdk.consts;

public enum AdType {
    BANNER, INTERSTITIAL, VIDEO, NATIVE
}
