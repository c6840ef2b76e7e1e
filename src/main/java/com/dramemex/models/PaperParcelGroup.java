/*
 * Reads and writes Group objects to an Android Parcel field by field and supplies the CREATOR that
 * Group exposes. A Parcel carries no field names, so writeGroup and readGroup must visit the
 * fields in exactly the same order: imageScale, image, info, parental, groups, stations, name.
 * Nullable values go through Utils.writeNullable and readNullable with their adapters, so a null
 * that is written comes back as null.
 */
package com.dramemex.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.dramemex.models.enums.ImageScale;
import com.dramemex.parcel.GroupListAdapter;
import com.dramemex.parcel.StationListAdapter;

import paperparcel.TypeAdapter;
import paperparcel.internal.EnumAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelGroup {

  /**
   * The enum and the two nested list fields each get an adapter, created once and reused for every
   * read and write.
   */
  static final TypeAdapter<ImageScale> imageScaleAdapter = new EnumAdapter<ImageScale>(ImageScale.class);

  static final TypeAdapter<GroupList> groupListAdapter = new GroupListAdapter();

  static final TypeAdapter<StationList> stationListAdapter = new StationListAdapter();

  @NonNull
  static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
    public Group[] newGroupArray(int size) {
      return new Group[size];
    }

    public Group readGroup(Parcel source) {
      ImageScale imageScale = Utils.readNullable(source, imageScaleAdapter);
      String image = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String info = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // Booleans travel as an int, 1 for true and 0 for false, so any value other than 1 reads
      // back as false.
      boolean parental = source.readInt() == 1;
      GroupList groups = Utils.readNullable(source, groupListAdapter);
      StationList stations = Utils.readNullable(source, stationListAdapter);
      String name = StaticAdapters.STRING_ADAPTER.readFromParcel(source);

      // Every field is assigned from the parcel, so Group's FIT_CENTER default is replaced, even
      // by a null scale.
      Group target = new Group();
      target.imageScale = imageScale;
      target.image = image;
      target.info = info;
      target.parental = parental;
      target.groups = groups;
      target.stations = stations;
      target.name = name;
      return target;
    }

    @Override
    public Group createFromParcel(Parcel source) {
      return readGroup(source);
    }

    @Override
    public Group[] newArray(int size) {
      return newGroupArray(size);
    }
  };

  static void writeGroup(@NonNull Group target, @NonNull Parcel dest, int flags) {
    Utils.writeNullable(target.imageScale, dest, flags, imageScaleAdapter);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.image, dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.info, dest, flags);
    dest.writeInt(target.parental ? 1 : 0);
    Utils.writeNullable(target.groups, dest, flags, groupListAdapter);
    Utils.writeNullable(target.stations, dest, flags, stationListAdapter);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.name, dest, flags);
  }
}
