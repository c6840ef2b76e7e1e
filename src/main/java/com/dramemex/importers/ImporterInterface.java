/*
 * Wraps an importer class and reaches it only through reflection. The support check calls the
 * class's static method, and instantiate calls its (Context, File) constructor. isSupported and
 * safeInstantiate hand the throwing package-private methods to Callable.call through small
 * Callable classes, with false and null as the second argument.
 */
package com.dramemex.importers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telratro.vihosts.utils.Callable;
import com.telratro.vihosts.utils.Reflection;
import com.dramemex.importers.bases.BaseListImporter;

import java.io.File;

public class ImporterInterface {
    /**
     * Must match the order of the arguments array built in instantiate.
     */
    private static final Class[] constructorTypes = new Class[] { Context.class, File.class };

    private Class<? extends BaseListImporter> importerClass;

    public ImporterInterface(@NonNull Class<? extends BaseListImporter> importerClass) {
        this.importerClass = importerClass;
    }

    private boolean checkFileSupported(@NonNull File file) throws Exception {
        // Calls the importer's static isFileSupported(File) method
        return (Boolean) new Reflection.MethodBuilder(null, "isFileSupported")
                .addParam(File.class, file)
                .setStatic(importerClass)
                .execute();
    }

    final BaseListImporter createImporter(@NonNull Context context, @NonNull File file) throws Exception {
        return instantiate(context, file);
    }

    final Boolean isSupportedChecked(@NonNull File file) throws Exception {
        return checkFileSupported(file);
    }

    @NonNull
    public BaseListImporter instantiate(@NonNull Context context, @NonNull File file) throws Exception {
        Object[] objects = new Object[] { context, file };
        return Reflection.instantiateClassWithConstructor(importerClass.getName(), BaseListImporter.class, constructorTypes, objects);
    }

    public boolean isSupported(@NonNull File file) {
        // Routes through SupportCheckCallable and isSupportedChecked, with false as the default
        // argument.
        return Callable.call(new SupportCheckCallable(this, file), Boolean.valueOf(false));
    }

    @Nullable
    public BaseListImporter safeInstantiate(@NonNull Context context, @NonNull File file) {
        // Routes through InstantiateCallable and createImporter, with null as the default
        // argument; ImporterFactory removes null results.
        return Callable.call(new InstantiateCallable(this, context, file), null);
    }
}
