/*
 * Describes one downloadable update: its target architecture, changelog, download URL, version
 * name and version number. It moves between components as a Parcelable, and UpdateParcelAdapter
 * does the reading and writing.
 */
package com.telratro.simpleupdater.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telratro.simpleupdater.utils.CPU;

import paperparcel.PaperParcel;

@PaperParcel
public class Update implements Parcelable {

    public static final Creator<Update> CREATOR = UpdateParcelAdapter.UPDATE_CREATOR;

    public String arch;
    public String changelog;
    public String url;
    public String vername;
    public int    version;

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean hasChangelog() {
        return !TextUtils.isEmpty(changelog);
    }

    public boolean hasVersionName() {
        return !TextUtils.isEmpty(vername);
    }

    public boolean isArch(String arch) {
        // An empty or null arch matches any requested architecture; otherwise the match is exact
        // and case-sensitive, so "arm64" does not match "ARM64".
        return TextUtils.isEmpty(this.arch) || this.arch.equals(arch);
    }

    public boolean isCompatibleArch() {
        // An empty or null arch, or "all", is accepted on every CPU.
        return TextUtils.isEmpty(arch) || arch.equals("all") || CPU.isCompatibleArch(arch);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        UpdateParcelAdapter.writeUpdate(this, dest, flags);
    }
}
