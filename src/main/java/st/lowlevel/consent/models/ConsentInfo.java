/*
 * ObjectBox entity holding one consent decision: its key, whether it was granted and when it was
 * recorded. The primary id is assignable and is derived from the key, so saving the same key again
 * targets the same id.
 */
package st.lowlevel.consent.models;

import android.support.annotation.NonNull;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import java.util.Date;

@Entity
public class ConsentInfo {
    public Date date;
    public boolean granted;
    @Index
    public String key;

    @Id(assignable = true)
    public long id;

    /**
     * ObjectBox needs this no-argument constructor to create instances when reading entities back.
     */
    @SuppressWarnings("unused")
    public ConsentInfo() {

    }

    public ConsentInfo(@NonNull String key, boolean granted) {
        this(key, granted, new Date());
    }

    public ConsentInfo(@NonNull String key, boolean granted, @NonNull Date date) {
        this.date = date;
        this.granted = granted;
        this.key = key;
        // The key's String hash is widened to long, so equal keys always produce the same id.
        id = key.hashCode();
    }
}
