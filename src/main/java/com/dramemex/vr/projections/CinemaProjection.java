/*
 * Shows video on a flat screen placed in front of the viewer rather than on a sphere. create
 * derives the plane's region from the aspect ratio and its distance from a preference. turnOnInGL
 * builds and loads the plane, and getModelPosition places it along negative Z. When hijackDirector
 * is set, directors come from a factory whose directors ignore touch deltas and sensor updates, so
 * the screen stays fixed in view. The plane field is null until turnOnInGL runs.
 */
package com.dramemex.vr.projections;

import android.content.Context;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.objects.MDAbsObject3D;
import com.asha.vrlib.objects.MDObject3DHelper;
import com.asha.vrlib.objects.MDPlane;
import com.asha.vrlib.strategy.projection.PlaneProjection;
import com.asha.vrlib.strategy.projection.SphereProjection;
import com.dramemex.preferences.MobilePreferences;

/**
 * This is a simple representation for a screen. It much like a {@link com.asha.vrlib.strategy.projection.PlaneProjection}, but with
 * programmed position and static rotation {@link MD360Director}.
 */
public class CinemaProjection extends SphereProjection {

    private MDPlane plane;
    private PlaneProjection.PlaneScaleCalculator scaleCalculator;
    private MDPosition screenPosition;
    private boolean hijackDirector;

    public CinemaProjection(@NonNull PlaneProjection.PlaneScaleCalculator scaleCalculator, float distance, boolean hijackDirector) {
        this.hijackDirector = hijackDirector;
        this.scaleCalculator = scaleCalculator;
        // The screen sits at a fixed point on negative Z, the given distance away.
        this.screenPosition = MDPosition.newInstance().setZ(-distance);
    }

    @NonNull
    public static CinemaProjection create(float ratio, boolean hijackDirector) {
        int screenDistance = MobilePreferences.getCinemaScreenDistance();

        // The region is a centred band of height 1/ratio; for example, ratio 2 gives top = 0.25
        // and the region (0, 0.25, 1, 0.75), while ratio 1 gives the full area.
        float top = 0.5f - 1 / (ratio * 2);
        RectF region = new RectF(0, top, 1, 1 - top);
        PlaneProjection.PlaneScaleCalculator scaleCalculator = new PlaneProjection.PlaneScaleCalculator(MDVRLibrary.PROJECTION_MODE_PLANE_FIT, region);

        // The stored preference is halved, so a value of 10 places the screen at z = -5.
        return new CinemaProjection(scaleCalculator, screenDistance / 2f, hijackDirector);
    }

    @Override
    public MDPosition getModelPosition() {
        return screenPosition;
    }

    @Override
    public MDAbsObject3D getObject3D() {
        return plane;
    }

    @Override
    protected MD360DirectorFactory hijackDirectorFactory() {
        // When hijackDirector is false, null is returned and no StaticDirector is supplied.
        return hijackDirector ? new StaticDirectorFactory() : null;
    }

    @Override
    public boolean isSupport(Context context) {
        return true;
    }

    @Override
    public void turnOnInGL(Context context) {
        plane = new MDPlane(scaleCalculator);
        MDObject3DHelper.loadObj(context, plane);
    }


    private class StaticDirectorFactory extends MD360DirectorFactory {

        @Override
        public MD360Director createDirector(int index) {
            // The index is ignored, so each eye gets a StaticDirector built with default builder
            // settings.
            return new StaticDirector(new MD360Director.Builder());
        }
    }

    private class StaticDirector extends MD360Director {

        private StaticDirector(Builder builder) {
            super(builder);
        }

        /**
         * setDeltaX, setDeltaY and updateSensorMatrix are no-ops, so dragging and device rotation
         * never move the view.
         */
        @Override
        public void setDeltaX(float x) {
            // do nothing!
        }

        @Override
        public void setDeltaY(float y) {
            // do nothing!
        }

        @Override
        public void updateSensorMatrix(float[] modelView) {
            // ignore sensor updates
        }
    }
}
