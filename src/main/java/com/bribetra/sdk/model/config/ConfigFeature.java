package com.bribetra.sdk.model.config;

/**
 * Features that the server's config turns on.
 */
public enum ConfigFeature {

    UserInformation
}
