/*
 * Binds a GroupItem.ViewHolder's group count, image, station count and title fields to views found
 * by id, and nulls them again on unbind.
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

public class GroupItem$ViewHolder_ViewBinding implements Unbinder {
  private GroupItem.ViewHolder holder;

  @UiThread
  public GroupItem$ViewHolder_ViewBinding(GroupItem.ViewHolder holder, View source) {
    this.holder = holder;

    // These holder fields are package-private, and this class can assign them because it is in the
    // same package.
    holder.groupCount = Utils.findRequiredViewAsType(source, R.id.group_count, "field 'groupCount'", TextView.class);
    holder.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    holder.stationCount = Utils.findRequiredViewAsType(source, R.id.station_count, "field 'stationCount'", TextView.class);
    holder.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupItem.ViewHolder holder = this.holder;
    // Unbind works only once: once the holder reference is cleared, another call throws
    // IllegalStateException.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.groupCount = null;
    holder.image = null;
    holder.stationCount = null;
    holder.title = null;
  }
}
