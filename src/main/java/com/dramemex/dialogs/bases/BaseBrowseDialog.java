/*
 * Folder browser shown in a list dialog. It opens on the folder argument or on external storage,
 * and shows the children that pass the subclass's filter. Picking a folder descends into it, and
 * picking a file hands it to onFileSelected. navigateTo is the one place that reloads
 * currentFolder and entries, and refreshDialog then pushes the names and path into the live
 * dialog. A leading ".." row appears whenever a parent exists, so getContentsArray and getEntryAt
 * share a one-row offset.
 */
package com.dramemex.dialogs.bases;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.LwDialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.annimon.stream.Stream;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.dramemex.utils.KeyEventUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseBrowseDialog extends LwDialogFragment implements MaterialDialog.ListCallback, DialogInterface.OnKeyListener
{
    /**
     * Optional start path; null or empty falls back to external storage.
     */
    @Arg(key = "folder", required = false)
    public String folder;

    private File currentFolder;
    private List<File> entries = new ArrayList<>();
    private FileFilter fileFilter;

    private void navigateUp()
    {
        if (!canGoUp())
        {
            return;
        }

        File parentFolder = currentFolder.getParentFile();
        navigateTo(parentFolder);
    }

    private void navigateTo(@NonNull File folder)
    {
        entries.clear();
        currentFolder = folder;
        File[] files = folder.listFiles(fileFilter);
        // listFiles gives null when the folder cannot be read or is not a directory, which leaves
        // the list empty.
        if (files != null)
        {
            Collections.addAll(entries, files);
        }
        // File's natural order compares pathnames, so folders and files are interleaved.
        Collections.sort(entries);
        refreshDialog();
    }

    protected boolean canGoUp()
    {
        return (currentFolder.getParent() != null);
    }

    @NonNull
    protected String[] getContentsArray()
    {
        List<String> names = Stream.of(entries).map(FileNameFunction.instance).toList();
        if (canGoUp())
        {
            // Example: entries [a, b] with a parent give [.., a, b], and getEntryAt maps row 1
            // back to a.
            names.add(0, "..");
        }
        return (String[])Stream.of(names).toArray(StringArrayFactory.instance);
    }

    @NonNull
    private File getEntryAt(int index)
    {
        boolean canGoUp = canGoUp();
        if (canGoUp && index == 0)
        {
            return currentFolder.getParentFile();
        }
        // Skip the ".." item shown first when the parent folder is reachable
        index = (canGoUp ? index - 1 : index);
        return entries.get(index);
    }

    @NonNull
    protected File getInitialFolder()
    {
        if (TextUtils.isEmpty(folder))
        {
            return Environment.getExternalStorageDirectory();
        }
        return new File(folder);
    }

    @NonNull
    protected abstract FileFilter onCreateFileFilter();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The filter must exist before the first navigateTo passes it to listFiles.
        fileFilter = onCreateFileFilter();
        File initialFolder = getInitialFolder();
        navigateTo(initialFolder);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Auto-dismiss is off so that a pick keeps the dialog open while its items are replaced.
        return new MaterialDialog.Builder(getContext())
                .autoDismiss(false)
                .items(getContentsArray())
                .itemsCallback(this)
                .keyListener(this)
                .title(currentFolder.getPath())
                .build();
    }

    protected void onFileSelected(@NonNull File file)
    {
    }

    protected void onFolderSelected(@NonNull File folder)
    {
        navigateTo(folder);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Back climbs one level and is reported as handled even at the root, where navigateUp does
        // nothing.
        if (KeyEventUtils.isKeyUp(event, KeyEvent.KEYCODE_BACK))
        {
            navigateUp();
            return true;
        }
        return false;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text)
    {
        File selectedEntry = getEntryAt(position);
        if (selectedEntry.isDirectory())
        {
            onFolderSelected(selectedEntry);
        }
        else
        {
            onFileSelected(selectedEntry);
        }
    }

    private void refreshDialog()
    {
        MaterialDialog dialog = (MaterialDialog)getDialog();
        // The dialog is null on the first navigateTo from onCreate; onCreateDialog later builds
        // from the entries already loaded.
        if (dialog == null)
        {
            return;
        }

        dialog.setItems(getContentsArray());
        dialog.setTitle(currentFolder.getPath());
    }

    /**
     * Used through StringArrayFactory when the name stream becomes a String[].
     */
    static final String[] createStringArray(int x)
    {
        return new String[x];
    }
}
