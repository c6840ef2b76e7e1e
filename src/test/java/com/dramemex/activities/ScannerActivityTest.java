package com.dramemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dramemex.testing.NoStoreApplication;

import net.glxn.qrgen.android.QRCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A QR code seen by the camera imports the list whose URL it holds, through the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerActivityTest {

    /**
     * A camera preview frame's luminance plane of the picture.
     */
    private static byte[] frame(Bitmap bitmap) {
        byte[] frame = new byte[bitmap.getWidth() * bitmap.getHeight()];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                frame[y * bitmap.getWidth() + x] = (byte) Color.red(bitmap.getPixel(x, y));
            }
        }
        return frame;
    }

    @Test
    public void qrCodeOfAListUrlImportsIt() {
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        String url = "http://lists.example/tv.m3u";
        Bitmap code = QRCode.from(url).withSize(240, 240).bitmap();

        assertNull(activity.decode(new byte[240 * 240], 240, 240));
        String text = activity.decode(frame(code), 240, 240);
        assertEquals(url, text);

        activity.onScanned(text);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
