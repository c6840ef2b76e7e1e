/*
 * Converts a Vitrack to and from a Parcel as label, then type, then url; readVitrack must read in
 * exactly the order writeToParcel writes. CREATOR routes unparceling through readVitrack.
 */
package com.telratro.vihosts.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import paperparcel.TypeAdapter;
import paperparcel.internal.EnumAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelVitrack {
  static final TypeAdapter<Vitrack.Type> vitrackTypeAdapter = new EnumAdapter<Vitrack.Type>(Vitrack.Type.class);

  @NonNull
  static final Parcelable.Creator<Vitrack> CREATOR = new Parcelable.Creator<Vitrack>() {
    @Override
    public Vitrack createFromParcel(Parcel parcel) {
      return readVitrack(parcel);
    }

    @Override
    public Vitrack[] newArray(int size) {
      return newVitrackArray(size);
    }
  };

  static Vitrack readVitrack(Parcel parcel) {
    String label = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
    // The type is written with writeNullable, so a null enum is restored as null.
    Vitrack.Type type = Utils.readNullable(parcel, vitrackTypeAdapter);
    String url = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);

    // The constructor takes url, type, label, the reverse of the parcel order; the locals carry
    // the right names, so swapping arguments here would mix up label and url.
    return new Vitrack(url, type, label);
  }

  static Vitrack[] newVitrackArray(int size) {
    return new Vitrack[size];
  }

  static void writeToParcel(@NonNull Vitrack vitrack, @NonNull Parcel parcel,
      int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(vitrack.label, parcel, flags);
    Utils.writeNullable(vitrack.type, parcel, flags, vitrackTypeAdapter);
    StaticAdapters.STRING_ADAPTER.writeToParcel(vitrack.url, parcel, flags);
  }
}
