/*
 * A consent row with a switch that both shows and changes the consent. Binding sets the switch
 * from the current ConsentInfo, and toggling it writes the new value back through mItem.set.
 * Unbinding drops the listener so a recycled holder stops writing to this item.
 */
package st.lowlevel.consent.items;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.BindView;

import st.lowlevel.consent.R;
import st.lowlevel.consent.items.bases.BaseConsentListItem;
import st.lowlevel.consent.models.ConsentInfo;
import st.lowlevel.consent.models.ConsentItem;

public class ConsentSwitchItem extends BaseConsentListItem<ConsentSwitchItem.ViewHolder> {

    public ConsentSwitchItem(@NonNull ConsentItem item) {
        super(item);
    }

    @Override
    protected void bindView(@NonNull ViewHolder holder, @Nullable ConsentInfo consentInfo) {
        super.bindView(holder, consentInfo);

        // A missing record counts as off, so the switch stays unchecked until consent is first
        // given.
        boolean checked = (null != consentInfo && consentInfo.granted);
        // The switch is set with no listener attached (a holder rebound in place still holds the
        // last one), so restoring its state never calls mItem.set.
        holder.switchBox.setOnCheckedChangeListener(null);
        holder.switchBox.setChecked(checked);
        holder.switchBox.setOnCheckedChangeListener((b, c) -> {
            // Writes the switch's new state straight to the item this row was built for.
            mItem.set(c);
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cm_item_consent_switch;
    }

    @Override
    @NonNull
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    @Override
    public void unbindView(@NonNull ViewHolder holder) {
        super.unbindView(holder);
        // Without this, a holder reused for another row could still change this item when its
        // switch is toggled.
        holder.switchBox.setOnCheckedChangeListener(null);
    }

    public static class ViewHolder extends BaseConsentListItem.ViewHolder {

        @BindView(android.R.id.checkbox)
        public SwitchCompat switchBox;

        public ViewHolder(@NonNull View view) {
            super(view);
        }

    }

}
