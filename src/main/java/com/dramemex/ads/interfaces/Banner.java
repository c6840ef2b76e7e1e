/*
 * Base view for one ad banner: a subclass fetches in onLoadBanner and reports back through the
 * protected onBanner callbacks, which pass the result on to one optional Listener. load starts a
 * fetch only while destroy has not been called. destroy runs the subclass teardown first and then
 * sets the flag. When a load succeeds, the delivered view replaces every child of this
 * FrameLayout.
 */
package com.dramemex.ads.interfaces;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class Banner extends FrameLayout {

    /* types */

    // Listener
    public interface Listener {
        void onBannerClicked(@NonNull Banner banner);
        void onBannerFailed(@NonNull Banner banner);
        void onBannerLoaded(@NonNull Banner banner);
    }

    /* variables */

    private boolean destroyed;
    /**
     * Holds a single listener; while it is null the callbacks report to no one, and setListener
     * replaces any earlier listener.
     */
    private Listener listener;

    /* constructor */

    public Banner(@NonNull Context context) {
        super(context);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* protected methods */

    protected void onBannerClicked() {
        if (listener != null) {
            listener.onBannerClicked(this);
        }
    }

    protected void onBannerFailed() {
        if (listener != null) {
            listener.onBannerFailed(this);
        }
    }

    /**
     * A null view still notifies the listener, and the current children stay in place.
     */
    protected void onBannerLoaded(@Nullable View view) {
        if (view != null) {
            // add view
            removeAllViews();
            // The children are cleared first so that a reload shows only the newest ad view.
            addView(view);
        }

        if (listener != null) {
            listener.onBannerLoaded(this);
        }
    }

    protected abstract void onDestroyBanner();

    protected abstract void onLoadBanner(@NonNull Context context);

    /* public methods */

    public void destroy() {
        // The teardown runs before the flag is set, so isDestroyed still returns false inside
        // onDestroyBanner.
        onDestroyBanner();
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public abstract boolean isReady();

    public void load() {
        if (!isDestroyed()) {
            onLoadBanner(getContext());
        }
    }

    public void pause() {

    }

    public void resume() {

    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
