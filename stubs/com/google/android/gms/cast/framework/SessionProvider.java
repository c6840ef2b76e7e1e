/*
 * Stand-in for the Google Cast framework's SessionProvider (play-services-cast-framework): the app
 * only names the type (it offers no extra session providers).
 */
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
