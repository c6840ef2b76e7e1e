/*
 * Binds the image and title views of a StationItem.ViewHolder from its item view, and later clears
 * them so the holder no longer refers to those views. The constructor looks up both views by id
 * and fails if the layout lacks either one. unbind drops the binding's own holder reference first,
 * so it can run only once.
 */
package com.dramemex.items.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramemex.R;

public class StationItem$ViewHolder_ViewBinding implements Unbinder {
  private StationItem.ViewHolder holder;

  @UiThread
  public StationItem$ViewHolder_ViewBinding(StationItem.ViewHolder holder, View source) {
    this.holder = holder;

    holder.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    holder.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationItem.ViewHolder holder = this.holder;
    if (holder == null) {
      // A second unbind finds the holder already null and throws, so each binding must be unbound
      // at most once.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.image = null;
    holder.title = null;
  }
}
