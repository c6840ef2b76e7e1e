/*
 * Picks and builds the reader for a uri by walking a fixed list of reader classes in order. Each
 * class is wrapped in a ReaderInterface and kept only if its static support check accepts the uri;
 * it is then constructed. The first non-null instance is returned, and null if none succeeds. The
 * package-private static helpers are what the predicate and mapping function objects call back
 * into.
 */
package com.dramemex.readers;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Stream;
import com.dramemex.readers.bases.BaseReader;
import com.dramemex.readers.modules.Base64Reader;
import com.dramemex.readers.modules.ContentReader;
import com.dramemex.readers.modules.FileReader;
import com.dramemex.readers.modules.FnpasteReader;
import com.dramemex.readers.modules.GistReader;
import com.dramemex.readers.modules.Hastebin;
import com.dramemex.readers.modules.NetworkReader;
import com.dramemex.readers.modules.PastebinReader;
import com.dramemex.readers.modules.PasteeeReader;
import com.dramemex.readers.modules.PastieReader;

import java.util.Arrays;
import java.util.List;

public class ReaderFactory {
    /**
     * Order is priority: earlier classes are tried first, so a uri accepted by several readers
     * goes to the one listed highest.
     */
    private static List<Class<? extends BaseReader>> readerClasses = Arrays.asList(
            Base64Reader.class,
            ContentReader.class,
            FileReader.class,
            FnpasteReader.class,
            GistReader.class,
            Hastebin.class,
            PastebinReader.class,
            PasteeeReader.class,
            PastieReader.class,
            NetworkReader.class
    );

    static final BaseReader instantiateReader(@NonNull Context context, @NonNull Uri uri, ReaderInterface reader) {
        return reader.safeInstantiate(context, uri);
    }

    static final boolean isReaderSupported(@NonNull Uri uri, ReaderInterface reader) {
        return reader.isSupported(uri);
    }

    /**
     * Create a reader instance that will process the specified uri.
     *
     * @param context the context.
     * @param uri the uri.
     * @return the reader instance of the provided uri otherwise <code>null</code>.
     */
    @Nullable
    public static BaseReader create(@NonNull Context context, @NonNull Uri uri) {
        // A supported class whose construction fails maps to null and is dropped by withoutNulls,
        // so the next supported class gets its turn.
        return (BaseReader) Stream.of(readerClasses)
                .map(ReaderInterfaceMapper.instance)
                .filter(new UriSupportPredicate(uri))
                .map(new ReaderInstantiateFunction(context, uri))
                .withoutNulls()
                .findFirst()
                .orElse(null);
    }

    @Nullable
    public static BaseReader create(@NonNull Context context, @NonNull String url) {
        // Parses the string without validating it and defers to the Uri overload.
        return create(context, Uri.parse(url));
    }
}
