/*
 * Serializes Wiselist to and from an Android Parcel and provides a CREATOR for it. writeWiselist
 * sends file, author, contact, telegram, url, image, info, parental, groups, stations and name,
 * and readWiselist reads them back in that same order, so both methods must change together. The
 * nested group and station lists use their own adapters, the File uses Java serialization, and
 * nullable values go through writeNullable so that nulls come back as null.
 */
package com.dramemex.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.dramemex.parcel.GroupListAdapter;
import com.dramemex.parcel.StationListAdapter;

import java.io.File;

import paperparcel.TypeAdapter;
import paperparcel.internal.SerializableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelWiselist {

  /**
   * The File is written with Java serialization and wrapped in writeNullable, so a Wiselist with a
   * null file comes back with a null file.
   */
  static final TypeAdapter<File> fileAdapter = new SerializableAdapter<File>();

  /**
   * The list adapters are the same kinds PaperParcelGroup uses, since groups and stations appear
   * on both types.
   */
  static final TypeAdapter<GroupList> groupListAdapter = new GroupListAdapter();

  static final TypeAdapter<StationList> stationListAdapter = new StationListAdapter();

  @NonNull
  static final Parcelable.Creator<Wiselist> CREATOR = new Parcelable.Creator<Wiselist>() {
    public Wiselist[] newWiselistArray(int size) {
      return new Wiselist[size];
    }

    public Wiselist readWiselist(Parcel source) {
      File file = Utils.readNullable(source, fileAdapter);
      String author = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String contact = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String telegram = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String url = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String image = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String info = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // parental is an int in the parcel; only 1 reads back as true.
      boolean parental = source.readInt() == 1;
      GroupList groups = Utils.readNullable(source, groupListAdapter);
      StationList stations = Utils.readNullable(source, stationListAdapter);
      String name = StaticAdapters.STRING_ADAPTER.readFromParcel(source);

      // The object is built with the no-argument constructor and then every field is set, so any
      // default in Wiselist is replaced by the parceled value.
      Wiselist target = new Wiselist();
      target.file = file;
      target.author = author;
      target.contact = contact;
      target.telegram = telegram;
      target.url = url;
      target.image = image;
      target.info = info;
      target.parental = parental;
      target.groups = groups;
      target.stations = stations;
      target.name = name;
      return target;
    }

    @Override
    public Wiselist createFromParcel(Parcel source) {
      return readWiselist(source);
    }

    @Override
    public Wiselist[] newArray(int size) {
      return newWiselistArray(size);
    }
  };

  static void writeWiselist(@NonNull Wiselist target, @NonNull Parcel dest, int flags) {
    Utils.writeNullable(target.file, dest, flags, fileAdapter);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.author, dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.contact, dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.telegram, dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.url, dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.image, dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.info, dest, flags);
    dest.writeInt(target.parental ? 1 : 0);
    Utils.writeNullable(target.groups, dest, flags, groupListAdapter);
    Utils.writeNullable(target.stations, dest, flags, stationListAdapter);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.name, dest, flags);
  }
}
