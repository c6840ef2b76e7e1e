/*
 * Base view for a VAST video player that ties a VastPlayer, an EventTracker and a
 * VastModelPresenter together, while subclasses supply the video surface. Attaching to a window
 * registers activity lifecycle forwarding, makes the view the player's state, size and progress
 * listener, and loads the model, whose URI is then passed to the player. Player states and
 * progress updates become tracking calls. Once the player is prepared, a visibility tracker is
 * created and its listener is given this view, whose visible and invisible callbacks start and
 * pause the player. Detaching unregisters the forwarding and releases both the tracker and the
 * player.
 */
package com.belbelix.sdk.vast.player.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.belbelix.sdk.mediation.HierarchyVisibilityChecker;
import com.belbelix.sdk.mediation.ViewVisibilityTracker;
import com.belbelix.sdk.mediation.VisibilityChecker;
import com.belbelix.sdk.mediation.VisibilityOptions;
import com.belbelix.sdk.utils.ViewUtils;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.vast.player.VastPlayer;
import com.belbelix.sdk.vast.player.VastPlayerState;
import com.belbelix.sdk.vast.player.tracking.EventTracker;

public abstract class BaseVastPlayerView<L> extends RelativeLayout implements ViewVisibilityTracker.Listener,
                                                                           VastPlayer.ProgressListener,
                                                                           VastPlayer.StateListener,
                                                                           VastPlayer.VideoSizeListener,
                                                                           VastModelPresenter.Listener {

    /**
     * Static, so every player view shares the same checker and options.
     */
    @NonNull
    private static final VisibilityChecker visibilityChecker = new HierarchyVisibilityChecker();

    @NonNull
    private static final VisibilityOptions visibilityOptions = new VisibilityOptions(50);

    @NonNull
    protected final EventTracker eventTracker;

    @NonNull
    protected final VastPlayer vastPlayer;

    @NonNull
    private final VastModelPresenter presenter;

    @Nullable
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    @Nullable
    private ViewVisibilityTracker visibilityTracker;

    /**
     * Video height divided by width, set from player size reports. It stays zero until the first
     * report, and adjustVideoSurface does nothing while it is not positive.
     */
    private double videoAspectRatio;

    protected BaseVastPlayerView(@NonNull final Context context,
                                 @NonNull final VastModel vmodel,
                                 @NonNull final VastPlayer player,
                                 @NonNull final EventTracker tracker) {
        super(context);
        eventTracker = tracker;
        vastPlayer = player;
        presenter = new VastModelPresenter(vmodel);
    }

    /**
     * Registers only when the context leads to an Activity. The forwarder is kept in
     * lifecycleCallbacks so the same object can be unregistered on detach, and
     * getLifecycleCallbacks is read here at attach time, so a subclass override decides the
     * delegate.
     */
    private void registerLifecycleCallbacks() {
        final Context context = getContext();
        final Activity activity = ViewUtils.getActivity(context);
        if (activity != null) {
            final Application app = activity.getApplication();
            final LifecycleForwarder forwarder = new LifecycleForwarder(getLifecycleCallbacks());
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks = forwarder);
        }
    }

    /**
     * Unregisters the forwarder stored on attach; the field itself is not cleared afterwards.
     */
    private void unregisterLifecycleCallbacks() {
        final Context context = getContext();
        final Activity activity = ViewUtils.getActivity(context);
        if (activity != null) {
            final Application app = activity.getApplication();
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Adjusts the video surface size to the video aspect ratio within the base size
     */
    private void adjustVideoSurface() {
        // No size has been reported yet, or the ratio is not positive, so there is nothing to fit.
        if (videoAspectRatio <= 0.0) {
            return;
        }
        final int parentWidth = getBaseWidth();
        final int parentHeight = getBaseHeight();
        int adjustedWidth = parentWidth;
        int adjustedHeight = parentHeight;
        // Example: a 1080x1920 base and a ratio of 0.5625 give 1080*0.5625 = 607, which is below
        // 1920, so the surface becomes 1080x607. A 1920x1080 base gives 1080, which is not above
        // 1080, so the width becomes 1080/0.5625 = 1920.
        if (parentHeight > (int) (adjustedWidth * videoAspectRatio)) {
            adjustedHeight = (int) (adjustedWidth * videoAspectRatio);
        } else {
            adjustedWidth = (int) (adjustedHeight / videoAspectRatio);
        }
        onAdjustVideoSurfaceSize(adjustedWidth, adjustedHeight);
    }

    /**
     * Destroys the tracker and drops its listener so no further visibility callbacks reach this
     * view; does nothing when no tracker exists.
     */
    private void releaseVisibilityTracker() {
        if (visibilityTracker != null) {
            visibilityTracker.destroy();
            visibilityTracker.setListener(null);
            visibilityTracker = null;
        }
    }

    protected abstract void onAdjustVideoSurfaceSize(final int width, final int height);

    /**
     * Also runs on detach, so once the view leaves the window its player has been released.
     */
    public void clear() {
        releaseVisibilityTracker();
        vastPlayer.release();
    }

    /**
     * Defaults to the display size rather than the view's own size; subclasses can override this
     * to fit the video in a different area.
     */
    @Px
    protected int getBaseHeight() {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    @Px
    protected int getBaseWidth() {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Hook for subclasses: a non-null result receives the pause and resume callbacks of this
     * view's activity through the forwarder.
     */
    @Nullable
    protected Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return null;
    }

    @Nullable
    protected VastModel getVastModel() {
        return presenter.getVastModel();
    }

    /**
     * Application lifecycle callbacks fire for every activity, so the forwarder uses this check to
     * ignore all but the one hosting this view.
     */
    protected boolean isTargetActivity(@NonNull final Activity activity) {
        return activity == ViewUtils.getActivity(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerLifecycleCallbacks();
        vastPlayer.setStateChangeListener(this);
        vastPlayer.setVideoSizeChangeListener(this);
        vastPlayer.setProgressChangeListener(this);
        presenter.setListener(this);
        // The presenter listener is set before load, so a URI the presenter reports can reach
        // onUriReady.
        presenter.load();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The display size can change with the configuration, so the surface is refitted using the
        // last known aspect ratio.
        adjustVideoSurface();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterLifecycleCallbacks();
        clear();
    }

    @Override
    public void onUriReady(@Nullable Uri uri) {
        vastPlayer.setUri(uri);
    }

    @CallSuper
    @Override
    public void onVideoProgressChanged(final long position, final long duration) {
        // Negative positions and durations that are zero or negative are ignored, which also keeps
        // the division below from dividing by zero.
        if (position < 0 || duration <= 0) {
            return;
        }
        // The integer part of four times the played fraction. Position 30000 of 100000 gives 1.2,
        // so 1, and firstQuartile is sent; at or past the end the value is 4 or more, and only
        // progress is sent.
        final float quartile = (int) (((float)position / duration) * 4);
        // Send progress tracking events
        eventTracker.progress(position, duration);
        if (quartile == 0) {
            // start
            eventTracker.start(position, duration);
        } else if (quartile == 1) {
            // first quartile
            eventTracker.firstQuartile(position, duration);
        } else if (quartile == 2) {
            // mid point
            eventTracker.midPoint(position, duration);
        } else if (quartile == 3) {
            // third quartile
            eventTracker.thirdQuartile(position, duration);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Stored as height over width, so a 1920x1080 video gives 0.5625.
        videoAspectRatio = height / (double) width;
        adjustVideoSurface();
    }

    @Override
    public void onViewInvisible(@NonNull View view) {
        vastPlayer.pause();
    }

    @Override
    public void onViewVisible(@NonNull View view) {
        vastPlayer.start();
    }

    @CallSuper
    @Override
    public void proceed(@NonNull VastPlayerState.Completed state) {
        eventTracker.complete();
    }

    @CallSuper
    @Override
    public void proceed(@NonNull VastPlayerState.Error state) {
        // The player's error code goes to the tracker, which sends it as the sequence value.
        eventTracker.error(state.errorCode);
    }

    @Override
    public void proceed(@NonNull VastPlayerState.Loading state) { }

    @CallSuper
    @Override
    public void proceed(@NonNull VastPlayerState.Paused state) {
        eventTracker.pause(vastPlayer.getCurrentPosition(), vastPlayer.getDuration());
    }

    @CallSuper
    @Override
    public void proceed(@NonNull VastPlayerState.Playing state) {
        // A play state marked as resuming reports resume; otherwise impression is reported. Both
        // carry the player's current position and duration.
        if (state.resuming) {
            eventTracker.resume(vastPlayer.getCurrentPosition(), vastPlayer.getDuration());
        } else {
            eventTracker.impression(vastPlayer.getCurrentPosition(), vastPlayer.getDuration());
        }
    }

    @CallSuper
    @Override
    public void proceed(@NonNull VastPlayerState.Prepared state) {
        final VastModel model = getVastModel();
        // reported when the player's duration differs from the expected duration
        if (model != null && model.mediaModel != null && vastPlayer.getDuration() != model.mediaModel.expectedDurationMillis) {
            eventTracker.error(202);
        }
        // Any tracker left from an earlier prepare is released first, so only one tracker at a
        // time drives playback.
        releaseVisibilityTracker();
        visibilityTracker = ViewVisibilityTracker.from(this,
                visibilityOptions,
                visibilityChecker);
        // from may return null, in which case no visibility listener is set.
        if (visibilityTracker == null) {
            return;
        }
        visibilityTracker.setListener(new VisibilityListener(this));
    }

    /**
     * Self-typed builder: T lets the setters return the subclass builder, and R is the view type
     * that create makes. build returns null without calling create when the model, player or
     * tracker is missing, or when the model has no media model.
     */
    public abstract static class Builder<T extends Builder<T, R>, R extends BaseVastPlayerView> {

        @Nullable
        private EventTracker tracker;

        @Nullable
        private VastModel model;

        @Nullable
        private VastPlayer player;

        protected Builder() {}

        @Nullable
        public R build(@NonNull final Context context) {
            if (model == null) {
                return null;
            }
            if (player == null) {
                return null;
            }
            if (tracker == null) {
                return null;
            }
            if (model.mediaModel == null) {
                return null;
            }

            return create(context, model, player, tracker);
        }

        @Nullable
        protected abstract R create(@NonNull final Context context,
                                    @NonNull final VastModel model,
                                    @NonNull final VastPlayer player,
                                    @NonNull final EventTracker tracker);

        @NonNull
        protected abstract T self();

        @NonNull
        public T setTracker(@Nullable EventTracker tracker) {
            this.tracker = tracker;
            return self();
        }

        @NonNull
        public T setVastModel(@Nullable VastModel model) {
            this.model = model;
            return self();
        }

        @NonNull
        public T setVastPlayer(@Nullable VastPlayer player) {
            this.player = player;
            return self();
        }
    }

    /**
     * Forwards pause and resume of the hosting activity to the subclass delegate, then stops or
     * resumes the visibility tracker to match.
     */
    private class LifecycleForwarder extends ActivityLifecycleCallbacksAdapter {

        @Nullable
        private final Application.ActivityLifecycleCallbacks delegate;

        private LifecycleForwarder(@Nullable Application.ActivityLifecycleCallbacks delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            if (!isTargetActivity(activity)) {
                return;
            }
            if (delegate != null) {
                delegate.onActivityPaused(activity);
            }

            if (visibilityTracker != null) {
                visibilityTracker.stop();
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            if (!isTargetActivity(activity)) {
                return;
            }
            if (delegate != null) {
                delegate.onActivityResumed(activity);
            }
            if (visibilityTracker != null) {
                visibilityTracker.resume();
            }
        }
    }
}
