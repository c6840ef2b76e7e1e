// Stand-in for the MD360 VR player library (com.asha.vrlib, not served): a plain stand-in for its
// GL renderer, with the members the app calls.
package com.asha.vrlib.strategy.projection;

import com.asha.vrlib.common.MDDirection;

public class StereoSphereProjection extends SphereProjection {
    protected final MDDirection direction;

    public StereoSphereProjection(MDDirection direction) {
        this.direction = direction;
    }
}
