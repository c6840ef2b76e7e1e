/*
 * Carries player lifecycle events as strings inside a Bundle published on one action through the
 * EventManager, and turns them back into Callback calls on the receiving side. Senders need only a
 * Context and one of the static send methods. subscribe registers a single shared receiver for
 * that action and unsubscribe removes it, so one callback at a time receives events. onReceive
 * maps each event string to the matching callback method and only logs messages that are empty,
 * lack an event type or carry an unknown one.
 */
package com.belbelix.sdk.vast.player;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.VisibleForTesting;

import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.vast.EventManager;
import com.belbelix.sdk.vast.EventSubscriber;

import java.util.Collections;

/**
 * Publishes VAST player events through the {@link EventManager} and forwards
 * received events to a {@link Callback}.
 */

public class VastEventReceiver implements EventSubscriber {

    public interface Callback {

        void started();

        void completed();

        void closed();

        void clicked();

        void error();
    }

    /**
     * Events are matched by these strings alone, so the send methods and onReceive must use the
     * same action, key and type values.
     */
    private static final String ACTION_NATIVE = "com.belbelix.sdk.vast.player.action.VAST_EVENTS";
    private static final String EVENT_TYPE = "com.belbelix.sdk.vast.player.extra.EVENT_TYPE";


    private static final String STARTED = "started";
    private static final String COMPLETED = "completed";
    private static final String CLOSED = "closed";
    private static final String CLICKED = "clicked";
    private static final String ERROR = "error";

    /**
     * Each event travels as a Bundle with its type string under EVENT_TYPE, published on
     * ACTION_NATIVE, which is the only action subscribe registers for.
     */
    private static void sendEvent(@NonNull Context context, @NonNull String eventType) {
        final Bundle data = new Bundle();
        data.putString(EVENT_TYPE, eventType);
        EventManager.getInstance().publish(context, ACTION_NATIVE, data);
    }

    public static void sendStarted(@NonNull Context context) {
        sendEvent(context, STARTED);
    }

    public static void sendCompleted(@NonNull Context context) {
        sendEvent(context, COMPLETED);
    }

    public static void sendClosed(@NonNull Context context) {
        sendEvent(context, CLOSED);
    }

    public static void sendClicked(@NonNull Context context) {
        sendEvent(context, CLICKED);
    }

    public static void sendError(@NonNull Context context) {
        sendEvent(context, ERROR);
    }

    /**
     * Instance of the receiver to use along with the {@link EventManager} class.
     */
    @Nullable
    private static VastEventReceiver instance;

    /**
     * Instance of callback
     **/
    @NonNull
    private final Callback callback;

    @VisibleForTesting
    VastEventReceiver(@NonNull Callback callback) {
        this.callback = callback;
    }

    /**
     * Creates a receiver that forwards incoming events to the given callback and
     * subscribes it to the {@link EventManager}.
     *
     * @param callBack callback
     */
    @UiThread
    public static void subscribe(@NonNull Callback callBack) {
        // A second subscribe while a receiver is active is ignored, even with a different
        // callback; that callback gets nothing until unsubscribe has been called first.
        if (instance != null) {
            return; //already subscribed
        }

        instance = new VastEventReceiver(callBack);
        EventManager.getInstance().subscribe(instance, Collections.singletonList(ACTION_NATIVE));
    }

    /**
     * Unsubscribes the active receiver from the EventManager.
     */
    @UiThread
    public static void unsubscribe() {
        if (instance == null) {
            return;
        }

        // Clearing instance after unsubscribing lets a later subscribe register a new receiver
        // with a new callback.
        EventManager.getInstance().unsubscribe(instance);
        instance = null;
    }

    @Override
    public void onReceive(@NonNull Context context, @Nullable String action, @Nullable Bundle data) {
        final String logError;
        // A missing action or bundle, or a bundle without an event type, is only logged at debug
        // level. The action itself is never compared with ACTION_NATIVE.
        if (action == null || data == null) {
            logError = "NativeVastEventReceiver received empty message";
        } else {
            final String eventType = data.getString(EVENT_TYPE);
            if (eventType == null) {
                logError = "NativeVastEventReceiver received empty event type";
            } else {
                // Each known type calls one callback method and returns, skipping the debug log
                // below; an unknown string such as "paused" is logged as an error instead.
                switch (eventType) {
                    case STARTED: {
                        callback.started();
                        return;
                    }
                    case COMPLETED: {
                        callback.completed();
                        return;
                    }
                    case CLOSED: {
                        callback.closed();
                        return;
                    }
                    case ERROR: {
                        callback.error();
                        return;
                    }
                    case CLICKED: {
                        callback.clicked();
                        return;
                    }
                    default: {
                        Logger.error("Unknown event [" + eventType + "]");
                        return;
                    }
                }
            }
        }

        Logger.debug(logError);
    }
}
