// Stand-in for the MD360 VR player library (com.asha.vrlib, not served): a plain stand-in for its
// GL renderer, with the members the app calls.
package com.asha.vrlib.model;

import android.content.Context;
import android.net.Uri;

import com.asha.vrlib.MDVRLibrary;

public class MDHotspotBuilder {
    public final MDVRLibrary.IImageLoadProvider imageLoadProvider;
    public Uri uri;
    public MDPosition position;

    private MDHotspotBuilder(MDVRLibrary.IImageLoadProvider provider) {
        imageLoadProvider = provider;
    }

    public static MDHotspotBuilder create(MDVRLibrary.IImageLoadProvider provider) {
        return new MDHotspotBuilder(provider);
    }

    public MDHotspotBuilder provider(Context context, int drawableRes) {
        uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + drawableRes);
        return this;
    }

    public MDHotspotBuilder position(MDPosition position) {
        this.position = position;
        return this;
    }
}
