package com.dramemex.consent;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Stream;
import com.dramemex.common.R;

import java.util.ArrayList;
import java.util.List;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.models.ConsentInfo;
import st.lowlevel.consent.models.ConsentItem;

public class ConsentItems {
    /**
     * Mutable process-wide registry; starts with personalized ads followed by analytics.
     */
    private static final List<ConsentItem> items = new ArrayList<>();

    static {
        items.add(new ConsentItem(ConsentHelper.KEY_PERSONALIZED_ADS,
            R.string.consent_personalized_ads,
            R.string.consent_personalized_ads_summary));

        items.add(new ConsentItem(ConsentHelper.KEY_ANALYTICS,
            R.string.consent_analytics,
            R.string.consent_analytics_summary));
    }

    static final String getKey(ConsentInfo consentInfo) {
        return consentInfo.key;
    }

    @Nullable
    private static ConsentItem findByKey(@NonNull String key) {
        // Returns the first item with an equal key, or null when there is none.
        return Stream
            .of(items)
            .filter(new KeyPredicate(key))
            .findFirst()
            .orElse(null);
    }

    static final boolean hasKey(@NonNull String key, ConsentItem item) {
        return item.key.equals(key);
    }

    static final boolean isKeyIn(List keys, ConsentItem item) {
        return keys.contains(item.key);
    }

    /**
     * Adds a consent item.
     *
     * @param item the consent item.
     */
    public static void add(@NonNull ConsentItem item) {
        items.add(item);
    }

    /**
     * Check if contains a given consent item key.
     *
     * @param key the key to check.
     * @return {@code true} if contains. Otherwise, {@code false}.
     */
    public static boolean contains(@NonNull String key) {
        return findByKey(key) != null;
    }

    /**
     * Returns a list of all {@link ConsentItem}.
     *
     * @return a list of consent items.
     */
    @NonNull
    public static List<ConsentItem> get() {
        // Copy, so callers cannot change the registry through it.
        return new ArrayList<>(items);
    }

    /**
     * Returns a list of {@link ConsentItem} that don't have associated
     * {@link ConsentInfo}.
     *
     * @return the non replied consent items.
     */
    @NonNull
    public static List<ConsentItem> getNonReplied() {
        // Keys of every ConsentInfo stored by ConsentManager, whatever its granted state.
        List keys = Stream
            .of(ConsentManager.getAll())
            .map(ConsentKeyFunction.instance)
            .toList();

        // Items that have no stored info keep their registration order.
        return Stream
            .of(items)
            .filterNot(new RepliedPredicate(keys))
            .toList();
    }

    /**
     * Returns a list of all revoked {@link ConsentItem}.
     *
     * @param exclude not used.
     *
     * @return the revoked consent items.
     */
    @NonNull
    public static List<ConsentItem> getRevoked(boolean exclude) {
        // Keeps items whose isGranted() is false; the argument has no effect.
        return Stream.of(items)
            .filterNot(GrantedPredicate.instance)
            .toList();
    }

    /**
     * Removes a given consent item key.
     *
     * @param key the key to remove.
     */
    public static void remove(@NonNull String key) {
        // Removes only the first item with this key.
        ConsentItem item = findByKey(key);
        if (item != null) {
            items.remove(item);
        }
    }

    /**
     * Removes a given item.
     *
     * @param item the item to remove.
     */
    public static void remove(@NonNull ConsentItem item) {
        items.remove(item);
    }
}
