/*
 * Stand-in for Henson's Bundler: collects intent extras into a Bundle for the generated intent
 * builders. Boxed values (e.g. Boolean) and maps go in as Serializable; Bundle's typed getters
 * still read them back (getBoolean reads a Boolean stored this way).
 */
package com.f2prateek.dart.henson;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class Bundler {
    private final Bundle bundle = new Bundle();

    private Bundler() {
    }

    @NonNull
    public static Bundler create() {
        return new Bundler();
    }

    @NonNull
    public Bundler put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    @NonNull
    public Bundler put(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    @NonNull
    public Bundler put(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    @NonNull
    public Bundle get() {
        return bundle;
    }
}
