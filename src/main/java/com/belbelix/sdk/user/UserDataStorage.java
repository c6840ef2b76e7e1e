package com.belbelix.sdk.user;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The user profile values handed to client networks; the SDK keeps none unless they are put here.
 */
public final class UserDataStorage {

    @NonNull
    private static final UserDataStorage INSTANCE = new UserDataStorage();
    @NonNull
    private final Map<String, String> userData = new HashMap<>();

    private UserDataStorage() {
    }

    @NonNull
    public static UserDataStorage getInstance() {
        return INSTANCE;
    }

    @NonNull
    public synchronized Map<String, String> getUserData() {
        return Collections.unmodifiableMap(new HashMap<>(userData));
    }
}
