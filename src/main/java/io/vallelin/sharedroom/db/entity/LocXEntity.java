/*
 * Defines the Room table "locx" for one location sample (lat, lng, alt and related readings)
 * together with device, IP and Wi-Fi fields, mapped to JSON keys by Gson. Most stored fields start
 * at -1, or "-1" for strings, so an unset value is stored as that placeholder rather than NULL;
 * createdAt instead starts at the construction time. Three fields are kept only in memory and
 * JSON: cell_towers, the encoded tech-signal string and its count, and the last two are set
 * together through setTechSignals. compareTo orders samples with the newest loc_at first.
 */
package io.vallelin.sharedroom.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import io.vallelin.sharedroom.model.ILocX;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * capt_at and loc_at are indexed separately. Both default to -1, so in ascending queries, rows
 * never given a time sort ahead of any real epoch value.
 */
@Entity(tableName = "locx",
        indices = {
                @Index(value = {"capt_at"}),
                @Index(value = {"loc_at"})
        }
)
public class LocXEntity implements ILocX, Serializable, Comparable<LocXEntity>{

    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private int id;

    @SerializedName("lat")
    @ColumnInfo(name = "lat")
    public Double lat = -1.0D;

    @SerializedName("lng")
    @ColumnInfo(name = "lng")
    public Double lng = -1.0D;

    @SerializedName("alt")
    @ColumnInfo(name = "alt")
    public Double alt = -1.0D;

    @SerializedName("horz_acc")
    @ColumnInfo(name = "horz_acc")
    public Float horz_acc = -1.0F;

    @SerializedName("vert_acc")
    @ColumnInfo(name = "vert_acc")
    public Float vert_acc = -1.0F;

    @SerializedName("hdng")
    @ColumnInfo(name = "hdng")
    public Float hdng = -1.0F;

    @SerializedName("speed")
    @ColumnInfo(name = "speed")
    public Float speed = -1.0F;

    @SerializedName("loc_at")
    @ColumnInfo(name = "loc_at")
    public Long loc_at = -1L;

    @SerializedName("capt_at")
    @ColumnInfo(name = "capt_at")
    public Long capt_at = -1L;

    @SerializedName("net")
    @ColumnInfo(name = "net")
    public String net = "-1";

    @SerializedName("bat")
    @ColumnInfo(name = "bat")
    public Integer bat = -1;

    // Unlike the -1 placeholders, this defaults to true, so a sample that is never set is stored
    // as true.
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

    // Set from the clock each time an instance is made. When Room loads a row, it overwrites this
    // with the stored column, so a loaded sample keeps its original creation time rather than the
    // load time.
    @SerializedName("createdAt")
    @ColumnInfo(name = "createdAt")
    public Long createdAt = new Date().getTime();

    @SerializedName("nstat")
    @ColumnInfo(name = "nstat")
    public Integer nstat = -1;

    @SerializedName("fix")
    @ColumnInfo(name = "fix")
    public String fix = "-1";

    @SerializedName("age")
    @ColumnInfo(name = "age")
    public Long age = -1L;

    // Defaults to true and has no setter, so code that changes it assigns the public field.
    @SerializedName("all_tech_signals_sent")
    @ColumnInfo(name = "all_tech_signals_sent")
    public boolean all_tech_signals_sent = true;

    // Without @ColumnInfo or @Ignore, Room still stores this public field in a column named after
    // the field. Gson writes it under "tech_signals_gzipped", separate from the "tech_signals" key
    // used below.
    @SerializedName("tech_signals_gzipped")
    public String tech_signals_gzipped;

    @Ignore
    @SerializedName("cell_towers")
    public List<XTowerEntity> cell_towers;

    // Room does not store this string, but Gson writes it under the JSON key "tech_signals". The
    // JSON therefore carries it while the database row does not.
    @Ignore
    @SerializedName("tech_signals")
    public String tech_signals_gzipped_base64_string = null;

    @Ignore
    @SerializedName("tech_signals_count")
    public int tech_signals_count = 0;

    // Compares the other entity's loc_at to this one's, which reverses natural order. For example,
    // with this.loc_at 100 and other 200, the result is 200.compareTo(100) > 0, so this sample
    // sorts after the other and a sort yields newest first. A null loc_at on either side throws
    // NullPointerException.
    @Override
    public int compareTo(@NonNull LocXEntity entity) {
        return entity.loc_at.compareTo(loc_at);
    }

    @Override
    public Long getCapt_at() {
        return capt_at;
    }

    @Override
    public int getId() {
        return id;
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

    public void setId(int id) {
        this.id = id;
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

    // Assigns the encoded string and its count in one call so they stay in step. Neither field is
    // stored by Room; only JSON carries them.
    @Ignore
    public void setTechSignals(String tech_signals_gzipped_base64_string, int tech_signals_count) {
        this.tech_signals_gzipped_base64_string = tech_signals_gzipped_base64_string;
        this.tech_signals_count = tech_signals_count;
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

    // The exact complement of techSignalsNullOrEmpty: for any value, exactly one of the two
    // returns true, and both treat null and an empty string alike.
    public boolean techSignalsNotNullNorEmpty(){
        return tech_signals_gzipped_base64_string != null
                && !tech_signals_gzipped_base64_string.isEmpty();
    }

    public boolean techSignalsNullOrEmpty(){
        return tech_signals_gzipped_base64_string == null
                || tech_signals_gzipped_base64_string.isEmpty();
    }

    // cell_towers is printed through List.toString and each element's own toString, so the output
    // grows with the number of towers.
    @Override
    public String toString() {
        return "LocXEntity{" +
                "id=" + id +
                ", lat=" + lat +
                ", lng=" + lng +
                ", alt=" + alt +
                ", horz_acc=" + horz_acc +
                ", vert_acc=" + vert_acc +
                ", hdng=" + hdng +
                ", speed=" + speed +
                ", loc_at=" + loc_at +
                ", capt_at=" + capt_at +
                ", net='" + net + '\'' +
                ", bat=" + bat +
                ", bgrnd=" + bgrnd +
                ", ipv4='" + ipv4 + '\'' +
                ", ipv6='" + ipv6 + '\'' +
                ", provider='" + provider + '\'' +
                ", wifi_ssid='" + wifi_ssid + '\'' +
                ", wifi_bssid='" + wifi_bssid + '\'' +
                ", createdAt=" + createdAt +
                ", nstat=" + nstat +
                ", fix='" + fix + '\'' +
                ", age=" + age +
                ", all_tech_signals_sent=" + all_tech_signals_sent +
                ", cell_towers=" + cell_towers +
                ", tech_signals_gzipped_base64_string='" + tech_signals_gzipped_base64_string + '\'' +
                ", tech_signals_count=" + tech_signals_count +
                '}';
    }

}
