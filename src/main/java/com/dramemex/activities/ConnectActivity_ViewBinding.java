/*
 * Binds ConnectActivity's six views and five button click handlers from a root view, and releases
 * them again. The constructor looks up each view into the activity's fields and attaches a
 * debouncing click listener to each button, keeping the button so unbind can detach it later;
 * unbind clears all of it and works only once.
 */
package com.dramemex.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramemex.R;
import com.dramemex.ui.MediaSlider;

public class ConnectActivity_ViewBinding implements Unbinder {
  private ConnectActivity target;

  private View viewFastForward;

  private View viewPause;

  private View viewPlay;

  private View viewRewind;

  private View viewStop;

  @UiThread
  public ConnectActivity_ViewBinding(ConnectActivity target) {
    // With only the activity given, the window's decor view is the search root, so the activity's
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectActivity_ViewBinding(final ConnectActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of another class, throws, with the description string naming the
    // field in the message.
    target.mImageCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mImageCover'", ImageView.class);
    target.mImageLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mImageLogo'", ImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", MediaSlider.class);
    target.mTextDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mTextDuration'", TextView.class);
    target.mTextPosition = Utils.findRequiredViewAsType(source, R.id.position, "field 'mTextPosition'", TextView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTextTitle'", TextView.class);
    // The single view variable is reused for each button; the copy into a field is what lets
    // unbind reach the button later.
    view = Utils.findRequiredView(source, R.id.fforward, "method 'fastForward'");
    viewFastForward = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap sends one command to
    // the device.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fastForward();
      }
    });
    view = Utils.findRequiredView(source, R.id.pause, "method 'pause'");
    viewPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pause();
      }
    });
    view = Utils.findRequiredView(source, R.id.play, "method 'play'");
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.play();
      }
    });
    view = Utils.findRequiredView(source, R.id.rewind, "method 'rewind'");
    viewRewind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.rewind();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop, "method 'stop'");
    viewStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.stop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectActivity target = this.target;
    // The first unbind clears target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageCover = null;
    target.mImageLogo = null;
    target.mSeekBar = null;
    target.mTextDuration = null;
    target.mTextPosition = null;
    target.mTextTitle = null;

    // Removing the listeners drops their references to the activity, so the buttons no longer hold
    // it once unbound.
    viewFastForward.setOnClickListener(null);
    viewFastForward = null;
    viewPause.setOnClickListener(null);
    viewPause = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewRewind.setOnClickListener(null);
    viewRewind = null;
    viewStop.setOnClickListener(null);
    viewStop = null;
  }
}
