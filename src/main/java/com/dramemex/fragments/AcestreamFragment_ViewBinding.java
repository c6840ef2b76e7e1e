/*
 * Wires AcestreamFragment's view fields and its launch click to views in an inflated layout, and
 * undoes that in unbind. The constructor throws if any required id is missing or has the wrong
 * type. unbind nulls the fields and detaches the click listener, and it may run only once.
 */
package com.dramemex.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramemex.R;

public class AcestreamFragment_ViewBinding implements Unbinder {
  private AcestreamFragment target;

  private View buttonLaunchView;

  @UiThread
  public AcestreamFragment_ViewBinding(final AcestreamFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.buttonLaunch, "field 'mButtonLaunch' and method 'launch'");
    target.mButtonLaunch = view;
    buttonLaunchView = view;
    // The debouncing listener filters out rapid repeated clicks before calling launch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.launch();
      }
    });
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
    target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.textStatus, "field 'mTextStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcestreamFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonLaunch = null;
    target.mTextName = null;
    target.mTextStatus = null;

    // The click listener captures the fragment, so removing it stops the view from holding the
    // fragment.
    buttonLaunchView.setOnClickListener(null);
    buttonLaunchView = null;
  }
}
