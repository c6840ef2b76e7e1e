// Stand-in for the MD360 VR player library (com.asha.vrlib, not served): a plain stand-in for its
// GL renderer, with the members the app calls.
package com.asha.vrlib.strategy.projection;

import android.content.Context;

import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.objects.MDAbsObject3D;

public abstract class AbsProjectionStrategy {
    public abstract MDAbsObject3D getObject3D();

    public abstract MDPosition getModelPosition();

    public abstract boolean isSupport(Context context);

    public abstract void turnOnInGL(Context context);

    public void turnOffInGL(Context context) {
    }

    protected MD360DirectorFactory hijackDirectorFactory() {
        return null;
    }
}
