/*
 * A plain consent row that inherits title and subtitle binding from BaseConsentListItem and only
 * supplies its own layout and a holder with no extra views.
 */
package st.lowlevel.consent.items;

import android.support.annotation.NonNull;
import android.view.View;

import st.lowlevel.consent.R;
import st.lowlevel.consent.items.bases.BaseConsentListItem;
import st.lowlevel.consent.models.ConsentItem;

public class ConsentListItem extends BaseConsentListItem<ConsentListItem.ViewHolder> {

    public ConsentListItem(@NonNull ConsentItem item) {
        super(item);
    }

    @Override
    public int getLayoutRes() {
        // This layout must contain the text1 and text2 views, which the base holder binds as
        // required views.
        return R.layout.cm_item_consent;
    }

    @Override
    @NonNull
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    public static class ViewHolder extends BaseConsentListItem.ViewHolder {

        public ViewHolder(@NonNull View view) {
            super(view);
        }

    }

}
