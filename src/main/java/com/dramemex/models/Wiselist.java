/*
 * Holds one playlist's descriptive metadata (author, contact, telegram, url), read from JSON
 * through the Gson names, together with the file it was loaded from. The file drives identity:
 * equality, the numeric identifier, the name and path getters and the extension checks all read
 * it, and each returns a neutral value (false, null or -1) while it is unset. Instances travel
 * between Android components as Parcelables through the PaperParcel-generated helper.
 */
package com.dramemex.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dramemex.models.interfaces.IWiselist;
import com.dramemex.storage.FileUtils;

import java.io.File;

import paperparcel.PaperParcel;

@PaperParcel
public class Wiselist extends IWiselist {
    public static final Parcelable.Creator<Wiselist> CREATOR = PaperParcelWiselist.CREATOR;

    @SerializedName("author")
    public String author;

    @SerializedName("contact")
    public String contact;

    @SerializedName("telegram")
    public String telegram;

    @SerializedName("url")
    public String url;

    /**
     * Only the Gson-named fields carry a serialized name; this one is set by the file constructor
     * or setFile.
     */
    File file;

    public Wiselist() {
    }

    public Wiselist(@NonNull File file) {
        this();

        this.file = file;
    }

    /**
     * Two lists match when they are the same instance or point at equal files, so distinct unsaved
     * lists (null file) never match.
     */
    private boolean matchesWiselist(@NonNull Wiselist wiselist) {
        return wiselist == this || matchesFile(wiselist.file);
    }

    private boolean matchesFile(@NonNull File file) {
        return this.file != null && this.file.equals(file);
    }

    /**
     * Hashes the path string, so one path always yields the same identifier, whichever Wiselist
     * holds it.
     */
    public static int getIdentifier(@NonNull File file) {
        return file.getPath().hashCode();
    }

    /**
     * Also accepts a bare File, which lets Wiselists look a list up by its file through equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof File) {
            return matchesFile((File) obj);
        }
        if (obj instanceof Wiselist) {
            return matchesWiselist((Wiselist) obj);
        }

        return super.equals(obj);
    }

    public File getFile() {
        return file;
    }

    public String getFilename() {
        return (file != null) ? file.getName() : null;
    }

    /**
     * Returns -1 when no file is attached.
     */
    public int getIdentifier() {
        return (file != null) ? getIdentifier(file) : -1;
    }

    public String getPath() {
        return (file != null) ? file.getPath() : null;
    }

    /**
     * True only when contact is non-null and non-empty; hasTelegram and hasUrl follow the same
     * rule.
     */
    public boolean hasContact() {
        return !TextUtils.isEmpty(contact);
    }

    public boolean hasTelegram() {
        return !TextUtils.isEmpty(telegram);
    }

    public boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }

    /**
     * Case-insensitive, so a file named LIST.W3U passes isW3U; false when no file is attached.
     */
    public boolean isExtension(@NonNull String ext) {
        return (file != null) && ext.equalsIgnoreCase(FileUtils.getExtension(file));
    }

    public boolean isM3U() {
        return isExtension("m3u");
    }

    public boolean isW3U() {
        return isExtension("w3u");
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelWiselist.writeWiselist(this, dest, flags);
    }

}
