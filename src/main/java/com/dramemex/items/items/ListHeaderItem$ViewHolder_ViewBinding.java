/*
 * Binds a ListHeaderItem.ViewHolder's email and Telegram buttons, image, author and name fields to
 * views found by id, and clears them on unbind.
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

public class ListHeaderItem$ViewHolder_ViewBinding implements Unbinder {
  private ListHeaderItem.ViewHolder holder;

  @UiThread
  public ListHeaderItem$ViewHolder_ViewBinding(ListHeaderItem.ViewHolder holder, View source) {
    this.holder = holder;

    // Both buttons are looked up as plain Views, since the item only toggles their visibility.
    holder.buttonEmail = Utils.findRequiredView(source, R.id.buttonEmail, "field 'buttonEmail'");
    holder.buttonTelegram = Utils.findRequiredView(source, R.id.buttonTelegram, "field 'buttonTelegram'");
    holder.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    holder.textAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'textAuthor'", TextView.class);
    holder.textName = Utils.findRequiredViewAsType(source, R.id.name, "field 'textName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListHeaderItem.ViewHolder holder = this.holder;
    // Throws if unbind already ran; the holder reference is nulled next, so each binding clears
    // only once.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.buttonEmail = null;
    holder.buttonTelegram = null;
    holder.imageView = null;
    holder.textAuthor = null;
    holder.textName = null;
  }
}
