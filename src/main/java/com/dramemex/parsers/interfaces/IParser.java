/*
 * Contract for turning a wiselist file's input stream into a Wiselist; canParse tells whether a
 * parser handles a given file type.
 */
package com.dramemex.parsers.interfaces;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dramemex.models.Wiselist;

import java.io.File;
import java.io.InputStream;

public interface IParser {
    boolean canParse(@Nullable String type);

    @NonNull
    Wiselist create(@NonNull File wiselistFile, @NonNull InputStream data, boolean databaseCompatible) throws Exception;
}
