/*
 * Adds the required text1 status view to the InputDialog bindings. unbind clears it first and then
 * lets the base clear the shared fields.
 */
package com.dramemex.dialogs;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

public class PinDialog_ViewBinding extends InputDialog_ViewBinding {
  private PinDialog target;

  @UiThread
  public PinDialog_ViewBinding(PinDialog target, View source) {
    // The base binds mEditText and mLayout before text1 is looked up.
    super(target, source);

    this.target = target;

    target.mTextStatus = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'mTextStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    PinDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextStatus = null;

    super.unbind();
  }
}
