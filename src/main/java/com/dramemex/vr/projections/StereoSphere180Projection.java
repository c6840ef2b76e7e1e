/*
 * Displays stereo 180-degree video by swapping the parent's object for an MDStereoSphere180
 * hemisphere built in turnOnInGL. The model is turned around Y so the hemisphere faces the viewer.
 * object3D is null until turnOnInGL runs.
 */
package com.dramemex.vr.projections;

import android.content.Context;
import android.support.annotation.NonNull;

import com.asha.vrlib.common.MDDirection;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.model.position.MDMutablePosition;
import com.asha.vrlib.objects.MDAbsObject3D;
import com.asha.vrlib.objects.MDObject3DHelper;
import com.asha.vrlib.strategy.projection.StereoSphereProjection;
import com.dramemex.vr.objects.MDStereoSphere180;

/**
 * Stereo sphere covering hemisphere, i.e. only half of the sphere
 */
public class StereoSphere180Projection extends StereoSphereProjection {

    private MDAbsObject3D object3D;

    private MDDirection direction;

    public StereoSphere180Projection(@NonNull MDDirection direction) {
        super(direction);
        // The direction is passed to the parent and also kept here to build the hemisphere mesh.
        this.direction = direction;
    }

    @Override
    public MDPosition getModelPosition() {
        MDMutablePosition position = MDPosition.newInstance();
        // A new position is made on each call, turned 180 degrees about Y.
        position.setAngleY(180F);
        return position;
    }

    @Override
    public MDAbsObject3D getObject3D() {
        return object3D;
    }

    @Override
    public void turnOnInGL(Context context) {
        object3D = new MDStereoSphere180(direction);
        MDObject3DHelper.loadObj(context, object3D);
    }
}
