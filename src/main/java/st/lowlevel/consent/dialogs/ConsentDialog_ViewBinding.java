/*
 * Binds ConsentDialog's views from an inflated layout and routes both button clicks to its
 * onClick. unbind clears those fields and listeners again.
 */
package st.lowlevel.consent.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConsentDialog_ViewBinding implements Unbinder {
  private ConsentDialog target;

  private View revokeView;

  private View allowView;

  @UiThread
  public ConsentDialog_ViewBinding(ConsentDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout, so the layout must contain
    // text1, text2, custom, button1 and button2.
    target.mBottomView = Utils.findRequiredView(source, android.R.id.custom, "field 'mBottomView'");
    view = Utils.findRequiredView(source, android.R.id.button2, "field 'mButtonRevoke' and method 'onClick'");
    target.mButtonRevoke = Utils.castView(view, android.R.id.button2, "field 'mButtonRevoke'", Button.class);
    revokeView = view;
    // The debouncing listener drops clicks that come in quick succession, so one tap cannot
    // advance past two items.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextSummary = Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'mTextSummary'", TextView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'mTextTitle'", TextView.class);
    // button1 gets only a click handler and no field, because ConsentDialog keeps no reference to
    // it.
    view = Utils.findRequiredView(source, android.R.id.button1, "method 'onClick'");
    allowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsentDialog target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomView = null;
    target.mButtonRevoke = null;
    target.mTextSummary = null;
    target.mTextTitle = null;

    // Removing the listeners stops the buttons from calling into a fragment that has been unbound.
    revokeView.setOnClickListener(null);
    revokeView = null;
    allowView.setOnClickListener(null);
    allowView = null;
  }
}
