/*
 * Looks up the title and subtitle text views of a consent row holder and clears them on unbind;
 * subclass bindings set their own fields on top and call this unbind last.
 */
package st.lowlevel.consent.items.bases;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseConsentListItem$ViewHolder_ViewBinding implements Unbinder {
  private BaseConsentListItem.ViewHolder target;

  @UiThread
  public BaseConsentListItem$ViewHolder_ViewBinding(BaseConsentListItem.ViewHolder target,
      View source) {
    this.target = target;

    // Both ids are required, so a layout without them fails when the holder is created.
    target.textSubtitle = Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'textSubtitle'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'textTitle'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BaseConsentListItem.ViewHolder target = this.target;
    // The target is nulled on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSubtitle = null;
    target.textTitle = null;
  }
}
