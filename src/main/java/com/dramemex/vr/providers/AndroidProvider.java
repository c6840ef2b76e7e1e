package com.dramemex.vr.providers;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.texture.MD360BitmapTexture;

import java.io.FileNotFoundException;

public class AndroidProvider implements MDVRLibrary.IImageLoadProvider {

    private Context context;

    public AndroidProvider(Context context) {
        this.context = context;
    }

    @Override
    public void onProvideBitmap(Uri uri, MD360BitmapTexture.Callback callback) {
        try {
            // decodeStream returns null for data it cannot decode, and that null is passed on to
            // the callback.
            callback.texture(BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri)));
        } catch (FileNotFoundException e) {
            // A uri that cannot be opened only prints the trace; the callback is never called.
            e.printStackTrace();
        }
    }
}
