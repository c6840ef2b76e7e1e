/*
 * Writes nullable Boolean, enum and File values into an Android Parcel as int or string slots and
 * reads them back, so every read must mirror the order and type of the matching write.
 */
package com.dramemex.utils;

import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

public class ParcelUtils {
    public static @Nullable Boolean readBoolean(@NonNull Parcel in) {
        int value = in.readInt();
        // Inverts writeBoolean: -1 becomes null, 0 becomes false, and any other non-negative value
        // becomes true.
        return value < 0 ? null : value != 0;
    }

    public static @Nullable <T extends Enum<T>> T readEnum(@NonNull Parcel in,
                                                           @NonNull Class<T> type) {
        String valueName = in.readString();
        // Enum.valueOf throws IllegalArgumentException if the stored name is not a constant of
        // type, for example after a constant is renamed.
        return valueName == null ? null : Enum.valueOf(type, valueName);
    }

    public static @Nullable File readFile(@NonNull Parcel in) {
        String path = in.readString();
        return path == null ? null : new File(path);
    }

    public static void writeBoolean(@NonNull Parcel out, Boolean value) {
        // Encodes null as -1, true as 1 and false as 0, so a three-state value fits in one int.
        int intValue = value == null ? -1 : value ? 1 : 0;
        out.writeInt(intValue);
    }

    public static void writeEnum(@NonNull Parcel out, Enum value) {
        String valueName = value == null ? null : value.name();
        out.writeString(valueName);
    }

    public static void writeFile(@NonNull Parcel out, File file) {
        String path = file == null ? null : file.getPath();
        out.writeString(path);
    }
}
