// Stand-in for the MD360 VR player library (com.asha.vrlib, not served): a plain stand-in for its
// GL renderer, with the members the app calls.
package com.asha.vrlib;

public class MD360Director {
    private float deltaX;
    private float deltaY;

    protected MD360Director(Builder builder) {
    }

    public void setDeltaX(float x) {
        deltaX = x;
    }

    public void setDeltaY(float y) {
        deltaY = y;
    }

    public float getDeltaX() {
        return deltaX;
    }

    public float getDeltaY() {
        return deltaY;
    }

    public void updateSensorMatrix(float[] sensorMatrix) {
    }

    public static class Builder {
    }
}
