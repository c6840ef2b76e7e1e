/*
 * Puts a Station into an argument Bundle under "station" and attaches that Bundle to
 * ExternalPlayerFragment instances. injectArguments does the reverse, copying the stored station
 * back onto the fragment's field.
 */
package com.dramemex.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dramemex.models.Station;

public final class ExternalPlayerFragmentBuilder {
    private final Bundle args;

    public ExternalPlayerFragmentBuilder(@NonNull Station station) {
        args = new Bundle();
        args.putParcelable("station", station);
    }

    public static final void injectArguments(@NonNull ExternalPlayerFragment fragment) {
        Bundle args = fragment.getArguments();
        // A missing Bundle and a missing "station" key are told apart, so each fails with its own
        // message.
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        } else if (args.containsKey("station")) {
            fragment.station = (Station) args.getParcelable("station");
        } else {
            throw new IllegalStateException("required argument station is not set");
        }
    }

    @NonNull
    public static ExternalPlayerFragment newExternalPlayerFragment(@NonNull Station station) {
        return new ExternalPlayerFragmentBuilder(station).build();
    }

    @NonNull
    public ExternalPlayerFragment build() {
        // Each call creates a new fragment but passes it this builder's one args Bundle.
        ExternalPlayerFragment fragment = new ExternalPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    public <F extends ExternalPlayerFragment> F build(@NonNull F fragment) {
        // Works for subclasses too, returning the same type that was passed in.
        fragment.setArguments(args);
        return fragment;
    }
}
