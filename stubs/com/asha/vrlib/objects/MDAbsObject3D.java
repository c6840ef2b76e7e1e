// Stand-in for the MD360 VR player library (com.asha.vrlib, not served): a plain stand-in for its
// GL renderer, with the members the app calls.
package com.asha.vrlib.objects;

import android.content.Context;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class MDAbsObject3D {
    private final FloatBuffer[] verticesBuffers = new FloatBuffer[2];
    private final FloatBuffer[] texCoordinateBuffers = new FloatBuffer[2];
    private ShortBuffer indicesBuffer;
    private int numIndices;

    protected abstract void executeLoad(Context context);

    public void setIndicesBuffer(ShortBuffer indicesBuffer) { this.indicesBuffer = indicesBuffer; }

    public void setVerticesBuffer(int index, FloatBuffer buffer) { verticesBuffers[index] = buffer; }

    public void setTexCoordinateBuffer(int index, FloatBuffer buffer) { texCoordinateBuffers[index] = buffer; }

    public void setNumIndices(int numIndices) { this.numIndices = numIndices; }

    public int getNumIndices() { return numIndices; }
}
