package com.bribetra.sdk.model.ad;

/**
 * The identity of a served ad.
 */
public class AdInfo {

    public String id;
}
