/*
 * Serializes ConsentItem to and from a Parcel. It writes the key, then summary, then title, and
 * reads them back in that same order; any change to one side must be mirrored in the other.
 */
package st.lowlevel.consent.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import paperparcel.internal.StaticAdapters;

final class ConsentItemParcelHelper {
  static void writeConsentItem(@NonNull ConsentItem value, @NonNull Parcel parcel, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.key, parcel, flags);
    parcel.writeInt(value.summary);
    parcel.writeInt(value.title);
  }

  @NonNull
  static final Parcelable.Creator<ConsentItem> creator = new Parcelable.Creator<ConsentItem>() {
    ConsentItem readConsentItem(Parcel parcel) {
      java.lang.String key = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      int summary = parcel.readInt();
      int title = parcel.readInt();
      // The constructor takes title before summary, so the two values read here are passed in
      // swapped order to match its parameters.
      return new ConsentItem(key, title, summary);
    }

    ConsentItem[] newConsentItemArray(int size) {
      // The returned array is empty of items, with every slot null, as Parcelable.Creator expects.
      return new ConsentItem[size];
    }

    @Override
    public ConsentItem createFromParcel(Parcel parcel) {
      return readConsentItem(parcel);
    }

    @Override
    public ConsentItem[] newArray(int size) {
      return newConsentItemArray(size);
    }
  };
}
