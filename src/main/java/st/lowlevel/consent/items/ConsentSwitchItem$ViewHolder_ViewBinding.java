/*
 * Binds the switch of a ConsentSwitchItem holder and releases it, layered on the base binding that
 * handles the two text views.
 */
package st.lowlevel.consent.items;

import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.internal.Utils;

import st.lowlevel.consent.items.bases.BaseConsentListItem$ViewHolder_ViewBinding;

public class ConsentSwitchItem$ViewHolder_ViewBinding extends BaseConsentListItem$ViewHolder_ViewBinding {
  private ConsentSwitchItem.ViewHolder target;

  @UiThread
  public ConsentSwitchItem$ViewHolder_ViewBinding(ConsentSwitchItem.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the checkbox id is missing or is not a SwitchCompat, so the
    // row layout must provide one.
    target.switchBox = Utils.findRequiredViewAsType(source, android.R.id.checkbox, "field 'switchBox'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    ConsentSwitchItem.ViewHolder target = this.target;
    // Unbinding is one-shot: the target is cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchBox = null;

    // The base unbind runs last, after this class's own field is cleared.
    super.unbind();
  }
}
