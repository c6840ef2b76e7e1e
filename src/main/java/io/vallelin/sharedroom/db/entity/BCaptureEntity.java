/*
 * Defines the Room table "bcapture" and its Gson mapping for one captured record keyed by uuid,
 * major and minor, with MAC address, distance, name, a location flag and two timestamps. Room
 * fills the private id through getId and setId, and it fills every other column through its public
 * field. The getters satisfy IBcapture. Rows are indexed by locationTime and by the triple, both
 * alone and prefixed by mac_address, so lookups by time or by the triple can use an index.
 */
package io.vallelin.sharedroom.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import io.vallelin.sharedroom.model.IBcapture;

import java.io.Serializable;

/**
 * The (uuid, major, minor) columns are the same three that form the unique key of bcn_known, but
 * here they are not unique, so the same triple can appear in many rows.
 */
@Entity(tableName = "bcapture",
        indices = {@Index(value = {"locationTime"}),
                @Index(value = {"uuid", "major", "minor"}),
                @Index(value = {"mac_address", "uuid", "major", "minor"})}
)
public class BCaptureEntity implements IBcapture, Serializable {

    // With autoGenerate, Room treats 0 as unset on insert and lets SQLite assign the key. A
    // freshly built entity therefore holds 0 here until a stored id is written back through setId.
    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private int id;

    @SerializedName("mac_address")
    @ColumnInfo(name = "mac_address")
    public String mac_address;

    @SerializedName("uuid")
    @ColumnInfo(name = "uuid")
    public String uuid;

    @SerializedName("major")
    @ColumnInfo(name = "major")
    public String major;

    @SerializedName("minor")
    @ColumnInfo(name = "minor")
    public String minor;

    @SerializedName("mumm")
    @ColumnInfo(name = "mumm")
    public String mumm;

    @SerializedName("distance")
    @ColumnInfo(name = "distance")
    public Double distance;

    @SerializedName("bluetooth_name")
    @ColumnInfo(name = "bluetooth_name")
    public String bluetooth_name;

    // This primitive has no constructor parameter, so rows built with either constructor start as
    // false unless the field is assigned afterwards.
    @SerializedName("hasLocation")
    @ColumnInfo(name = "hasLocation")
    public boolean hasLocation;

    @SerializedName("locationTime")
    @ColumnInfo(name = "locationTime")
    public Long locationTime;

    @SerializedName("scannedAt")
    @ColumnInfo(name = "scannedAt")
    public Long scannedAt;

    // Gson builds instances through this no-argument constructor and then sets the fields by their
    // serialized names.
    public BCaptureEntity(){}

    // Leaves id at 0 and hasLocation false. The boxed Double and Long parameters may be null, and
    // Room stores a null as SQL NULL.
    public BCaptureEntity(String mac_address, String uuid, String major,
                          String minor, String mumm, Double distance,
                          String bluetooth_name, Long locationTime, Long scannedAt) {

        this.mac_address = mac_address;
        this.uuid        = uuid;
        this.major       = major;
        this.minor       = minor;
        this.mumm        = mumm;
        this.distance    = distance;
        this.bluetooth_name = bluetooth_name;
        this.locationTime   = locationTime;
        this.scannedAt      = scannedAt;
    }

    @Override
    public String getBluetooth_name() {
        return bluetooth_name;
    }

    @Override
    public Double getDistance() {
        return distance;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Long getLocationTime() {
        return locationTime;
    }

    @Override
    public String getMac_address() {
        return mac_address;
    }

    @Override
    public String getMajor() {
        return major;
    }

    @Override
    public String getMinor() {
        return minor;
    }

    @Override
    public String getMumm() {
        return mumm;
    }

    @Override
    public Long getScannedAt() {
        return scannedAt;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean isHasLocation() {
        return hasLocation;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "BCaptureEntity{" +
                "id=" + id +
                ", mac_address='" + mac_address + '\'' +
                ", uuid='" + uuid + '\'' +
                ", major='" + major + '\'' +
                ", minor='" + minor + '\'' +
                ", mumm='" + mumm + '\'' +
                ", distance=" + distance +
                ", bluetooth_name='" + bluetooth_name + '\'' +
                ", locationTime=" + locationTime +
                '}';
    }

}
