// Stand-in for the MD360 VR player library (com.asha.vrlib, not served): a plain stand-in for its
// GL renderer, with the members the app calls.
package com.asha.vrlib.strategy.projection;

import android.graphics.RectF;

public class PlaneProjection extends SphereProjection {
    public static class PlaneScaleCalculator {
        public final int scaleType;
        public final RectF region;

        public PlaneScaleCalculator(int scaleType, RectF region) {
            this.scaleType = scaleType;
            this.region = region;
        }
    }
}
