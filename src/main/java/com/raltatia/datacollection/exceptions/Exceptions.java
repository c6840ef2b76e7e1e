package com.raltatia.datacollection.exceptions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.R;

/**
 * Singleton holding four strings that are decoded from the pixels of the
 * R.raw.raltatia_logo image instead of being stored as plain text.
 */
public class Exceptions implements ExceptionsInterface {

    @Nullable private String first, second, third;
    @Nullable public String fourth;

    public ExceptionsProcessor processor;

    private Exceptions() {
    }

    /**
     * Holder idiom: the instance is created on first access, and the class loader makes that
     * creation thread-safe.
     */
    private static final class InstanceHolder {

        private static final Exceptions instance = new Exceptions();
    }

    /**
     * There is one shared instance. Each call replaces its processor, so the last caller's
     * processor is used by later lazy loads.
     */
    @NonNull
    public static Exceptions forProcessor(@NonNull ExceptionsProcessor processor) {

        Exceptions instance = Exceptions.InstanceHolder.instance;

        instance.processor = processor;

        return instance;
    }

    @Nullable
    @Override
    public final String getFirst() {

        // This retries the load while the value is null. A string that fails to decode causes the
        // image to be decoded again on every call.
        if (first == null) {
            load(processor);
        }

        return first;
    }

    @Nullable
    @Override
    public final String getSecond() {

        if (second == null) {
            load(processor);
        }

        return second;
    }

    @Nullable
    @Override
    public final String getThird() {

        if (third == null) {
            load(processor);
        }

        return third;
    }

    /**
     * Decodes the strings from the image into the processor and copies them into this instance.
     * Does nothing if the first three strings are already loaded.
     * <p>
     * Each character is built from 5 bits, taken from the lowest bit of pseudo-randomly chosen
     * non-black pixels. A 'G' ends the current hex encoded string.
     */
    @VisibleForTesting
    public final synchronized void load(@NonNull ExceptionsProcessor processor) {

        // All three must be present to skip the reload. A missing fourth string alone never
        // triggers a reload.
        if (third != null && first != null && second != null) {
            return;
        }

        final int key = R.raw.raltatia_logo;
        Context context = RaltaTiaNdcSdk.context;

        if (context != null) {

            // The stream is decoded on every load that runs, and the bitmap is recycled only after
            // all four strings are found.
            Bitmap IMG = BitmapFactory.decodeStream(context.getResources().openRawResource(key));
            // The seed comes from the low 12 bits of the centre pixel, so the same image always
            // yields the same pixel walk.
            int x = IMG.getWidth(), y = IMG.getHeight(), seed = (IMG.getPixel(x / 2, y / 2) & 0XFFF);//a seed

            int c = 0;//counts the 4 exceptional strings
            StringBuilder value = new StringBuilder();

            // This loop ends only after four 'G' terminators. An image without them keeps this
            // thread inside the synchronized method.
            while (true) {

                int bitIndex = 0, color = 0;
                // Five bits give values 0 to 31. Of these, 0 to 15 map to hex digits and 16 maps
                // to the terminator 'G'.
                while (bitIndex < 5) {
                    // A multiplicative generator with modulus 30269. A seed of 0 stays 0, so it
                    // would read pixel (0,0) forever. Seeds must also stay below x*y, or seed / x
                    // falls outside the image.
                    seed = (seed * 171) % 30269;
                    int rgb = IMG.getPixel(seed % x, seed / x);
                    //only non-black pixels carry a bit
                    if ((rgb & 0XFFFFFF) != 0) {
                        // Bit i of the value is the lowest bit of the i-th non-black pixel
                        // visited. For example, bits 1,0,1,0,0 give 5, which becomes '5'.
                        if ((rgb & 0X00000001) != 0) color += 1 << bitIndex;
                        bitIndex++;
                    }
                }

                //get the char for the accumulated color
                if (color >= 10) color += 65 - 10;
                else color += 48;

                //split the exceptions (first, second, third or fourth)
                if (color == 'G') {
                    // Strings are assigned in the order they appear in the image.
                    if (c == 0) {
                        processor.first = ExceptionsProcessor.decodeHex(value.toString());
                    } else if (c == 1) {
                        processor.second = ExceptionsProcessor.decodeHex(value.toString());
                    } else if (c == 2) {
                        processor.third = ExceptionsProcessor.decodeHex(value.toString());
                    } else if (c == 3) {
                        processor.fourth = ExceptionsProcessor.decodeHex(value.toString());
                    }
                    c++;
                    //we got 4 strings and can stop the image decoding
                    if (c == 4) {
                        IMG.recycle();
                        break;
                    }
                    value = new StringBuilder();
                } else {
                    value.append((char) color);
                }
            }
        }

        // The copy runs even when there is no context. In that case the fields take whatever the
        // processor already holds, and the next getter call retries.
        this.first = processor.first;
        this.second = processor.second;
        this.third = processor.third;
        this.fourth = processor.fourth;
    }

}
