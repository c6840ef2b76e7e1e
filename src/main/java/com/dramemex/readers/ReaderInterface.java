/*
 * Adapts a reader class for reflective use: it asks the class's static isUriSupported(Uri) whether
 * it handles a uri, and it calls the class's (Context, Uri) constructor. instantiate and the
 * package-private Internal methods throw. isSupported and safeInstantiate route those calls
 * through callables into a wrapper, giving false or null as the fallback value.
 */
package com.dramemex.readers;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telratro.vihosts.utils.Callable;
import com.telratro.vihosts.utils.Reflection;
import com.dramemex.readers.bases.BaseReader;

public class ReaderInterface {
    /**
     * Parameter types of the required constructor; they must stay in the same order as the values
     * array built in instantiate.
     */
    private static final Class[] constructorTypes = {Context.class, Uri.class};
    private Class<? extends BaseReader> readerClass;

    public ReaderInterface(@NonNull Class<? extends BaseReader> readerClass) {
        this.readerClass = readerClass;
    }

    private boolean checkUriSupported(@NonNull Uri uri) throws Exception {
        // Invoked with a null target plus setStatic, so every reader class needs a static
        // isUriSupported(Uri) that returns a boolean.
        return (Boolean) new Reflection.MethodBuilder(null, "isUriSupported")
                .addParam(Uri.class, uri)
                .setStatic(readerClass)
                .execute();
    }

    final BaseReader instantiateInternal(@NonNull Context context, @NonNull Uri uri) throws Exception {
        return instantiate(context, uri);
    }

    final Boolean isSupportedInternal(@NonNull Uri uri) throws Exception {
        return checkUriSupported(uri);
    }

    @NonNull
    public BaseReader instantiate(@NonNull Context context, @NonNull Uri uri) throws Exception {
        Object[] values = {context, uri};
        return Reflection.instantiateClassWithConstructor(readerClass.getName(), BaseReader.class,
                constructorTypes, values);
    }

    public boolean isSupported(@NonNull Uri uri) {
        return Callable.call(new SupportCheckCallable(this, uri), false);
    }

    @Nullable
    public BaseReader safeInstantiate(@NonNull Context context, @NonNull Uri uri) {
        return Callable.call(new InstantiateCallable(this, context, uri), null);
    }
}
