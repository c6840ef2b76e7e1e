/*
 * Maps one row of the cell_tower table for Room and one JSON item for Gson, with most fields
 * private and reached through IXTower getters and matching setters. time defaults to the moment
 * the object is built, and every other field except id stays null until set, so readings never
 * supplied are stored as NULL. The loc_at value lives in locAt and is exposed through two accessor
 * pairs that share it.
 */
package io.vallelin.sharedroom.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import io.vallelin.sharedroom.model.IXTower;

import java.util.Date;

/**
 * Indexes on time and loc_at speed queries that filter or order by either column; neither is
 * unique, so repeated towers are kept as separate rows.
 */
@Entity(tableName="cell_tower", indices = {@Index("time"), @Index("loc_at")})
public class XTowerEntity implements IXTower {

    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public int id;
    @SerializedName("type")
    @ColumnInfo(name = "type")
    private String type;
    @SerializedName("sid")
    @ColumnInfo(name = "sid")
    private Integer sid;
    @SerializedName("nid")
    @ColumnInfo(name = "nid")
    private Integer nid;
    @SerializedName("rssi")
    @ColumnInfo(name = "rssi")
    private Integer rssi;
    @SerializedName("age")
    @ColumnInfo(name = "age")
    private String age;
    // Set in milliseconds at construction; Gson keeps it when the JSON has no time key, and a row
    // read by Room replaces it.
    @SerializedName("time")
    @ColumnInfo(name = "time")
    private Long time = new Date().getTime();
    @SerializedName("eucid")
    @ColumnInfo(name = "eucid")
    private Integer eucid;
    @SerializedName("mcc")
    @ColumnInfo(name = "mcc")
    private Integer mcc;
    // The hyphen in this column name, as in cdma-long and cdma-lat, makes SQL read an unquoted
    // name as a subtraction, so a hand-written query must quote it, for example `timing-advance`;
    // Room's generated statements quote column names themselves.
    @SerializedName("timing-advance")
    @ColumnInfo(name = "timing-advance")
    private String timingAdvance;
    @SerializedName("psc")
    @ColumnInfo(name = "psc")
    private Integer psc;
    @SerializedName("bsid")
    @ColumnInfo(name = "bsid")
    private Integer bsid;

    // cdmaLong and cdmaLat are Double, so Room stores them as REAL columns that may hold NULL.
    @SerializedName("cdma-long")
    @ColumnInfo(name = "cdma-long")
    private Double cdmaLong;

    @SerializedName("cdma-lat")
    @ColumnInfo(name = "cdma-lat")
    private Double cdmaLat;

    @SerializedName("ci")
    @ColumnInfo(name = "ci")
    private Integer ci;
    @SerializedName("mnc")
    @ColumnInfo(name = "mnc")
    private Integer mnc;
    @SerializedName("lac")
    @ColumnInfo(name = "lac")
    private Integer lac;
    // The field is named locAt, but its column, JSON key and interface accessors all use loc_at,
    // to match the other tables. getLocAt and setLocAt are the accessors that Room matches.
    @SerializedName("loc_at")
    @ColumnInfo(name = "loc_at")
    private Long locAt;

    @Override
    public String getAge() {
        return age;
    }

    @Override
    public Integer getBsid() {
        return bsid;
    }

    @Override
    public Double getCdmaLat() {
        return cdmaLat;
    }

    @Override
    public Double getCdmaLong() {
        return cdmaLong;
    }

    @Override
    public Integer getCi() {
        return ci;
    }

    @Override
    public Integer getEucid() {
        return eucid;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Integer getLac() {
        return lac;
    }

    @Override
    public Long getLoc_at() {
        return locAt;
    }

    @Override
    public Integer getMcc() {
        return mcc;
    }

    @Override
    public Integer getMnc() {
        return mnc;
    }

    @Override
    public Integer getNid() {
        return nid;
    }

    @Override
    public Integer getPsc() {
        return psc;
    }

    @Override
    public Integer getRssi() {
        return rssi;
    }

    @Override
    public Integer getSid() {
        return sid;
    }

    @Override
    public Long getTime() {
        return time;
    }

    @Override
    public String getTimingAdvance() {
        return timingAdvance;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBsid(Integer bsid) {
        this.bsid = bsid;
    }

    public void setCdmaLat(Double cdmaLat) {
        this.cdmaLat = cdmaLat;
    }

    public void setCdmaLong(Double cdmaLong) {
        this.cdmaLong = cdmaLong;
    }

    public void setCi(Integer ci) {
        this.ci = ci;
    }

    public void setEucid(Integer eucid) {
        this.eucid = eucid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLac(Integer lac) {
        this.lac = lac;
    }

    // Writes the same field as setLocAt, so whichever of the two is called last wins.
    public void setLoc_at(Long locAt) {
        this.locAt = locAt;
    }

    // Returns the same value as getLoc_at.
    public Long getLocAt() {
        return locAt;
    }

    public void setLocAt(Long locAt) {
        this.locAt = locAt;
    }

    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    public void setPsc(Integer psc) {
        this.psc = psc;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setTimingAdvance(String timingAdvance) {
        this.timingAdvance = timingAdvance;
    }

    public void setType(String type) {
        this.type = type;
    }

    // Lists every field, printing locAt under the name loc_at.
    @Ignore
    @Override
    public String toString() {
        return "XTowerEntity{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", sid=" + sid +
                ", nid=" + nid +
                ", rssi=" + rssi +
                ", age='" + age + '\'' +
                ", time=" + time +
                ", eucid=" + eucid +
                ", mcc=" + mcc +
                ", timingAdvance='" + timingAdvance + '\'' +
                ", psc=" + psc +
                ", bsid=" + bsid +
                ", cdmaLong=" + cdmaLong +
                ", cdmaLat=" + cdmaLat +
                ", ci=" + ci +
                ", mnc=" + mnc +
                ", lac=" + lac +
                ", loc_at=" + locAt +
                '}';
    }
}
