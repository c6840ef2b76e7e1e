/*
 * Opens the named ObjectBox store used by the consent code and hands out a box for each entity
 * class. open must run before getBox.
 */
package st.lowlevel.consent;

import android.content.Context;
import android.support.annotation.NonNull;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import st.lowlevel.consent.models.MyObjectBox;

class ConsentStore {
    private static BoxStore boxStore;

    @NonNull
    public static <T> Box<T> getBox(@NonNull Class<T> clazz) {
        // boxStore is null until open has run.
        return boxStore.boxFor(clazz);
    }

    public static void open(@NonNull Context context) {
        boxStore = MyObjectBox.builder()
                .androidContext(context)
                .name("ConsentManager")
                .build();
    }
}
