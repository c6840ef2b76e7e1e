package com.dramemex.actions.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.annimon.stream.Stream;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.actions.bases.BaseMediaAction;
import com.dramemex.common.R;
import com.dramemex.models.interfaces.IMedia;
import com.telratro.vihosts.utils.Reflection;

import java.util.ArrayList;
import java.util.List;

/**
 * ActionFactory class
 */
public class ActionFactory {
    private static final String tag = "ActionFactory";
    /**
     * Shared static list; getAll returns this live list, so callers see later re-registration.
     */
    private static List<BaseMediaAction> registeredActions = new ArrayList<>();

    /**
     * May return null when the class cannot be instantiated.
     */
    static final BaseMediaAction createAction(String className) {
        return instantiateAction(className);
    }

    static final boolean isActionAvailable(@NonNull Context context, @NonNull IMedia media, @NonNull Vimedia vimedia, BaseMediaAction action) {
        return action.isAvailable(context, media, vimedia);
    }

    @Nullable
    private static BaseMediaAction instantiateAction(@NonNull String className) {
        try {
            // Each action class needs an empty constructor to be listed in the actions array.
            return Reflection.instantiateClassWithEmptyConstructor(className, BaseMediaAction.class);
        } catch (Exception e) {
            // A bad class name is logged and skipped instead of aborting registration.
            Log.e(tag, "Could not instantiate action: " + className, e);
        }

        return null;
    }

    /**
     * Gets registered actions.
     *
     * @return List of registered actions.
     */
    @NonNull
    public static List<BaseMediaAction> getAll() {
        return registeredActions;
    }

    /**
     * Gets available actions for given media.
     *
     * @param context The context to inflate text and verify availability.
     * @param media   The media.
     * @param vimedia Vimedia to check availability against.
     * @return List of available actions for given media.
     */
    @NonNull
    public static List<BaseMediaAction> getAvailable(@NonNull Context context, @NonNull IMedia media, @NonNull Vimedia vimedia) {
        return getAvailableStream(context, media, vimedia).toList();
    }

    /**
     * Gets available actions stream for given media.
     *
     * @param context The context to inflate text and verify availability.
     * @param media   The media.
     * @param vimedia Vimedia to check availability against.
     * @return Stream of available actions for given media.
     */
    @NonNull
    public static Stream<BaseMediaAction> getAvailableStream(@NonNull Context context, @NonNull IMedia media, @NonNull Vimedia vimedia) {
        // Keeps the registration order from the resource array, which drives the order of choices
        // shown.
        return Stream.of(registeredActions)
                .filter(new ActionAvailabilityPredicate(context, media, vimedia));
    }

    /**
     * Registers all supported actions.
     */
    public static void registerAll(@NonNull Context context) {
        final String[] classes = context.getResources().getStringArray(R.array.actions);

        // Clearing first makes repeated calls replace the set rather than duplicate it.
        registeredActions.clear();

        Stream.of(classes)
                .map(ActionInstantiator.instance)
                .withoutNulls()
                .forEach(ActionCollector.create(registeredActions));
    }
}
