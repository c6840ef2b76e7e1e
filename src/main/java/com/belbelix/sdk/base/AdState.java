package com.belbelix.sdk.base;

public enum AdState {
    INITIAL, LOADING, READY, SHOWN, CLICK, FAILED
}
