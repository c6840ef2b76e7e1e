/*
 * Connects a FileItem.ViewHolder to its views. The constructor finds the views with app ids icon
 * and name and assigns them to the holder as an IconicsImageView and a TextView. unbind clears
 * both fields and throws if it is called a second time.
 */
package com.dramemex.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikepenz.iconics.view.IconicsImageView;
import com.dramemex.R;

public class FileItem$ViewHolder_ViewBinding implements Unbinder {
  private FileItem.ViewHolder target;

  @UiThread
  public FileItem$ViewHolder_ViewBinding(FileItem.ViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", IconicsImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileItem.ViewHolder target = this.target;
    // Nulling target before clearing the fields is what lets a repeated unbind be detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
  }
}
