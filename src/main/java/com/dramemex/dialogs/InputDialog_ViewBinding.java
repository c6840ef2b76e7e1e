/*
 * Connects InputDialog's view fields to the inflated layout and clears them again on unbind. The
 * edit view must exist in the layout, while the inputArea view may be absent and then stays null.
 */
package com.dramemex.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InputDialog_ViewBinding implements Unbinder {
  private InputDialog target;

  @UiThread
  public InputDialog_ViewBinding(InputDialog target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, android.R.id.edit, "field 'mEditText'", EditText.class);
    target.mLayout = Utils.findOptionalViewAsType(source, android.R.id.inputArea, "field 'mLayout'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputDialog target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mLayout = null;
  }
}
