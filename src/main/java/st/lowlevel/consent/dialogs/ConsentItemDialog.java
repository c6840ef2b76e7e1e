/*
 * Dialog fragment that shows one consent item's title and HTML summary with a close button. When
 * showButton is set, a positive button toggles the item's consent. Arguments come from
 * ConsentItemDialogBuilder, and the instance is retained across configuration changes.
 */
package st.lowlevel.consent.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.CmDialogFragment;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import st.lowlevel.consent.R;
import st.lowlevel.consent.models.ConsentItem;

@FragmentWithArgs
public class ConsentItemDialog extends CmDialogFragment {

    @Arg(key = "item")
    ConsentItem item;

    /**
     * Optional argument; when it is absent it stays false, and the dialog then has only the close
     * button.
     */
    @Arg(key = "showButton", required = false)
    boolean showButton;

    @StringRes
    private int getButtonTextRes() {
        // The label is chosen from the item's state when the dialog is built. A granted item
        // offers "revoke" and any other state offers "allow".
        return item.isGranted() ? R.string.cm_revoke : R.string.cm_allow;
    }

    public static void showDialog(@NonNull FragmentActivity activity, @NonNull ConsentItem item) {
        showDialog(activity, item, false);
    }

    public static void showDialog(@NonNull FragmentActivity activity, @NonNull ConsentItem item, boolean showButton) {
        new ConsentItemDialogBuilder(item)
                .showButton(showButton)
                .build()
                .showAllowingStateLoss(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConsentItemDialogBuilder.injectArguments(this);
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                .content(item.summary, true)
                .title(item.title)
                .negativeText(R.string.cm_close);

        if (showButton) {
            builder.positiveText(getButtonTextRes());
            // Pressing the button toggles the item's consent. The label is not updated afterwards,
            // because it was fixed when the dialog was built.
            builder.onPositive((d, which) -> item.toggle());
        }

        return builder.build();
    }
}
