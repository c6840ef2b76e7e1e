/*
 * Builds a hemisphere mesh for stereo video, covering half the azimuth and the full range from
 * pole to pole, with separate left-eye and right-eye texture coordinates. executeLoad calls
 * buildDefaultSphere with a fixed radius and resolution, and that calls buildSphereMesh.
 * buildSphereMesh fills plain arrays, wraps them in direct buffers and hands them to the object.
 * Both eyes share one vertex buffer and differ only in which half of the video frame their texture
 * coordinates sample; the direction field chooses whether the frame is split across its width or
 * its height.
 */
package com.dramemex.vr.objects;

import android.content.Context;
import android.support.annotation.NonNull;

import com.asha.vrlib.common.MDDirection;
import com.asha.vrlib.objects.MDAbsObject3D;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The "180x180" (full hemisphere) area for video
 */
public class MDStereoSphere180 extends MDAbsObject3D {

    /**
     * The HORIZONTAL default is replaced by the constructor argument, which decides how
     * buildSphereMesh splits the frame between the eyes.
     */
    private MDDirection direction = MDDirection.HORIZONTAL;

    public MDStereoSphere180(@NonNull MDDirection direction) {
        this.direction = direction;
    }

    /**
     * Lays vertices on a grid of latitude+1 rows by longitude/2+1 columns, then stitches
     * neighbouring grid cells into two triangles each.
     */
    private static void buildSphereMesh(float radius, int latitude, int longitude, @NonNull MDAbsObject3D object3D, @NonNull MDDirection direction) {
        float textureS = 1.0F / latitude;
        float textureT = 1.0F / longitude;
        // With the defaults this is 76 × 76 = 5776 vertices.
        int vertexCount = (latitude + 1) * (longitude / 2 + 1);
        float[] vertices = new float[vertexCount * 3];
        float[] texCoordsLeft = new float[vertexCount * 2];
        float[] texCoordsRight = new float[vertexCount * 2];
        short[] indices = new short[vertexCount * 6];

        int vOffset = 0;
        int indexOffset = 0;
        for (short i = 0; i < latitude + 1; i++) {
            for (short j = 0; j < longitude / 2 + 1; ++j) {
                // 1. Add the vertices x,y,z
                double xSegment = 2 * (float) Math.PI * j * textureT;
                float phi = (float) Math.PI * i * textureS;
                // xSegment runs from 0 to π because j stops at longitude/2, so the mesh covers
                // only half a circle of azimuth; phi runs from 0 to π from pole to pole.
                float x = (float) (Math.cos(xSegment) * Math.sin(phi));
                // This equals cos(phi), so i = 0 gives y = 1 and i = latitude gives y = -1.
                float y = -(float) Math.sin(phi - (float) (Math.PI / 2));
                float z = (float) (Math.sin(xSegment) * Math.sin(phi));

                // 2. Add the texture coordinates S,T
                if (MDDirection.VERTICAL == direction) {
                    // In the vertical layout s spans the full width (j = 75 of 150 gives 1), and
                    // the eyes split on t: left runs from 1 to 0.5, right from 0.5 to 0.
                    texCoordsLeft[vOffset] = texCoordsRight[vOffset] = 2 * j * textureT;
                    vOffset++;
                    texCoordsLeft[vOffset] = 1 - i * textureS * 0.5F;// left
                    texCoordsRight[vOffset] = 0.5F - i * textureS * 0.5F;// right
                    vOffset++;
                } else {
                    // In the horizontal layout the left s runs from 0 to 0.5 and the right is
                    // shifted by 0.5 to cover 0.5 to 1, while both eyes share t from 1 to 0.
                    texCoordsRight[vOffset] = (texCoordsLeft[vOffset] = j * textureT) + 0.5F;
                    vOffset++;
                    texCoordsLeft[vOffset] = texCoordsRight[vOffset] = 1 - i * textureS;
                    vOffset++;
                }

                // 3. Apply the resulting vertices right after the resulting texture coordinates:
                vertices[indexOffset++] = x * radius;
                // indexOffset advances three floats per vertex, in the same vertex order in which
                // vOffset advances two, so entry k of every array describes the same vertex.
                vertices[indexOffset++] = y * radius;
                vertices[indexOffset++] = z * radius;
            }
        }

        int indexPos = 0;
        for (short i = 0; i < latitude; ++i) {
            for (short j = 0; j < longitude / 2; ++j) {
                // The row stride is longitude/2+1; for example, with stride 76 the cell i = 0, j =
                // 0 gives triangles (0, 76, 1) and (1, 76, 77). The short casts hold only while
                // the vertex count stays below 32768.
                indices[indexPos++] = (short) (i * (longitude / 2 + 1) + j);
                indices[indexPos++] = (short) ((i + 1) * (longitude / 2 + 1) + j);
                indices[indexPos++] = (short) (i * (longitude / 2 + 1) + j + 1);
                indices[indexPos++] = (short) (i * (longitude / 2 + 1) + j + 1);
                indices[indexPos++] = (short) ((i + 1) * (longitude / 2 + 1) + j);
                indices[indexPos++] = (short) ((i + 1) * (longitude / 2 + 1) + j + 1);
            }
        }

        // The buffers are direct and in native order, with four bytes per float. position(0)
        // rewinds each buffer after put so that a reader starts at the first element.
        ByteBuffer verticesByteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        verticesByteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer verticesBuffer = verticesByteBuffer.asFloatBuffer();
        verticesBuffer.put(vertices);
        verticesBuffer.position(0);

        ByteBuffer texCoordsLeftBuffer = ByteBuffer.allocateDirect(texCoordsLeft.length * 4);
        texCoordsLeftBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer texCoordsLeftByteBuffer = texCoordsLeftBuffer.asFloatBuffer();
        texCoordsLeftByteBuffer.put(texCoordsLeft);
        texCoordsLeftByteBuffer.position(0);

        // This is sized from the left array, which has the same length as the right one.
        ByteBuffer texCoordsRightBuffer = ByteBuffer.allocateDirect(texCoordsLeft.length * 4);
        texCoordsRightBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer texCoordsRightByteBuffer = texCoordsRightBuffer.asFloatBuffer();
        texCoordsRightByteBuffer.put(texCoordsRight);
        texCoordsRightByteBuffer.position(0);

        ByteBuffer indicesByteBuffer = ByteBuffer.allocateDirect(indices.length * 2);
        indicesByteBuffer.order(ByteOrder.nativeOrder());
        ShortBuffer indicesBuffer = indicesByteBuffer.asShortBuffer();
        indicesBuffer.put(indices);
        indicesBuffer.position(0);

        // The same vertex buffer is registered for eye 0 and eye 1; only the texture coordinate
        // buffers differ per eye.
        object3D.setIndicesBuffer(indicesBuffer);
        object3D.setTexCoordinateBuffer(0, texCoordsLeftByteBuffer);
        object3D.setTexCoordinateBuffer(1, texCoordsRightByteBuffer);
        object3D.setVerticesBuffer(0, verticesBuffer);
        object3D.setVerticesBuffer(1, verticesBuffer);
        object3D.setNumIndices(indices.length);
    }

    private static void buildDefaultSphere(@NonNull MDAbsObject3D object3D, @NonNull MDDirection direction) {
        // A radius of 18 with 75 latitude and 150 longitude steps gives a 76 × 76 grid of 5776
        // vertices.
        float sphereRadius = 18F;
        int latitude = 75;
        int longitude = 150;

        buildSphereMesh(sphereRadius, latitude, longitude, object3D, direction);
    }

    @Override
    protected void executeLoad(Context context) {
        buildDefaultSphere(this, direction);
    }
}
