/*
 * Multi-choice dialog over the lists argument, where each row is a list name. Its three buttons
 * cancel, tick every row, or confirm. Each button goes through a small callback object back to a
 * package-private method here. Auto-dismiss is off, so a button closes the dialog only if its
 * method does. Confirm reads the checked indices from the live dialog, maps them to lists and
 * passes them to onListsSelected, or shows a toast when nothing is checked.
 */
package com.dramemex.dialogs.bases;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.annimon.stream.Stream;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.dramemex.common.R;
import com.dramemex.models.Wiselist;
import com.dramemex.models.Wiselists;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListsDialog extends BaseFocusableDialogFragment implements MaterialDialog.ListCallbackMultiChoice
{
    /**
     * Required argument, injected in onCreate; row i maps to lists.get(i).
     */
    @Arg(key = "lists")
    public ArrayList<Wiselist> lists;

    private final MaterialDialog.SingleButtonCallback cancelCallback = new DismissCallback(this);
    private final MaterialDialog.SingleButtonCallback selectAllCallback = new SelectAllCallback(this);
    private final MaterialDialog.SingleButtonCallback confirmCallback = new ConfirmCallback(this);

    @StringRes
    protected abstract int getDialogTitle();

    @NonNull
    private List<String> getListNames()
    {
        return Stream.of(lists).map(ListNameFunction.instance).toList();
    }

    @StringRes
    protected abstract int getPositiveText();

    @Nullable
    public Wiselists getSelected()
    {
        Integer[] selectedIndices = getSelectedIndices();
        // Null when no dialog is showing.
        if (selectedIndices == null)
        {
            return null;
        }

        // Example: checked indices [0, 2] give a Wiselists of lists 0 and 2, in the order the
        // dialog reports them.
        List<Wiselist> selected = Stream.of(selectedIndices).map(ListItemFunction.create(lists)).toList();
        return new Wiselists(selected);
    }

    @Nullable
    public Integer[] getSelectedIndices()
    {
        MaterialDialog dialog = (MaterialDialog)getDialog();
        if (dialog == null)
        {
            return null;
        }
        return dialog.getSelectedIndices();
    }

    final void confirmSelection(MaterialDialog dialog, DialogAction which)
    {
        Wiselists selected = getSelected();
        // Confirm does not dismiss the dialog itself; closing after a valid choice is left to
        // onListsSelected.
        if (selected == null || selected.isEmpty())
        {
            Toast.makeText(getContext(), R.string.no_lists_selected, Toast.LENGTH_LONG).show();
        }
        else
        {
            onListsSelected(selected);
        }
    }

    /**
     * Reached from the cancel button through DismissCallback.
     */
    final void dismissDialog(MaterialDialog dialog, DialogAction which)
    {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FragmentArgs.inject(this);
        // Retained across configuration changes, so the lists and callback fields survive.
        setRetainInstance(true);
    }

    @NonNull
    @Override
    protected Dialog onCreateLwDialog(Bundle savedInstanceState)
    {
        return new MaterialDialog.Builder(getContext())
                .autoDismiss(false)
                .items(getListNames())
                .title(getDialogTitle())
                .negativeText(R.string.cancel)
                .neutralText(R.string.select_all)
                .positiveText(getPositiveText())
                .onNegative(cancelCallback)
                .onNeutral(selectAllCallback)
                .onPositive(confirmCallback)
                .itemsCallbackMultiChoice(null, this)
                .build();
    }

    protected void onListsSelected(@NonNull Wiselists lists)
    {
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text)
    {
        // Returning true allows every check change.
        return true;
    }

    /**
     * Used through ListNameFunction to label each row.
     */
    static final String getListName(Wiselist list)
    {
        return list.name;
    }

    static final Integer[] createIntegerArray(int x)
    {
        return new Integer[x];
    }

    final void selectAll(MaterialDialog dialog, DialogAction which)
    {
        if (lists.isEmpty())
        {
            return;
        }

        // Example: three lists give indices [0, 1, 2], since the range end is exclusive.
        Integer[] indices = (Integer[])Stream.range(0, lists.size()).toArray(IntegerArrayFactory.instance);
        dialog.setSelectedIndices(indices);
    }
}
