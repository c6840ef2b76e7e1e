/*
 * Maps one row of the visual_locx table for Room and one JSON record for Gson, holding a position
 * sample with further readings stored beside it. Every column except id starts from a preset value
 * (-1, -1.0, "-1" or true), so an entity built by the no-arg constructor and only partly filled
 * still stores non-null values, while createdAt takes the time of construction. Two lists, of
 * XTechSignalEntity and XTowerEntity, travel only through JSON and Java serialization, because
 * Room keeps them out of this table. Getters marked @Override serve IVisualLocX, and setters cover
 * most fields.
 */
package io.vallelin.sharedroom.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import io.vallelin.sharedroom.model.IVisualLocX;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Separate indexes on capt_at and loc_at let queries filter or order by either timestamp without
 * scanning the whole table.
 */
@Entity(tableName="visual_locx", indices = {@Index("capt_at"), @Index("loc_at")})
public class VisualLocXEntity implements IVisualLocX, Serializable {

    // Stays 0 until insert, where autoGenerate has SQLite pick the key; Gson reads and writes this
    // private field under the id key.
    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private int rowId;
    // Keys missing from incoming JSON keep these -1 values, since Gson builds the object through
    // the implicit no-arg constructor and writes only the keys it finds; a row read by Room
    // replaces them with the stored values.
    @SerializedName("lat")
    @ColumnInfo(name = "lat")
    public Double lat = -1.0;
    @SerializedName("lng")
    @ColumnInfo(name = "lng")
    public Double lng = -1.0;
    @SerializedName("alt")
    @ColumnInfo(name = "alt")
    public Double alt = -1.0;
    @SerializedName("horz_acc")
    @ColumnInfo(name = "horz_acc")
    public Float horz_acc = -1.0f;
    @SerializedName("vert_acc")
    @ColumnInfo(name = "vert_acc")
    public Float vert_acc =  -1.0f;
    @SerializedName("hdng")
    @ColumnInfo(name = "hdng")
    public Float hdng =  -1.0f;
    @SerializedName("speed")
    @ColumnInfo(name = "speed")
    public Float speed =  -1.0f;
    @SerializedName("loc_at")
    @ColumnInfo(name = "loc_at")
    public Long loc_at =  -1L;
    @SerializedName("capt_at")
    @ColumnInfo(name = "capt_at")
    public Long capt_at = -1L;
    @SerializedName("net")
    @ColumnInfo(name = "net")
    public String net = "-1";
    @SerializedName("bat")
    @ColumnInfo(name = "bat")
    public Integer bat = -1;
    @SerializedName("bgrnd")
    @ColumnInfo(name = "bgrnd")
    public Boolean bgrnd = true;
    @SerializedName("ipv4")
    @ColumnInfo(name = "ipv4")
    public String ipv4 = "-1";
    @SerializedName("ipv6")
    @ColumnInfo(name = "ipv6")
    public String ipv6 = "-1";
    @SerializedName("provider")
    @ColumnInfo(name = "provider")
    public String provider = "-1";
    @SerializedName("wifi_ssid")
    @ColumnInfo(name = "wifi_ssid")
    public String wifi_ssid = "-1";
    @SerializedName("wifi_bssid")
    @ColumnInfo(name = "wifi_bssid")
    public String wifi_bssid = "-1";
    // Read from the clock in milliseconds when the object is constructed, so each new instance
    // gets its own value unless setCreatedAt, the JSON or a stored row replaces it.
    @SerializedName("createdAt")
    @ColumnInfo(name = "createdAt")
    public Long createdAt = new Date().getTime();
    // nstat, fix and age have no setters; being public, they are written directly.
    @SerializedName("nstat")
    @ColumnInfo(name = "nstat")
    public Integer nstat = -1;
    @SerializedName("fix")
    @ColumnInfo(name = "fix")
    public String fix = "-1";
    @SerializedName("age")
    @ColumnInfo(name = "age")
    public Long age = -1L;


    // @Ignore keeps both lists out of the visual_locx table, so a row loaded by Room has them
    // null; only callers or Gson, reading the keys named here, fill them.
    @Ignore
    @SerializedName("tech_signals_gzipped_base64_string")
    public List<XTechSignalEntity> tech_signals;
    @Ignore
    @SerializedName("cell_towers")
    public List<XTowerEntity> cell_towers;

    @Override
    public Long getCapt_at() {
        return capt_at;
    }

    @Override
    public int getId() {
        return rowId;
    }

    @Override
    public Double getLat() {
        return lat;
    }

    @Override
    public Double getLng() {
        return lng;
    }

    @Override
    public Long getLoc_at() {
        return loc_at;
    }

    public void setAlt(Double alt) {
        this.alt = alt;
    }

    public void setBat(Integer bat) {
        this.bat = bat;
    }

    public void setBgrnd(Boolean bgrnd) {
        this.bgrnd = bgrnd;
    }

    public void setCapt_at(Long capt_at) {
        this.capt_at = capt_at;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public void setHdng(Float hdng) {
        this.hdng = hdng;
    }

    public void setHorz_acc(Float horz_acc) {
        this.horz_acc = horz_acc;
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

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setLoc_at(Long loc_at) {
        this.loc_at = loc_at;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public void setVert_acc(Float vert_acc) {
        this.vert_acc = vert_acc;
    }

    public void setWifi_bssid(String wifi_bssid) {
        this.wifi_bssid = wifi_bssid;
    }

    public void setWifi_ssid(String wifi_ssid) {
        this.wifi_ssid = wifi_ssid;
    }
}
