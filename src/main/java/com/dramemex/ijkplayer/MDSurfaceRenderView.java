/*
 * A GLSurfaceView render view that hands drawing to an MDVRLibrary built in video mode.
 * SurfaceCallback records surface state from its SurfaceHolder.Callback methods and from the
 * library's surface-ready callback, then replays it to registered IRenderCallbacks on the main
 * thread. RenderSurfaceHolder is a snapshot of view, holder and Surface that those callbacks
 * receive and can bind to a media player. pause, resume and destroy forward to the library. The
 * size and rotation setters are ignored, and onMeasure forces a 16:9 width from the measured
 * height.
 */
package com.dramemex.ijkplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.asha.vrlib.MDVRLibrary;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.ISurfaceTextureHolder;
import tv.danmaku.ijk.media.widget.IRenderView;

@SuppressLint("ViewConstructor")
public class MDSurfaceRenderView extends GLSurfaceView implements IRenderView {

    /**
     * Built once in the constructor. Every lifecycle method forwards to it, so none of them may be
     * called before construction finishes.
     */
    private MDVRLibrary    vrLibrary;
    private SurfaceCallback surfaceCallback;
    
    public MDSurfaceRenderView(Activity activity, MDVRLibrary.Builder builder) {
        super(activity);
        
        setupVRLibrary(builder);
    }
    
    /**
     * The callback must exist before build, because asVideo registers it with the library. Setting
     * the surface type and clearing the touch listener happen after build, so they act on the view
     * the library has just taken over.
     */
    private void setupVRLibrary(MDVRLibrary.Builder builder) {
        this.surfaceCallback = new SurfaceCallback(this);

        this.vrLibrary = builder.asVideo(surfaceCallback)
                .build(this);

        getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        getView().setOnTouchListener(null);
    }

    @Override
    public void addRenderCallback(@NonNull IRenderView.IRenderCallback callback) {
        // A callback added after the surface exists gets the current state replayed at once; see
        // SurfaceCallback.addCallback.
        surfaceCallback.addCallback(callback);
    }

    public void destroy() {
        vrLibrary.onDestroy();
    }

    @NonNull
    public SurfaceCallback getSurfaceCallback() {
        return surfaceCallback;
    }

    public MDVRLibrary getVRLibrary() {
        return vrLibrary;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(MDSurfaceRenderView.class.getName());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            info.setClassName(MDSurfaceRenderView.class.getName());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int height = getMeasuredHeight();
        // 1.7777778 is close to 16/9. A height of 720 gives 720 * 1.7777778 = 1280.00002, which
        // truncates to a width of 1280, and a height of 1080 gives 1920.
        final int width = (int) (height * 1.7777778f);
        setMeasuredDimension(width, height);
    }

    public void pause() {
        vrLibrary.onPause(getContext());
    }

    @Override
    public void removeRenderCallback(@NonNull IRenderView.IRenderCallback callback) {
        surfaceCallback.removeCallback(callback);
    }

    public void resume() {
        vrLibrary.onResume(getContext());
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        // not supported
    }

    @Override
    public void setVideoRotation(int degree) {
        // not supported
    }

    @Override
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        // not supported
    }

    @Override
    public void setVideoSize(int width, int height) {
        // not supported
    }

    @Override
    public boolean shouldWaitForResize() {
        return true;
    }
    
    private static final class SurfaceCallback implements SurfaceHolder.Callback, MDVRLibrary.IOnSurfaceReadyCallback {

        /**
         * Used as a concurrent set: each callback is both key and value, so duplicates collapse
         * and main-thread iteration tolerates adds and removes from other threads. A null callback
         * throws, because ConcurrentHashMap rejects null keys.
         */
        private Map<IRenderView.IRenderCallback, Object> callbacks = new ConcurrentHashMap<>();
        private Surface                                  surface;
        /**
         * Every notification is posted here, so callbacks always run on the main thread, whatever
         * thread reported the surface change.
         */
        private Handler                                  handler  = new Handler(Looper.getMainLooper());

        private SurfaceHolder surfaceHolder;
        /**
         * True only between a surfaceChanged call and the next surfaceCreated or surfaceDestroyed.
         * It decides whether addCallback also replays onSurfaceChanged.
         */
        private boolean       hasSize;
        private int           format;
        private int           width;
        private int           height;
        /**
         * Weak, so the callback does not keep the view alive. If the view is gone, get returns
         * null and the holders carry a null render view.
         */
        private WeakReference<MDSurfaceRenderView> viewRef;

        public SurfaceCallback(@NonNull MDSurfaceRenderView view) {
            this.viewRef = new WeakReference<>(view);
        }

        public void addCallback(@NonNull IRenderView.IRenderCallback callback) {
            callbacks.put(callback, callback);
            // Replays state synchronously on the caller's thread. Creation is reported if either a
            // holder or a Surface is known, and a change only once a size is known. When only
            // onSurfaceReady has happened, width and height are still 0.
            RenderSurfaceHolder holder = new RenderSurfaceHolder(viewRef.get(), surfaceHolder, surface);

            if (surfaceHolder != null || surface != null)
                callback.onSurfaceCreated(holder, width, height);

            if (hasSize)
                callback.onSurfaceChanged(holder, format, width, height);
        }

        public void removeCallback(@NonNull IRenderView.IRenderCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void onSurfaceReady(Surface surface) {
            // The Surface is stored at once, so an addCallback made before the posted task runs
            // already replays it.
            this.surface = surface;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Fields are read when the task runs, not when it was posted. The holder,
                    // width and height therefore reflect whatever state is current at that moment.
                    RenderSurfaceHolder holder = new RenderSurfaceHolder(viewRef.get(), surfaceHolder, SurfaceCallback.this.surface);

                    for (IRenderView.IRenderCallback callback: callbacks.keySet()) {
                        callback.onSurfaceCreated(holder, width, height);
                    }
                }
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, final int width, final int height) {
            // Size is stored before posting, so an addCallback arriving in between replays
            // onSurfaceChanged. The posted task captures this call's format, width and height, but
            // it reads the holder and Surface fields at run time.
            this.surfaceHolder = surfaceHolder;
            this.hasSize = true;
            this.format = format;
            this.width = width;
            this.height = height;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    RenderSurfaceHolder holder = new RenderSurfaceHolder(viewRef.get(), SurfaceCallback.this.surfaceHolder, surface);

                    for (IRenderView.IRenderCallback callback : callbacks.keySet()) {
                        callback.onSurfaceChanged(holder, format, width, height);
                    }
                }
            });
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            this.surfaceHolder = surfaceHolder;
            // A new holder starts with an unknown size, so creation is reported as 0 by 0 until
            // the next surfaceChanged.
            this.hasSize = false;
            this.format = 0;
            this.width = 0;
            this.height = 0;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    RenderSurfaceHolder holder = new RenderSurfaceHolder(viewRef.get(), SurfaceCallback.this.surfaceHolder, surface);

                    for (IRenderView.IRenderCallback callback : callbacks.keySet()) {
                        callback.onSurfaceCreated(holder, 0, 0);
                    }
                }
            });
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // State is cleared before posting, so the destroy notification normally carries a null
            // holder and a null Surface, unless new ones arrive before the task runs.
            this.surface = null;
            this.surfaceHolder = null;
            this.hasSize = false;
            this.format = 0;
            this.width = 0;
            this.height = 0;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    RenderSurfaceHolder holder = new RenderSurfaceHolder(viewRef.get(), surfaceHolder, surface);
                    
                    for (IRenderView.IRenderCallback callback : callbacks.keySet()) {
                        callback.onSurfaceDestroyed(holder);
                    }
                }
            });
        }
    }

    /**
     * An immutable snapshot of the surface state at the time it was built. Later surface changes
     * do not update an existing holder.
     */
    private static final class RenderSurfaceHolder implements IRenderView.ISurfaceHolder {

        private MDSurfaceRenderView renderView;
        private SurfaceHolder       surfaceHolder;
        private Surface             surface;

        public RenderSurfaceHolder(@NonNull MDSurfaceRenderView renderView, @Nullable SurfaceHolder surfaceHolder, @Nullable Surface surface) {
            this.renderView = renderView;
            this.surfaceHolder = surfaceHolder;
            this.surface = surface;
        }

        @Override
        public void bindToMediaPlayer(IMediaPlayer mediaPlayer) {
            if (mediaPlayer == null)
                return;

            // From API 16, a player that can hold a SurfaceTexture has it cleared first, so that
            // only the Surface below is set on it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (mediaPlayer instanceof ISurfaceTextureHolder) {
                    ISurfaceTextureHolder textureHolder = (ISurfaceTextureHolder) mediaPlayer;
                    textureHolder.setSurfaceTexture(null);
                }
            }

            // The Surface may be null, for example in a holder built from surfaceCreated before
            // onSurfaceReady; null is passed to the player as is.
            mediaPlayer.setSurface(surface);
        }

        @NonNull
        @Override
        public IRenderView getRenderView() {
            return renderView;
        }

        @Nullable
        @Override
        public SurfaceHolder getSurfaceHolder() {
            return surfaceHolder;
        }

        @Nullable
        @Override
        public SurfaceTexture getSurfaceTexture() {
            // Always null; the library owns the texture, and bindToMediaPlayer uses the Surface
            // instead.
            return null;
        }

        @Nullable
        @Override
        public Surface openSurface() {
            return surface;
        }
    }
}
