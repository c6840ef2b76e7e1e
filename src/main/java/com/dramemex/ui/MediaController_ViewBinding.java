/*
 * Attaches the toggle button's click to MediaController.toggleAspectRatio, and detaches it again
 * in unbind.
 */
package com.dramemex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramemex.R;

public class MediaController_ViewBinding implements Unbinder {
  private MediaController target;

  private View toggleView;

  @UiThread
  public MediaController_ViewBinding(MediaController target) {
    this(target, target);
  }

  @UiThread
  public MediaController_ViewBinding(final MediaController target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no toggle view. No field is set; only the click listener is
    // attached.
    view = Utils.findRequiredView(source, R.id.toggle, "method 'toggleAspectRatio'");
    toggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleAspectRatio();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaController target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;



    toggleView.setOnClickListener(null);
    toggleView = null;
  }
}
