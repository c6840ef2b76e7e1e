/*
 * A mutable list of Wiselist entries keyed by their files. Lookups and removals go through
 * Wiselist.equals(File), so addUnique replaces an entry for the same file instead of duplicating
 * it. deleteAll removes the files on disk but leaves the entries in the list.
 */
package com.dramemex.models;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Wiselists extends ArrayList<Wiselist> {

    public Wiselists() {
    }

    public Wiselists(Collection<? extends Wiselist> collection) {
        super(collection);
    }

    static final boolean isFileOf(@NonNull File file, Wiselist wiselist) {
        return wiselist.equals(file);
    }

    private boolean deleteFile(@NonNull Wiselist wiselist) {
        File file = wiselist.getFile();
        // False both when the entry has no file and when the filesystem refuses the delete.
        return (file != null) && file.delete();
    }

    @NonNull
    public static Wiselists empty() {
        return new Wiselists();
    }

    @NonNull
    public static Wiselists singleton(@NonNull Wiselist wiselist) {
        return new Wiselists(Collections.singleton(wiselist));
    }

    final boolean delete(Wiselist wiselist) {
        return deleteFile(wiselist);
    }

    /**
     * Drops the first entry with the same file before appending, so the new entry ends up last;
     * entries without a file are always appended.
     */
    public boolean addUnique(@NonNull Wiselist wiselist) {
        File file = wiselist.getFile();
        if (file != null) {
            removeFile(file);
        }

        return add(wiselist);
    }

    /**
     * Counts only the files actually deleted; for three entries where one has no file, the result
     * is at most 2.
     */
    public int deleteAll() {
        return (int) Stream.of(this)
                           .filter(this::delete)
                           .count();
    }

    /**
     * Returns the first entry whose file equals the given one, or null.
     */
    public Wiselist get(@NonNull File file) {
        return Stream.of(this)
                     .filter(wiselist -> isFileOf(file, wiselist))
                     .findFirst()
                     .orElse(null);
    }

    @NonNull
    public List<File> getFileList() {
        return Stream.of(this)
                     .map(Wiselist::getFile)
                     .toList();
    }

    public boolean removeFile(@NonNull File file) {
        Wiselist wiselist = get(file);
        return (wiselist != null) && remove(wiselist);
    }

}
