// Stand-in for the MD360 VR player library (com.asha.vrlib, not served): a plain stand-in for its
// GL renderer, with the members the app calls.
package com.asha.vrlib.objects;

import android.content.Context;

import com.asha.vrlib.strategy.projection.PlaneProjection;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/** A flat screen: one quad sized from the calculator's region. */
public class MDPlane extends MDAbsObject3D {
    private final PlaneProjection.PlaneScaleCalculator calculator;

    public MDPlane(PlaneProjection.PlaneScaleCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    protected void executeLoad(Context context) {
        float w = 1f, h = calculator.region.height() / Math.max(calculator.region.width(), 0.0001f);
        FloatBuffer vertices = floats(new float[]{-w, -h, 0, w, -h, 0, -w, h, 0, w, h, 0});
        FloatBuffer texture = floats(new float[]{calculator.region.left, calculator.region.bottom,
                calculator.region.right, calculator.region.bottom, calculator.region.left, calculator.region.top,
                calculator.region.right, calculator.region.top});
        ShortBuffer indices = ByteBuffer.allocateDirect(12).order(ByteOrder.nativeOrder()).asShortBuffer();
        indices.put(new short[]{0, 1, 2, 2, 1, 3}).position(0);
        setVerticesBuffer(0, vertices);
        setVerticesBuffer(1, vertices);
        setTexCoordinateBuffer(0, texture);
        setTexCoordinateBuffer(1, texture);
        setIndicesBuffer(indices);
        setNumIndices(6);
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
