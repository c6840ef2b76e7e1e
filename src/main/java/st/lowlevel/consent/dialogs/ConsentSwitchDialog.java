/*
 * Lists consent items as ConsentSwitchItem rows on BaseConsentListDialog, with an extra line of
 * content telling the user to press an item for details. Tapping a row opens the item's detail
 * dialog without the toggle button. Arguments come from ConsentSwitchDialogBuilder.
 */
package st.lowlevel.consent.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.annimon.stream.Stream;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;
import java.util.List;

import st.lowlevel.consent.R;
import st.lowlevel.consent.dialogs.bases.BaseConsentListDialog;
import st.lowlevel.consent.items.ConsentSwitchItem;
import st.lowlevel.consent.models.ConsentItem;

@FragmentWithArgs
public class ConsentSwitchDialog extends BaseConsentListDialog<ConsentSwitchItem> {

    public static void showDialog(@NonNull FragmentActivity activity, @NonNull List<ConsentItem> items) {
        ArrayList<ConsentItem> list = new ArrayList<>(items);
        new ConsentSwitchDialogBuilder(list).build().showAllowingStateLoss(activity);
    }

    @NonNull
    @Override
    protected MaterialDialog.Builder onCreateDialogBuilder(@NonNull Context context) {
        // The leading newline separates the hint from whatever the base builder puts above it.
        String details = "\n" + getString(R.string.cm_press_to_show_details);
        return super.onCreateDialogBuilder(context).content(details);
    }

    @NonNull
    @Override
    protected List<ConsentSwitchItem> onCreateItems(@NonNull List<ConsentItem> items) {
        return Stream.of(items)
                .map(ConsentSwitchItem::new)
                .toList();
    }

    @Override
    protected void onClick(@NonNull ConsentItem item) {
        // false hides the toggle button in the detail dialog, so the dialog only shows the text
        // and consent is not changed there.
        ConsentItemDialog.showDialog(getActivity(), item, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before the base onCreate, so items is already set when it runs.
        ConsentSwitchDialogBuilder.injectArguments(this);
        super.onCreate(savedInstanceState);
    }
}
