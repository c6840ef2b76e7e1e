/*
 * Resolves the advertising id once in the background and shares it through static state.
 * initialize maps the context through the providers on the io scheduler. Success and failure both
 * end in publish, which stores the id (null on failure), sets ready and drains queued consumers
 * under the class lock. get, getId and isAvailable read the stored id directly, while getAsync and
 * wait hold callers back until ready.
 */
package com.dramemex.identifier;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Function;
import com.dramemex.identifier.impl.AmazonAdvertisingId;
import com.dramemex.identifier.impl.GoogleAdvertisingId;
import com.dramemex.identifier.interfaces.IAdvertisingId;
import com.dramemex.utils.ProcessUtils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdvertisingIdManager {
    private static AdvertisingId currentId;
    /**
     * Set after subscribing, so repeated initialize calls return early.
     */
    private static boolean initialized;
    /**
     * Set by the first publish and never cleared; it decides whether getAsync queues a consumer or
     * answers at once.
     */
    private static boolean ready;
    /**
     * Google is tried first; Amazon is tried only when Google throws or returns null.
     */
    private static final List<IAdvertisingId> providers = Arrays.asList(
            new GoogleAdvertisingId(),
            new AmazonAdvertisingId()
    );

    static final AdvertisingId queryId(Context context) throws Exception {
        return lookupId(context);
    }

    static final AdvertisingId queryProvider(@NonNull Context context, IAdvertisingId provider) throws Throwable {
        return provider.get(context);
    }

    /* Reports to a waiting consumer whether an id was found */
    static final void notifyConsumer(@NonNull Consumer<Boolean> consumer, AdvertisingId advertisingId) {
        consumer.accept(advertisingId != null);
    }

    static final void storeId(AdvertisingId advertisingId) {
        publish(advertisingId);
    }

    static final void dispatchId(AdvertisingId advertisingId, Consumer<AdvertisingId> consumer) {
        consumer.accept(advertisingId);
    }

    static final void handleError(Throwable throwable) {
        publishFailure(throwable);
    }

    @NonNull
    private static AdvertisingId lookupId(@NonNull Context context) throws Exception {
        // Function.Util.safe turns a provider exception into null, withoutNulls drops it, and
        // findFirst stops at the first hit; when no provider yields an id, Optional.get throws
        // NoSuchElementException, which reaches ErrorHandler.
        return Stream.of(providers)
                .map(Function.Util.safe(new IdLookup(context)))
                .withoutNulls()
                .findFirst().get();
    }

    private static void publish(AdvertisingId advertisingId) {
        // The lock stops a getAsync call from queueing after the drain, where it would never be
        // called.
        synchronized (AdvertisingIdManager.class) {
            currentId = advertisingId;
            ready = true;
            Stream.of(pendingConsumers)
                    .forEach(new IdDispatcher(advertisingId));
            pendingConsumers.clear();
        }
    }

    /**
     * The throwable is discarded; failure shows only as a null id.
     */
    private static void publishFailure(@NonNull Throwable throwable) {
        publish(null);
    }

    @Nullable
    public static AdvertisingId get() {
        return currentId;
    }

    private static final List<Consumer<AdvertisingId>> pendingConsumers = new ArrayList<>();

    /**
     * Queued consumers later run on the publishing thread with the id, which may be null.
     */
    public static void getAsync(@NonNull Consumer<AdvertisingId> consumer) {
        synchronized (AdvertisingIdManager.class) {
            if (!ready) {
                pendingConsumers.add(consumer);
            } else {
                consumer.accept(currentId);
            }
        }
    }

    @Nullable
    public static String getId() {
        return (currentId == null
                ? null
                : currentId.id);
    }

    @SuppressLint("CheckResult")
    public static void initialize(@NonNull Context context) {
        // Outside the main process nothing is resolved, so queued consumers are never called.
        if (initialized || !ProcessUtils.isMain(context)) {
            return;
        }

        Single.just(context)
                .map(IdResolver.instance)
                .subscribeOn(Schedulers.io())
                .subscribe(IdStorer.instance, ErrorHandler.instance);
        initialized = true;
    }

    public synchronized static boolean isAvailable() {
        return currentId != null;
    }

    public static void wait(@NonNull Consumer<Boolean> consumer) {
        synchronized (AdvertisingIdManager.class) {
            if (!ready) {
                getAsync(new WaitCallback(consumer));
            } else {
                consumer.accept(isAvailable());
            }
        }
    }
}
