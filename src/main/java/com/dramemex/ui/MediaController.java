/*
 * Adapts the Ijk media controller to a BasePlayerActivity. Hiding the controller also hides the
 * navigation bar, and the navigation bar reappearing shows the controller again. show and hide go
 * through guarded superclass calls and notify an optional listener only when the call completes.
 * Once destroy sets mDestroyed, later show and hide calls are ignored. The back key is sent to the
 * activity, and the toggle button changes the activity's aspect ratio.
 */
package com.dramemex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telratro.vihosts.utils.Callable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.dramemex.R;
import com.dramemex.activities.player.BasePlayerActivity;
import com.dramemex.utils.KeyEventUtils;
import com.dramemex.widgets.IconicsImageButton;

import tv.danmaku.ijk.media.widget.IjkMediaController;

@SuppressLint("ViewConstructor")
public class MediaController extends IjkMediaController
        implements View.OnSystemUiVisibilityChangeListener {
    /**
     * Set only by destroy; it blocks every later show and hide call.
     */
    protected boolean mDestroyed;
    protected View mView;
    protected BasePlayerActivity mActivity;
    private OnVisibilityChangedListener visibilityListener;

    public MediaController(@NonNull BasePlayerActivity activity) {
        super(activity);
        mActivity = activity;

        // Registered at construction, so the controller reappears whenever the navigation bar
        // comes back.
        registerUiVisibilityListener();
        setSupportActionBar(getActionBar());
    }

    private void registerUiVisibilityListener() {
        Window window = getActivityWindow();
        View view = window.getDecorView();
        if (view != null) {
            view.setOnSystemUiVisibilityChangeListener(this);
        }
    }

    @Nullable
    private ActionBar getActionBar() {
        return mActivity.getSupportActionBar();
    }

    @NonNull
    private Window getActivityWindow() {
        return mActivity.getWindow();
    }

    /**
     * Calls super.hide directly, so destroying neither enters fullscreen nor fires onHidden. The
     * anchor is cleared before the flag is set.
     */
    public void destroy() {
        synchronized (this) {
            super.hide();
            setAnchorView(null);
            mDestroyed = true;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key-down is sent to the activity and consumed, so the superclass never sees it.
        if (KeyEventUtils.isKeyDown(event, KeyEvent.KEYCODE_BACK)) {
            onBackPressed();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void hide() {
        if (mDestroyed) {
            return;
        }

        boolean done = Callable.call(new Callable.Void() {
            @Override
            public void call() throws Exception {
                MediaController.super.hide();
            }
        });

        // When the superclass call does not complete, the window is not changed and the listener
        // is not told.
        if (!done) {
            return;
        }

        Window window = getActivityWindow();
        // Hiding the controller also hides the navigation bar in video mode. Its return then
        // triggers onSystemUiVisibilityChange, which shows the controller again.
        Fullscreen.hideUi(window, true);

        if (visibilityListener != null) {
            visibilityListener.onHidden();
        }
    }

    @Override
    protected View makeControllerView() {
        Context context = mActivity;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The inflated view is not attached here. It is returned to the superclass, and the toggle
        // button is bound inside it.
        mView = inflater.inflate(R.layout.media_controller, this, false);
        ButterKnife.bind(this, mView);
        return mView;
    }

    protected void onBackPressed() {
        mActivity.onBackPressed();
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // The navigation bar came back, so show the controller too.
        boolean visible = (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;

        // The isShowing check keeps a controller that is already visible from being shown a second
        // time.
        if (visible && !isShowing()) {
            show();
        }
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.visibilityListener = listener;
    }

    @Override
    public void show() {
        // The default display timeout is 5000 ms, passed to the superclass.
        show(5000);
    }

    @Override
    public void show(final int timeout) {
        if (mDestroyed) {
            return;
        }

        boolean done = Callable.call(new Callable.Void() {
            @Override
            public void call() throws Exception {
                MediaController.super.show(timeout);
            }
        });

        if (!done) {
            return;
        }

        if (visibilityListener != null) {
            visibilityListener.onShown();
        }
    }

    @OnClick(R.id.toggle)
    public void toggleAspectRatio() {
        mActivity.toggleAspectRatio();
    }

    @Override
    protected void updatePausePlay(boolean playing, ImageButton button) {
        // The play/pause button must be an IconicsImageButton, or this cast throws.
        IconicsImageButton icon = (IconicsImageButton) button;
        icon.setIcon(playing ? MaterialDesignIconic.Icon.gmi_pause : MaterialDesignIconic.Icon.gmi_play);
    }

    public interface OnVisibilityChangedListener {
        void onHidden();

        void onShown();
    }
}
