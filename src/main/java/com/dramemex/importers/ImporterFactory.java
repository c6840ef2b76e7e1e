/*
 * Picks an importer for a file. Each importer class, in list order, is wrapped in an
 * ImporterInterface and checked with isSupported. Supported ones are instantiated, null instances
 * are dropped, and the first remaining importer is returned. If none is left, the result is null.
 */
package com.dramemex.importers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Stream;
import com.dramemex.importers.bases.BaseListImporter;
import com.dramemex.importers.modules.FileImporter;
import com.dramemex.importers.modules.FolderImporter;
import com.dramemex.importers.modules.PackageImporter;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ImporterFactory {
    /**
     * The order is the priority: an earlier class that both supports the file and instantiates
     * wins over later ones.
     */
    private final static List<Class<? extends BaseListImporter>> importerClasses = Arrays.asList(
            PackageImporter.class,
            FileImporter.class,
            FolderImporter.class
    );

    @Nullable
    public static BaseListImporter create(@NonNull Context context, @NonNull File file) {
        return Stream.of(importerClasses)
                .map(ImporterInterfaceMapper.mapper)
                .filter(new SupportedPredicate(file))
                .map(new InstantiateFunction(context, file))
                .withoutNulls()
                .findFirst()
                .orElse(null);
    }

    static final BaseListImporter instantiateImporter(@NonNull Context context, @NonNull File file, ImporterInterface importer) {
        return importer.safeInstantiate(context, file);
    }

    static final boolean isImporterSupported(@NonNull File file, ImporterInterface importer) {
        return importer.isSupported(file);
    }
}
