/*
 * Connects a VideoItem.ViewHolder to its views. The constructor finds the duration, image and
 * title views by their app ids and assigns them to the holder's package-private fields. unbind
 * clears all three fields and throws if it runs after the bindings are gone.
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

public class VideoItem$ViewHolder_ViewBinding implements Unbinder {
  private VideoItem.ViewHolder target;

  @UiThread
  public VideoItem$ViewHolder_ViewBinding(VideoItem.ViewHolder target, View source) {
    this.target = target;

    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind reaches the throw above.
    this.target = null;

    target.duration = null;
    target.image = null;
    target.title = null;
  }
}
