/*
 * Loads an image for the VR library by opening the URI through the content resolver and passing
 * the decoded bitmap to the callback.
 */
package com.dramemex.vr.providers;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.texture.MD360BitmapTexture;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AndroidProvider implements MDVRLibrary.IImageLoadProvider {

    private Context context;

    public AndroidProvider(Context context) {
        this.context = context;
    }

    @Override
    public void onProvideBitmap(Uri uri, MD360BitmapTexture.Callback callback) {
        // try-with-resources closes the stream after decoding; decodeStream returns null for data
        // it cannot decode, and that null is passed on.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            callback.texture(BitmapFactory.decodeStream(in));
        } catch (FileNotFoundException e) {
            // On either failure the stack trace is printed and the callback is never invoked.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
