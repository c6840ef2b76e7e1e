// Stand-in for the MD360 VR player library (com.asha.vrlib, not served): a plain stand-in for its
// GL renderer, with the members the app calls. It keeps the chosen display, interactive and
// projection modes, builds custom projections through the projection factory, and keeps the
// plugins; it draws nothing, so the video surface callback is never called.
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.asha.vrlib.plugins.MDAbsPlugin;
import com.asha.vrlib.strategy.projection.AbsProjectionStrategy;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;
import com.asha.vrlib.texture.MD360BitmapTexture;

import java.util.ArrayList;
import java.util.List;

public class MDVRLibrary {
    public static final int INTERACTIVE_MODE_MOTION = 1;
    public static final int INTERACTIVE_MODE_TOUCH = 2;
    public static final int INTERACTIVE_MODE_MOTION_WITH_TOUCH = 3;
    public static final int DISPLAY_MODE_NORMAL = 101;
    public static final int DISPLAY_MODE_GLASS = 102;
    public static final int PROJECTION_MODE_SPHERE = 201;
    public static final int PROJECTION_MODE_PLANE_FIT = 207;
    public static final int PROJECTION_MODE_MULTI_FISH_EYE_HORIZONTAL = 210;
    public static final int PROJECTION_MODE_MULTI_FISH_EYE_VERTICAL = 211;
    public static final int PROJECTION_MODE_STEREO_SPHERE_HORIZONTAL = 212;
    public static final int PROJECTION_MODE_STEREO_SPHERE_VERTICAL = 213;

    private final List<MDAbsPlugin> plugins = new ArrayList<>();
    private final IMDProjectionFactory projectionFactory;
    private final GLSurfaceView view;
    private int displayMode;
    private int interactiveMode;
    private int projectionMode;
    private AbsProjectionStrategy projectionStrategy;
    private boolean destroyed;

    private MDVRLibrary(Builder builder, GLSurfaceView view) {
        this.view = view;
        projectionFactory = builder.projectionFactory;
        displayMode = builder.displayMode;
        interactiveMode = builder.interactiveMode;
        switchProjectionMode(builder.activity, builder.projectionMode);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public void switchProjectionMode(Activity activity, int mode) {
        AbsProjectionStrategy strategy = projectionFactory != null ? projectionFactory.createStrategy(mode) : null;
        if (projectionStrategy != null) projectionStrategy.turnOffInGL(activity);
        if (strategy != null) strategy.turnOnInGL(activity);
        projectionStrategy = strategy;
        projectionMode = mode;
    }

    public void switchDisplayMode(Activity activity, int mode) {
        displayMode = mode;
    }

    public void switchInteractiveMode(Activity activity, int mode) {
        interactiveMode = mode;
    }

    public int getProjectionMode() {
        return projectionMode;
    }

    public AbsProjectionStrategy getProjectionStrategy() {
        return projectionStrategy;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getInteractiveMode() {
        return interactiveMode;
    }

    public void addPlugin(MDAbsPlugin plugin) {
        plugins.add(plugin);
    }

    public List<MDAbsPlugin> getPlugins() {
        return plugins;
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onDestroy() {
        destroyed = true;
        plugins.clear();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface IImageLoadProvider {
        void onProvideBitmap(Uri uri, MD360BitmapTexture.Callback callback);
    }

    public static class Builder {
        private final Activity activity;
        private IMDProjectionFactory projectionFactory;
        private IOnSurfaceReadyCallback surfaceReadyCallback;
        private int displayMode = DISPLAY_MODE_NORMAL;
        private int interactiveMode = INTERACTIVE_MODE_MOTION;
        private int projectionMode = PROJECTION_MODE_SPHERE;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder displayMode(int mode) {
            displayMode = mode;
            return this;
        }

        public Builder interactiveMode(int mode) {
            interactiveMode = mode;
            return this;
        }

        public Builder projectionMode(int mode) {
            projectionMode = mode;
            return this;
        }

        public Builder projectionFactory(IMDProjectionFactory factory) {
            projectionFactory = factory;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            surfaceReadyCallback = callback;
            return this;
        }

        public MDVRLibrary build(GLSurfaceView view) {
            return new MDVRLibrary(this, view);
        }
    }
}
