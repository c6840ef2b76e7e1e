/*
 * An IjkLibLoader that loads each requested native library through ReLinker, using the context
 * given at construction. Any UnsatisfiedLinkError or SecurityException reaches the caller.
 */
package com.dramemex.ijkplayer;

import android.content.Context;
import android.support.annotation.NonNull;

import com.getkeepsafe.relinker.ReLinker;

import tv.danmaku.ijk.media.player.IjkLibLoader;

public class RelinkerLibLoader implements IjkLibLoader {
    private Context context;

    public RelinkerLibLoader(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void loadLibrary(String pLibName) throws UnsatisfiedLinkError, SecurityException {
        ReLinker.loadLibrary(this.context, pLibName);
    }
}
