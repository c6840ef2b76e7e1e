/*
 * Ad requests posted on the event bus; InterstitialManager acts on LOAD only.
 */
package com.dramemex.ads;

public enum AdEvent {

    LOAD,
    REMOVE

}
