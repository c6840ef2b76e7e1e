// Stand-in for the MD360 VR player library (com.asha.vrlib, not served): a plain stand-in for its
// GL renderer, with the members the app calls.
package com.asha.vrlib.strategy.projection;

import android.content.Context;

import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.objects.MDAbsObject3D;

public class SphereProjection extends AbsProjectionStrategy {
    @Override
    public MDAbsObject3D getObject3D() {
        return null;
    }

    @Override
    public MDPosition getModelPosition() {
        return MDPosition.newInstance();
    }

    @Override
    public boolean isSupport(Context context) {
        return true;
    }

    @Override
    public void turnOnInGL(Context context) {
    }
}
