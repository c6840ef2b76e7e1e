package com.belbelix.sdk.mediation;

public enum AdapterStatus {
    ERROR
}
