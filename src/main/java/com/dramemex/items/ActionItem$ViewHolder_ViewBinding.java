/*
 * Connects an ActionItem.ViewHolder to its views. The constructor finds the views with the
 * platform ids icon1 and text1 and stores them in the holder's fields. unbind clears those fields
 * and may run only once for each binding.
 */
package com.dramemex.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActionItem$ViewHolder_ViewBinding implements Unbinder {
  private ActionItem.ViewHolder target;

  @UiThread
  public ActionItem$ViewHolder_ViewBinding(ActionItem.ViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, android.R.id.icon1, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionItem.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.text = null;
  }
}
