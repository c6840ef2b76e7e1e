/*
 * Lists consent items as ConsentListItem rows built on BaseConsentListDialog. Tapping a row opens
 * that item's detail dialog with its allow/revoke button. Arguments come from
 * ConsentListDialogBuilder.
 */
package st.lowlevel.consent.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.annimon.stream.Stream;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;
import java.util.List;

import st.lowlevel.consent.dialogs.bases.BaseConsentListDialog;
import st.lowlevel.consent.items.ConsentListItem;
import st.lowlevel.consent.models.ConsentItem;

@FragmentWithArgs
public class ConsentListDialog extends BaseConsentListDialog<ConsentListItem> {

    public static void showDialog(@NonNull FragmentActivity activity, @NonNull List<ConsentItem> items) {
        // The list is copied into an ArrayList because the builder stores it as a parcelable array
        // list.
        ArrayList<ConsentItem> list = new ArrayList<>(items);
        new ConsentListDialogBuilder(list)
                .build()
                .showAllowingStateLoss(activity);
    }

    @Override
    protected void onClick(@NonNull ConsentItem item) {
        // true shows the toggle button, so the user can change consent from the detail dialog.
        ConsentItemDialog.showDialog(getActivity(), item, true);
    }

    @NonNull
    @Override
    protected List<ConsentListItem> onCreateItems(@NonNull List<ConsentItem> items) {
        return Stream.of(items)
                .map(ConsentListItem::new)
                .toList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before the base onCreate, so items is already set when the base class's
        // onCreate runs.
        ConsentListDialogBuilder.injectArguments(this);
        super.onCreate(savedInstanceState);
    }
}
