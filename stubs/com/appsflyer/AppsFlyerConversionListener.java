/*
 * Stand-in for the attribution SDK's conversion listener type, which AppsFlyerLib.init takes
 * (the app passes none).
 */
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
