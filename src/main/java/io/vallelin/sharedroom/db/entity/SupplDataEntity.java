/*
 * Maps one row of the suppldata table for Room and one JSON record for Gson, with each field's
 * column name equal to its JSON key. Getters marked @Override serve ISupplData, so callers can
 * read a record without the entity type. Every field except the key is a boxed or String type, so
 * a reading that was never set stays null in both the row and the JSON.
 */
package io.vallelin.sharedroom.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import io.vallelin.sharedroom.model.ISupplData;

import java.io.Serializable;

/**
 * The index on time lets queries that filter or sort by that column avoid a full table scan; it is
 * not unique, so several rows may share one time.
 */
@Entity(tableName = "suppldata", indices = {@Index("time")})
public class SupplDataEntity implements ISupplData, Serializable {

    // With autoGenerate, a rowId of 0 at insert lets SQLite assign the next key; Gson reads and
    // writes this private field under the id key because it works on fields, not accessors.
    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private int rowId;
    // The value fields are public, so Room and callers may write them directly as well as through
    // the setters.
    @SerializedName("bat")
    @ColumnInfo(name = "bat")
    public Integer bat;
    @SerializedName("bgrnd")
    @ColumnInfo(name = "bgrnd")
    public Boolean bgrnd;
    @SerializedName("ipv4")
    @ColumnInfo(name = "ipv4")
    public String ipv4;
    @SerializedName("ipv6")
    @ColumnInfo(name = "ipv6")
    public String ipv6;
    @SerializedName("net")
    @ColumnInfo(name = "net")
    public String net;
    @SerializedName("time")
    @ColumnInfo(name = "time")
    public Long time;
    @SerializedName("wifi_bssid")
    @ColumnInfo(name = "wifi_bssid")
    public String wifi_bssid;
    @SerializedName("wifi_ssid")
    @ColumnInfo(name = "wifi_ssid")
    public String wifi_ssid;


    @Override
    public Integer getBat() {
        return bat;
    }

    @Override
    public Boolean getBgrnd() {
        return bgrnd;
    }

    public int getId() {
        return rowId;
    }

    @Override
    public String getIpv4() {
        return ipv4;
    }

    @Override
    public String getIpv6() {
        return ipv6;
    }

    @Override
    public String getNet() {
        return net;
    }

    @Override
    public Long getTime() {
        return time;
    }

    @Override
    public String getWifi_bssid() {
        return wifi_bssid;
    }

    @Override
    public String getWifi_ssid() {
        return wifi_ssid;
    }

    public void setBat(Integer bat) {
        this.bat = bat;
    }

    public void setBgrnd(Boolean bgrnd) {
        this.bgrnd = bgrnd;
    }

    public void setId(int rowId) {
        this.rowId = rowId;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setWifi_bssid(String wifi_bssid) {
        this.wifi_bssid = wifi_bssid;
    }

    public void setWifi_ssid(String wifi_ssid) {
        this.wifi_ssid = wifi_ssid;
    }
}
