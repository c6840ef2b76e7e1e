// Stand-in for the MD360 VR player library (com.asha.vrlib, not served): a plain stand-in for its
// GL renderer, with the members the app calls.
package com.asha.vrlib.model;

import com.asha.vrlib.model.position.MDMutablePosition;

public abstract class MDPosition {
    public static MDMutablePosition newInstance() {
        return new MDMutablePosition();
    }

    public abstract float getX();

    public abstract float getY();

    public abstract float getZ();

    public abstract float getYaw();

    public abstract float getPitch();

    public abstract float getAngleY();
}
