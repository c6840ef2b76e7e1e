/*
 * Builds the fragment's dialog from a subclass's material dialog, then clears the window flags
 * that block focus and keyboard input. onCreateDialog is final, so every dialog passes through
 * onDialogCreated before it is returned.
 */
package st.lowlevel.consent.dialogs.bases;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.CmDialogFragment;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;

public abstract class BaseFocusableDialogFragment extends CmDialogFragment {

    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = onCreateMaterialDialog(savedInstanceState);
        // Runs before the dialog is handed back, so the flags are cleared before it is shown.
        onDialogCreated(dialog);
        return dialog;
    }

    @NonNull
    protected abstract MaterialDialog onCreateMaterialDialog(Bundle savedInstanceState);

    protected void onDialogCreated(@NonNull Dialog dialog) {
        Window window = dialog.getWindow();

        // Without a window there are no flags to clear, and the dialog is returned as built.
        if (null == window) {
            return;
        }

        // Clear the flags that keep the window from taking focus and input
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

}
