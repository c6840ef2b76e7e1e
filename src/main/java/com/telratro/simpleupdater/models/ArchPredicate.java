/*
 * Stream filter that matches updates built for one given architecture, or for no particular
 * architecture, by delegating to Update.isArch.
 */
package com.telratro.simpleupdater.models;

import com.annimon.stream.function.Predicate;

final class ArchPredicate implements Predicate<Update> {

    private final String arch;

    private ArchPredicate(String arch) {
        this.arch = arch;
    }

    static Predicate<Update> forArch(String arch) {
        return new ArchPredicate(arch);
    }

    @Override
    public boolean test(Update update) {
        return update.isArch(arch);
    }
}
