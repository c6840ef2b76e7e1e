/*
 * Keeps consent records in an ObjectBox box and exposes static operations to read, write, restore
 * and observe them. Call initialize first: every other operation goes through consentBox, which is
 * null until then. Writes from set and restore go through saveAndNotify, which stores the record
 * and then tells each registered Listener. Reads use buildQuery, which filters by key or, with no
 * key, matches all records.
 */
package st.lowlevel.consent;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.annimon.stream.Stream;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.objectbox.reactive.SubscriptionBuilder;

import java.util.ArrayList;
import java.util.List;

import st.lowlevel.consent.models.ConsentInfo;
import st.lowlevel.consent.models.ConsentInfo_;

public class ConsentManager {
    /**
     * Set only by initialize; stays null before that call.
     */
    private static Box<ConsentInfo> consentBox;

    /**
     * Listeners are called in the order they were added. The same listener added twice is called
     * twice.
     */
    private static List<Listener> listeners = new ArrayList<>();

    @NonNull
    private static Query<ConsentInfo> buildQuery(@Nullable String key) {
        QueryBuilder<ConsentInfo> builder = consentBox.query();
        if (!TextUtils.isEmpty(key)) {
            builder.equal(ConsentInfo_.key, key);
        }
        return builder.build();
    }

    /**
     * The record is stored before any listener is called, so a listener that reads the store sees
     * the new value.
     */
    private static void saveAndNotify(@NonNull ConsentInfo consent) {
        consentBox.put(consent);
        Stream.of(listeners).forEach(listener -> listener.onConsentChanged(consent));
    }

    public static void addListener(@NonNull Listener listener) {
        listeners.add(listener);
    }

    public static void clearListeners() {
        listeners.clear();
    }

    public static boolean exists(@NonNull String key) {
        return buildQuery(key).count() > 0;
    }

    @Nullable
    public static ConsentInfo get(@NonNull String key) {
        return buildQuery(key).findFirst();
    }

    @NonNull
    public static List<ConsentInfo> getAll() {
        return consentBox.getAll();
    }

    public static boolean grant(@NonNull String key) {
        return set(key, true);
    }

    public static void initialize(@NonNull Context context) {
        ConsentStore.open(context);
        consentBox = ConsentStore.getBox(ConsentInfo.class);
    }

    public static boolean isGranted(@NonNull String key) {
        ConsentInfo consent = get(key);
        // A missing record counts as not granted.
        return consent != null && consent.granted;
    }

    /**
     * Returns true only when a record exists and its granted flag equals the given value. A
     * missing key returns false, so set always writes a first record.
     */
    public static boolean isReply(@NonNull String key, boolean granted) {
        ConsentInfo consent = get(key);
        if (consent == null) {
            return false;
        }

        return consent.granted == granted;
    }

    public static void removeListener(@NonNull Listener listener) {
        listeners.remove(listener);
    }

    public static void reset() {
        consentBox.removeAll();
    }

    public static boolean restore(@NonNull List<ConsentInfo> consents) {
        // Every consent is restored, because reduce consumes the whole stream. The result is true
        // if at least one was saved, and false for an empty list. For example, if a is skipped and
        // b is saved, the result is false || true = true.
        return Stream.of(consents)
                .map(ConsentManager::restore)
                .reduce((b1, b2) -> b1 || b2)
                .orElse(false);
    }

    public static boolean restore(@NonNull ConsentInfo consent) {
        ConsentInfo current = get(consent.key);

        // A stored record that is strictly newer wins. An incoming record with an equal or later
        // date overwrites the stored one.
        if (current != null && current.date.after(consent.date)) {
            return false;
        }

        saveAndNotify(consent);
        return true;
    }

    public static boolean revoke(@NonNull String key) {
        return set(key, false);
    }

    public static boolean set(@NonNull String key, boolean granted) {
        return set(new ConsentInfo(key, granted));
    }

    public static boolean set(@NonNull ConsentInfo consent) {
        // If the stored answer already matches, nothing is written, no listener is called and the
        // method returns false.
        if (isReply(consent.key, consent.granted)) {
            return false;
        }

        saveAndNotify(consent);
        return true;
    }

    @NonNull
    public static SubscriptionBuilder<List<ConsentInfo>> subscribe() {
        return subscribe(null);
    }

    @NonNull
    public static SubscriptionBuilder<List<ConsentInfo>> subscribe(@Nullable String key) {
        return buildQuery(key).subscribe();
    }


    public interface Listener {
        void onConsentChanged(@NonNull ConsentInfo consent);
    }
}
