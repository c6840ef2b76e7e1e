/*
 * Serializes Station to and from an Android Parcel and provides the CREATOR that Station exposes.
 * writeStation emits eighteen values, first the Station-specific ones from comment to vr and then
 * the inherited audio, embed, image, retries, url and name, and readStation consumes them in that
 * exact order; any mismatch shifts every later read. The enums use EnumAdapter, the header map
 * uses SerializableAdapter, and boxed Booleans go through writeNullable so their null state is
 * kept.
 */
package com.dramemex.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.telratro.vihosts.models.StringMap;
import com.dramemex.models.enums.ImageScale;
import com.dramemex.models.enums.VrType;

import paperparcel.TypeAdapter;
import paperparcel.internal.EnumAdapter;
import paperparcel.internal.SerializableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelStation {

  /**
   * The header map is written with Java serialization rather than entry by entry, so StringMap
   * must stay Serializable for parceling to work.
   */
  static final TypeAdapter<StringMap> mapAdapter = new SerializableAdapter<StringMap>();

  /**
   * Enum adapters for the image scale and the VR type; wrapped in readNullable and writeNullable,
   * a missing enum comes back as null.
   */
  static final TypeAdapter<ImageScale> imageScaleAdapter = new EnumAdapter<ImageScale>(ImageScale.class);

  static final TypeAdapter<VrType> vrTypeAdapter = new EnumAdapter<VrType>(VrType.class);

  @NonNull
  static final Parcelable.Creator<Station> CREATOR = new Parcelable.Creator<Station>() {
    public Station[] newStationArray(int size) {
      return new Station[size];
    }

    public Station readStation(Parcel source) {
      String comment = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      Boolean desktop = Utils.readNullable(source, StaticAdapters.BOOLEAN_ADAPTER);
      StringMap headers = Utils.readNullable(source, mapAdapter);
      ImageScale imageScale = Utils.readNullable(source, imageScaleAdapter);
      // Plain booleans travel as ints: writeStation sends 1 or 0, and only 1 reads back as true.
      boolean importList = source.readInt() == 1;
      Boolean isHost = Utils.readNullable(source, StaticAdapters.BOOLEAN_ADAPTER);
      Boolean online = Utils.readNullable(source, StaticAdapters.BOOLEAN_ADAPTER);
      boolean parental = source.readInt() == 1;
      String referer = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String subtitle = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String userAgent = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      VrType vr = Utils.readNullable(source, vrTypeAdapter);
      Boolean audio = Utils.readNullable(source, StaticAdapters.BOOLEAN_ADAPTER);
      Boolean embed = Utils.readNullable(source, StaticAdapters.BOOLEAN_ADAPTER);
      String image = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      int retries = source.readInt();
      String url = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String name = StaticAdapters.STRING_ADAPTER.readFromParcel(source);

      // The Station constructor starts with an empty header map and FIT_CENTER, but every field is
      // then overwritten from the parcel, so a null map or scale that was written comes back null
      // rather than defaulted.
      Station target = new Station();
      target.comment = comment;
      target.desktop = desktop;
      target.headers = headers;
      target.imageScale = imageScale;
      target.importList = importList;
      target.isHost = isHost;
      target.online = online;
      target.parental = parental;
      target.referer = referer;
      target.subtitle = subtitle;
      target.userAgent = userAgent;
      target.vr = vr;
      target.audio = audio;
      target.embed = embed;
      target.image = image;
      target.retries = retries;
      target.url = url;
      target.name = name;
      return target;
    }

    @Override
    public Station createFromParcel(Parcel source) {
      return readStation(source);
    }

    @Override
    public Station[] newArray(int size) {
      return newStationArray(size);
    }
  };

  static void writeStation(@NonNull Station target, @NonNull Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.comment, dest, flags);
    Utils.writeNullable(target.desktop, dest, flags, StaticAdapters.BOOLEAN_ADAPTER);
    // headers may be null here; writeNullable records that, so readStation restores null instead
    // of an empty map.
    Utils.writeNullable(target.headers, dest, flags, mapAdapter);
    Utils.writeNullable(target.imageScale, dest, flags, imageScaleAdapter);
    dest.writeInt(target.importList ? 1 : 0);
    Utils.writeNullable(target.isHost, dest, flags, StaticAdapters.BOOLEAN_ADAPTER);
    Utils.writeNullable(target.online, dest, flags, StaticAdapters.BOOLEAN_ADAPTER);
    dest.writeInt(target.parental ? 1 : 0);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.referer, dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.subtitle, dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.userAgent, dest, flags);
    Utils.writeNullable(target.vr, dest, flags, vrTypeAdapter);
    Utils.writeNullable(target.audio, dest, flags, StaticAdapters.BOOLEAN_ADAPTER);
    Utils.writeNullable(target.embed, dest, flags, StaticAdapters.BOOLEAN_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.image, dest, flags);
    // retries is an int written directly, so it needs no null marker.
    dest.writeInt(target.retries);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.url, dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.name, dest, flags);
  }
}
