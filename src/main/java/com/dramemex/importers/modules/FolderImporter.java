/*
 * Imports every list in a directory tree and then removes the source directory. Listed entries
 * pass through FolderItemConsumer to importItem and importEntry, which recurse into subdirectories
 * and hand files to importFile, all adding to one shared Wiselists.
 */
package com.dramemex.importers.modules;

import android.content.Context;
import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.dramemex.models.Wiselists;
import com.dramemex.models.Wisetype;
import com.dramemex.utils.DirUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStream;

public class FolderImporter extends FileImporter {
    public static boolean isFileSupported(@NonNull File file) {
        return file.isDirectory();
    }

    private static final FilenameFilter filter = ExtensionFilter.filter;

    /**
     * Returns true when the parent directory is a directory or when the entry name has an
     * extension that Wisetype accepts.
     */
    final static boolean isImportable(File dir, String name) {

        return dir.isDirectory() || Wisetype.isExtensionValid(name);
    }

    private boolean importFile(@NonNull Wiselists wiselists, @NonNull File file) {
        boolean successful = false;
        File target = getTargetFile(file);

        // A failure is swallowed and the file is not deleted here, and the remaining entries still
        // import.
        try (InputStream inputStream = new FileInputStream(file)) {
            wiselists.add(
                createList(file, target, inputStream));
            successful = true;
        } catch (Exception ignored) {
        }

        return successful;
    }

    private void importFolder(@NonNull Wiselists wiselists, @NonNull File origin) {
        File[] files = origin.listFiles(filter);

        // listFiles returns null when the path is not a directory or cannot be read, which ends
        // that branch with nothing added.
        if (files == null) return;

        Stream.of(files).forEach(new FolderItemConsumer(this, wiselists));
    }

    private void importEntry(@NonNull Wiselists wiselists, @NonNull File file) {
        if (file.isDirectory()) {
            importFolder(wiselists, file);
        } else {
            importFile(wiselists, file);
        }
    }

    public FolderImporter(@NonNull Context context, @NonNull File file) {
        super(context, file);
    }

    final void importItem(@NonNull Wiselists wiselists, File file) {
        importEntry(wiselists, file);
    }

    @Override
    protected Wiselists onExecute() {
        Wiselists wiselists = new Wiselists();
        File origin = getFile();

        importFolder(wiselists, origin);
        // Runs after the whole tree has been walked, whether or not any entry imported.
        DirUtils.delete(origin, false);

        return wiselists;
    }
}
