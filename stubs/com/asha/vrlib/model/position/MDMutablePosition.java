// Stand-in for the MD360 VR player library (com.asha.vrlib, not served): a plain stand-in for its
// GL renderer, with the members the app calls.
package com.asha.vrlib.model.position;

import com.asha.vrlib.model.MDPosition;

public class MDMutablePosition extends MDPosition {
    private float x, y, z, yaw, pitch, angleY;

    public MDMutablePosition setX(float x) { this.x = x; return this; }

    public MDMutablePosition setY(float y) { this.y = y; return this; }

    public MDMutablePosition setZ(float z) { this.z = z; return this; }

    public MDMutablePosition setYaw(float yaw) { this.yaw = yaw; return this; }

    public MDMutablePosition setPitch(float pitch) { this.pitch = pitch; return this; }

    public MDMutablePosition setAngleY(float angleY) { this.angleY = angleY; return this; }

    @Override public float getX() { return x; }

    @Override public float getY() { return y; }

    @Override public float getZ() { return z; }

    @Override public float getYaw() { return yaw; }

    @Override public float getPitch() { return pitch; }

    @Override public float getAngleY() { return angleY; }
}
