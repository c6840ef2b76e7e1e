/*
 * Stateless stream filter that keeps the updates for which Update.isCompatibleArch returns true;
 * because it has no fields, getInstance hands every caller the same instance.
 */
package com.telratro.simpleupdater.models;

import com.annimon.stream.function.Predicate;

final class CompatibleArchPredicate implements Predicate<Update> {

    private static final CompatibleArchPredicate INSTANCE = new CompatibleArchPredicate();

    private CompatibleArchPredicate() {
        // Do nothing
    }

    public static Predicate<Update> getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Update update) {
        return update.isCompatibleArch();
    }
}
