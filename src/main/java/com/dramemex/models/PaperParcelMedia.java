/*
 * Serializes Media to and from an Android Parcel and provides the CREATOR that Media exposes.
 * writeMedia emits duration, id, audio, embed, image, retries, url and name, and readMedia
 * consumes them in that same order, so adding or reordering a field must change both methods.
 * Longs and ints are written directly, while the nullable Booleans go through writeNullable.
 */
package com.dramemex.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelMedia {

  @NonNull
  static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
    public Media[] newMediaArray(int size) {
      return new Media[size];
    }

    // Every value is read into a local before construction because url, the seventh value, is
    // needed by the Media constructor; the remaining fields are assigned afterwards.
    public Media readMedia(Parcel source) {
      long duration = source.readLong();
      long id = source.readLong();
      // The boxed flags keep a null state that is separate from true and false.
      Boolean audio = Utils.readNullable(source, StaticAdapters.BOOLEAN_ADAPTER);
      Boolean embed = Utils.readNullable(source, StaticAdapters.BOOLEAN_ADAPTER);
      String image = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      int retries = source.readInt();
      String url = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String name = StaticAdapters.STRING_ADAPTER.readFromParcel(source);

      Media target = new Media(url);
      target.duration = duration;
      target.id = id;
      target.audio = audio;
      target.embed = embed;
      target.image = image;
      target.retries = retries;
      target.name = name;
      return target;
    }

    @Override
    public Media createFromParcel(Parcel source) {
      return readMedia(source);
    }

    @Override
    public Media[] newArray(int size) {
      return newMediaArray(size);
    }
  };

  static void writeMedia(@NonNull Media target, @NonNull Parcel dest, int flags) {
    dest.writeLong(target.duration);
    dest.writeLong(target.id);
    Utils.writeNullable(target.audio, dest, flags, StaticAdapters.BOOLEAN_ADAPTER);
    Utils.writeNullable(target.embed, dest, flags, StaticAdapters.BOOLEAN_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.image, dest, flags);
    dest.writeInt(target.retries);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.url, dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.name, dest, flags);
  }
}
