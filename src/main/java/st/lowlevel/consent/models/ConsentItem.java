/*
 * Parcelable description of one consent option, holding its key and the string resource ids of its
 * title and summary. Every state method delegates to ConsentManager with the key, so the stored
 * record holds whether consent is granted, not this object. Parceling goes through
 * ConsentItemParcelHelper.
 */
package st.lowlevel.consent.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import paperparcel.PaperParcel;

import st.lowlevel.consent.ConsentManager;

@PaperParcel
public class ConsentItem implements Parcelable {
    @StringRes
    public int summary;
    @StringRes
    public int title;
    public String key;
    /**
     * Unparceling uses the helper's creator, which reads the fields in the same order that
     * writeToParcel writes them.
     */
    public static final Creator<ConsentItem> CREATOR = ConsentItemParcelHelper.creator;

    ConsentItem() {
        //Empty constructor for PaperParcel
    }

    public ConsentItem(@NonNull String key, @StringRes int title, @StringRes int summary) {
        this.key = key;
        this.summary = summary;
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ConsentInfo get() {
        return ConsentManager.get(key);
    }

    public void grant() {
        ConsentManager.grant(key);
    }

    public boolean isGranted() {
        return ConsentManager.isGranted(key);
    }

    public void revoke() {
        ConsentManager.revoke(key);
    }

    public void set(boolean granted) {
        ConsentManager.set(key, granted);
    }

    /**
     * Reads the current state, stores its negation and returns the new value. For example, a
     * granted item calls set(false) and returns false.
     */
    public boolean toggle() {
        final boolean granted = !isGranted();
        set(granted);
        return granted;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ConsentItemParcelHelper.writeConsentItem(this, dest, flags);
    }
}
