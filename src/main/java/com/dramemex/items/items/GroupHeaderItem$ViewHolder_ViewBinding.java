/*
 * Binds a GroupHeaderItem.ViewHolder's info button, image and name fields to views found by id,
 * and nulls them on unbind, which can succeed only once.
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

public class GroupHeaderItem$ViewHolder_ViewBinding implements Unbinder {
  private GroupHeaderItem.ViewHolder holder;

  @UiThread
  public GroupHeaderItem$ViewHolder_ViewBinding(GroupHeaderItem.ViewHolder holder, View source) {
    this.holder = holder;

    // The info button is looked up as a plain View with no type check, matching its View field.
    holder.buttonInfo = Utils.findRequiredView(source, R.id.buttonInfo, "field 'buttonInfo'");
    holder.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    holder.textName = Utils.findRequiredViewAsType(source, R.id.name, "field 'textName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupHeaderItem.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.buttonInfo = null;
    holder.imageView = null;
    holder.textName = null;
  }
}
