/*
 * Binds AudioMediaController's seven view fields from a root view. The three button views also get
 * click listeners that forward to the target's onClick. unbind clears every field and listener,
 * and it can run only once.
 */
package com.dramemex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramemex.R;

public class AudioMediaController_ViewBinding implements Unbinder {
    private AudioMediaController target;
    /**
     * References to the clickable views are kept so unbind can detach their listeners after the
     * target's fields are cleared.
     */
    private View pauseView;
    private View playView;
    private View stopView;

    @UiThread
    public AudioMediaController_ViewBinding(AudioMediaController target) {
        // The controller itself is used as the root to search for its child views.
        this(target, target);
    }

    @UiThread
    public AudioMediaController_ViewBinding(final AudioMediaController target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws when the id is absent from the layout. The description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.pause, "field 'mButtonPause' and method 'onClick'");
        target.mButtonPause = view;
        pauseView = view;
        // A DebouncingOnClickListener filters rapid repeated clicks before forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.play, "field 'mButtonPlay' and method 'onClick'");
        target.mButtonPlay = view;
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.stop, "field 'mButtonStop' and method 'onClick'");
        target.mButtonStop = view;
        stopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mSeekProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mSeekProgress'", SeekBar.class);
        target.mTextDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mTextDuration'", TextView.class);
        target.mTextPosition = Utils.findRequiredViewAsType(source, R.id.position, "field 'mTextPosition'", TextView.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTextTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioMediaController target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButtonPause = null;
        target.mButtonPlay = null;
        target.mButtonStop = null;
        target.mSeekProgress = null;
        target.mTextDuration = null;
        target.mTextPosition = null;
        target.mTextTitle = null;

        pauseView.setOnClickListener(null);
        pauseView = null;
        playView.setOnClickListener(null);
        playView = null;
        stopView.setOnClickListener(null);
        stopView = null;
    }
}
