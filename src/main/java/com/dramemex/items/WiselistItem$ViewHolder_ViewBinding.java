/*
 * Binds the five view fields of a WiselistItem.ViewHolder to views looked up by id in the item's
 * layout, and clears them again on unbind. The constructor fills the fields; unbind nulls them and
 * can succeed only once per binding.
 */
package com.dramemex.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramemex.R;

public class WiselistItem$ViewHolder_ViewBinding implements Unbinder {
  private WiselistItem.ViewHolder holder;

  @UiThread
  public WiselistItem$ViewHolder_ViewBinding(WiselistItem.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // labels that error.
    holder.textAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'textAuthor'", TextView.class);
    holder.buttonMore = Utils.findRequiredViewAsType(source, R.id.buttonMore, "field 'buttonMore'", ImageView.class);
    holder.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    holder.textName = Utils.findRequiredViewAsType(source, R.id.name, "field 'textName'", TextView.class);
    holder.textRecent = Utils.findRequiredViewAsType(source, R.id.recent, "field 'textRecent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WiselistItem.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is cleared before the fields, so a second unbind call fails the check
    // above.
    this.holder = null;

    holder.textAuthor = null;
    holder.buttonMore = null;
    holder.imageView = null;
    holder.textName = null;
    holder.textRecent = null;
  }
}
