/*
 * Defines the Room table "signal" for one reading of a source (mac, name, tech, rssi) tied to a
 * location time and a run start time, mapped for Gson. The unique index on (mac, name, tech,
 * start_run_time) allows one row per source per run, and loc_at and start_run_time have their own
 * indexes for time lookups. setLoc_at_builder returns the entity, so a reading can be built and
 * stamped in one expression.
 */
package io.vallelin.sharedroom.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import io.vallelin.sharedroom.model.ISignal;

import java.io.Serializable;

@Entity(tableName = "signal",
        indices = {
                @Index(value = {"loc_at"}),
                @Index(value = {"mac", "name", "tech", "start_run_time"}, unique = true),
                @Index(value = {"start_run_time"})
        }
)
public class SignalEntity implements ISignal, Serializable {

    // The comparison unboxes rssi, so a null rssi throws NullPointerException. Otherwise 0 becomes
    // -90 and any other value, for example -72, is kept. Room also builds loaded rows through this
    // only constructor, so a stored rssi of 0 reads back as -90. loc_at and start_run_time stay
    // null until set.
    public SignalEntity(String mac, String name, String tech, Integer rssi) {
        this.mac  = mac;
        this.name = name;
        this.tech = tech;
        // a zero reading is replaced by a weak default
        this.rssi = rssi == 0L ? -90 : rssi;
    }

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public int id;

    @SerializedName("mac")
    @ColumnInfo(name = "mac")
    public String mac;

    @SerializedName("name")
    @ColumnInfo(name = "name")
    public String name;

    @SerializedName("tech")
    @ColumnInfo(name = "tech")
    public String tech;

    @SerializedName("rssi")
    @ColumnInfo(name = "rssi")
    public Integer rssi;

    @SerializedName("loc_at")
    @ColumnInfo(name = "loc_at")
    public Long loc_at;

    // SQLite treats NULLs as distinct in a unique index. Rows whose start_run_time is still null
    // therefore never collide with each other, even for the same mac, name and tech.
    @SerializedName("start_run_time")
    @ColumnInfo(name = "start_run_time")
    public Long start_run_time;

    public int getId() {
        return id;
    }

    @Override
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
    public Long getStart_run_time() {
        return start_run_time;
    }

    @Override
    public String getTech() {
        return tech;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoc_at(Long loc_at) {
        this.loc_at = loc_at;
    }

    // Performs the same assignment as setLoc_at but returns this for chaining, as in new
    // SignalEntity(mac, name, tech, rssi).setLoc_at_builder(time).
    @Ignore
    public SignalEntity setLoc_at_builder(Long loc_at) {
        this.loc_at = loc_at;
        return this;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public void setStart_run_time(Long start_run_time) {
        this.start_run_time = start_run_time;
    }

    public void setTech(String tech) {
        this.tech = tech;
    }

    @Override
    public String toString() {
        return "SignalEntity{" +
                "id=" + id +
                ", mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", tech='" + tech + '\'' +
                ", rssi=" + rssi +
                ", loc_at=" + loc_at +
                ", start_run_time=" + start_run_time +
                '}';
    }

}
