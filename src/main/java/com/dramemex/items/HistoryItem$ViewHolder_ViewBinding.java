/*
 * Connects a HistoryItem.ViewHolder to its views. The constructor finds the subtitle and url views
 * by id and stores them in textSubtitle and textUrl. unbind clears both fields and throws if the
 * binding was already cleared.
 */
package com.dramemex.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramemex.R;

public class HistoryItem$ViewHolder_ViewBinding implements Unbinder {
  private HistoryItem.ViewHolder target;

  @UiThread
  public HistoryItem$ViewHolder_ViewBinding(HistoryItem.ViewHolder target, View source) {
    this.target = target;

    target.textSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'textSubtitle'", TextView.class);
    target.textUrl = Utils.findRequiredViewAsType(source, R.id.url, "field 'textUrl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryItem.ViewHolder target = this.target;
    // The check depends on target having been set to null by the first unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSubtitle = null;
    target.textUrl = null;
  }
}
