package io.vallelin.sharedroom.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import io.vallelin.sharedroom.model.IXTechSignal;

/**
 * SQLite rejects a row whose mac, name, time, tech, rssi and loc_at all equal an existing row's,
 * and the insert's conflict strategy decides the outcome; NULLs count as distinct here, so rows
 * with a null in any of those columns never clash. For example, two readings at time 1000 with
 * rssi -60 collide, but -60 and -61 both go in.
 */
@Entity(tableName="tech_signal", indices = {@Index("time"), @Index("loc_at"),
        @Index(unique = true, value = {"mac", "name", "time", "tech", "rssi", "loc_at"})})
public class XTechSignalEntity implements IXTechSignal {

    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    public int id;
    @SerializedName("mac")
    @ColumnInfo(name = "mac")
    public String mac;
    @SerializedName("name")
    @ColumnInfo(name = "name")
    public String name;
    @SerializedName("time")
    @ColumnInfo(name = "time")
    public Long time;
    @SerializedName("tech")
    @ColumnInfo(name = "tech")
    public String tech;
    @SerializedName("rssi")
    @ColumnInfo(name = "rssi")
    public Integer rssi;
    @SerializedName("loc_at")
    @ColumnInfo(name = "loc_at")
    public Long loc_at;
    // Not part of the unique index, so two rows that differ only here still collide.
    @SerializedName("scan_record")
    @ColumnInfo(name = "scan_record")
    public String scan_record = null;

    @Override
    public int getId() {
        return id;
    }

    public Long getLoc_at() {
        return loc_at;
    }

    @Override
    public String getMac() {
        return mac;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Integer getRssi() {
        return rssi;
    }

    @Override
    public String getScanRecord() {
        return scan_record;
    }

    @Override
    public String getTech() {
        return tech;
    }

    @Override
    public Long getTime() {
        return time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoc_at(Long loc_at) {
        this.loc_at = loc_at;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    // A reading of 0 is stored as -90.
    public void setRssi(Integer integer) {
        // integer is unboxed for the comparison, so a null argument throws NullPointerException;
        // Gson writes the field directly and skips this mapping.
        rssi = integer == 0 ? -90 : integer;
    }

    public void setScan_record(String scan_record) {
        this.scan_record = scan_record;
    }

    public void setTech(String tech) {
        this.tech = tech;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    // scan_record is left out of the string.
    @Override
    public String toString() {
        return "XTechSignalEntity{" +
                "id=" + id +
                ", mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", time=" + time +
                ", tech='" + tech + '\'' +
                ", rssi=" + rssi +
                ", loc_at=" + loc_at +
                '}';
    }
}
