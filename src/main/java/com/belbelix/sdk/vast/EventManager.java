package com.belbelix.sdk.vast;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's in-process event bus: events published for an action reach that action's subscribers
 * on the main thread.
 */
public final class EventManager {

    @NonNull
    private static final EventManager INSTANCE = new EventManager();

    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    @NonNull
    private final Map<EventSubscriber, Collection<String>> subscribers = new HashMap<>();

    private EventManager() {
    }

    @NonNull
    public static EventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribe(@NonNull EventSubscriber subscriber, @NonNull Collection<String> actions) {
        subscribers.put(subscriber, new ArrayList<>(actions));
    }

    public synchronized void unsubscribe(@Nullable EventSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void publish(@NonNull final Context context, @NonNull final String action, @Nullable final Bundle data) {
        final List<EventSubscriber> receivers = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<EventSubscriber, Collection<String>> entry : subscribers.entrySet()) {
                if (entry.getValue().contains(action)) {
                    receivers.add(entry.getKey());
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventSubscriber receiver : receivers) {
                    receiver.onReceive(context, action, data);
                }
            }
        });
    }
}
