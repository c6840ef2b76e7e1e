/*
 * Converts a Vimedia to and from an Android Parcel. writeToParcel writes nine fields in a fixed
 * sequence. It uses a nullable wrapper for the map, list and enum fields and the string adapter
 * for the plain strings. readVimedia reads them back in that same sequence and builds a new
 * Vimedia. CREATOR is the Parcelable entry point: unparceling goes to readVimedia and array
 * creation to newVimediaArray.
 */
package com.telratro.vihosts.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.telratro.vihosts.parcels.StringMapAdapter;
import com.telratro.vihosts.parcels.ViheadersAdapter;
import com.telratro.vihosts.parcels.VitrackListAdapter;

import paperparcel.TypeAdapter;
import paperparcel.internal.EnumAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

/**
 * Parcel codec for Vimedia: readVimedia must consume fields in exactly the order
 * writeToParcel writes them, or every later field is read from the wrong bytes.
 */
final class PaperParcelVimedia {
  /**
   * Adapters are static and shared by every read and write, so they hold no per-object state; the
   * same instance must serve both directions for a field so that the byte layout matches.
   */
  static final TypeAdapter<Viheaders> headersAdapter = new ViheadersAdapter();

  static final TypeAdapter<VitrackList> tracksAdapter = new VitrackListAdapter();

  static final TypeAdapter<StringMap> parametersAdapter = new StringMapAdapter();

  /**
   * The enum adapters serve the two nullable enum fields, type and vr; each pairs with
   * writeNullable, so a null enum round-trips as null.
   */
  static final TypeAdapter<Vimedia.Type> typeAdapter = new EnumAdapter<Vimedia.Type>(Vimedia.Type.class);

  static final TypeAdapter<VrFormat> vrFormatAdapter = new EnumAdapter<VrFormat>(VrFormat.class);

  @NonNull
  static final Parcelable.Creator<Vimedia> CREATOR = new Parcelable.Creator<Vimedia>() {
    @Override
    public Vimedia createFromParcel(Parcel parcel) {
      return readVimedia(parcel);
    }

    @Override
    public Vimedia[] newArray(int size) {
      return newVimediaArray(size);
    }
  };

  /**
   * Order is headers, tracks, parameters, filename, link, name, type, url, vr; keep it in step
   * with writeToParcel.
   */
  static Vimedia readVimedia(Parcel parcel) {
    Viheaders headers = Utils.readNullable(parcel, headersAdapter);
    VitrackList tracks = Utils.readNullable(parcel, tracksAdapter);
    StringMap mParameters = Utils.readNullable(parcel, parametersAdapter);
    String filename = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
    String link = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
    String name = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
    Vimedia.Type type = Utils.readNullable(parcel, typeAdapter);
    String url = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
    VrFormat vr = Utils.readNullable(parcel, vrFormatAdapter);

    // Only type goes through the constructor; every other field is then assigned directly, so
    // values read from the parcel, nulls included, replace whatever the constructor set.
    Vimedia vimedia = new Vimedia(type);
    vimedia.headers = headers;
    vimedia.tracks = tracks;
    vimedia.mParameters = mParameters;
    vimedia.filename = filename;
    vimedia.link = link;
    vimedia.name = name;
    vimedia.url = url;
    vimedia.vr = vr;
    return vimedia;
  }

  static Vimedia[] newVimediaArray(int size) {
    return new Vimedia[size];
  }

  /**
   * The flags are handed unchanged to each field's adapter; a new field must be added here and in
   * readVimedia at the same position.
   */
  static void writeToParcel(@NonNull Vimedia vimedia, @NonNull Parcel parcel,
      int flags) {
    Utils.writeNullable(vimedia.headers, parcel, flags, headersAdapter);
    Utils.writeNullable(vimedia.tracks, parcel, flags, tracksAdapter);
    Utils.writeNullable(vimedia.mParameters, parcel, flags, parametersAdapter);
    StaticAdapters.STRING_ADAPTER.writeToParcel(vimedia.filename, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(vimedia.link, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(vimedia.name, parcel, flags);
    Utils.writeNullable(vimedia.type, parcel, flags, typeAdapter);
    StaticAdapters.STRING_ADAPTER.writeToParcel(vimedia.url, parcel, flags);
    Utils.writeNullable(vimedia.vr, parcel, flags, vrFormatAdapter);
  }
}
