/*
 * Imports one list file: onExecute picks the storage target, and createList parses the source
 * through parseList and only then moves it there, by rename or by copy and delete. Any failure
 * leaves the returned Wiselists empty and deletes the source. The folder and ZIP importers reuse
 * createList and parseList.
 */
package com.dramemex.importers.modules;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dramemex.importers.bases.BaseListImporter;
import com.dramemex.models.Wiselist;
import com.dramemex.models.Wiselists;
import com.dramemex.models.factories.WiselistFactory;
import com.dramemex.preferences.WiselistPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class FileImporter extends BaseListImporter {
    /**
     * Accepts any regular file, because the content is only checked later by parseList.
     */
    public static boolean isFileSupported(@NonNull File file) {
        return file.isFile();
    }

    public FileImporter(@NonNull Context context, @NonNull File file) {
        super(context, file);
    }

    @NonNull
    protected Wiselist createList(@NonNull File fileOrigin,
            @NonNull File fileTarget,
            @NonNull InputStream inputStream) throws Exception {
        // Parsing runs before the move, so a list that fails validation is never placed in
        // storage.
        Wiselist wiselist = parseList(fileTarget, inputStream);
        // A rename cannot cross mounts, so a copy followed by deleting the source is the fallback.
        boolean added = fileOrigin.renameTo(fileTarget) || copyAndDelete(fileOrigin, fileTarget);

        // A failed move counts as a failed import, so onExecute deletes the source.
        if (!added) {
            throw new Exception();
        } else {
            return wiselist;
        }
    }

    private static boolean copyAndDelete(@NonNull File source, @NonNull File target) {
        try (InputStream in = new FileInputStream(source);
                OutputStream out = new FileOutputStream(target)) {
            IOUtils.copy(in, out);
        } catch (IOException e) {
            // Removes the partly written target, so a failed copy leaves no file behind in
            // storage.
            target.delete();
            return false;
        }
        // The source is removed only after the copy has completed.
        source.delete();
        return true;
    }

    @Override
    protected Wiselists onExecute() {
        Wiselists wiselists = new Wiselists();
        File file = getFile();
        // The target is fixed before the source is opened, so parseList works against the
        // destination path rather than the original.
        File target = getTargetFile(file);

        try (InputStream inputStream = new FileInputStream(file)) {
            wiselists.add(
                createList(file, target, inputStream));
        } catch (Exception ignored) {
            file.delete();
        }

        return wiselists;
    }

    @NonNull
    protected Wiselist parseList(@NonNull File file,
            @NonNull InputStream inputStream) throws Exception {
        Wiselist wiselist = WiselistFactory.create(file, inputStream, true);

        if (!wiselist.isValid(true)) {
            throw new Exception();
        }

        // The creation date is recorded only when nothing exists at the target yet, so a file
        // already at that path keeps its date, while the last update is set on every import.
        if (!file.exists()) {
            WiselistPreferences.setCreationDate(wiselist);
        }

        WiselistPreferences.setLastUpdate(wiselist);

        return wiselist;
    }
}
