/*
 * Butter Knife binding for RateDialog: the constructor finds R.id.ratingBar in the source view as
 * a RatingBar and assigns it to mRatingBar. unbind clears both that field and the target
 * reference.
 */
package com.dramemex.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramemex.R;

public class RateDialog_ViewBinding implements Unbinder {
  private RateDialog target;

  @UiThread
  public RateDialog_ViewBinding(RateDialog target, View source) {
    this.target = target;
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RateDialog target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRatingBar = null;
  }
}
