package com.belbelix.sdk.mediation;

public enum ResponseStatus {
    ERROR
}
