/*
 * Connects a ConnectItem.ViewHolder to its views. The constructor looks up the platform ids icon1,
 * text1 and text2 in the source view and assigns them to the holder's public fields. unbind clears
 * all three fields and may be called only once.
 */
package com.dramemex.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConnectItem$ViewHolder_ViewBinding implements Unbinder {
  private ConnectItem.ViewHolder target;

  @UiThread
  public ConnectItem$ViewHolder_ViewBinding(ConnectItem.ViewHolder target, View source) {
    this.target = target;

    target.icon1 = Utils.findRequiredViewAsType(source, android.R.id.icon1, "field 'icon1'", ImageView.class);
    target.text1 = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'text2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectItem.ViewHolder target = this.target;
    // target is copied to a local and then set to null, so a repeated call is caught here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon1 = null;
    target.text1 = null;
    target.text2 = null;
  }
}
