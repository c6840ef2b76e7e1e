/*
 * Defines the Room table "batch" and its Gson mapping for one location fix (provider, time,
 * coordinates, altitude, speed, bearing, accuracy) plus the device model and a version string.
 * Every stored column has a default, so an instance made with the no-argument constructor can be
 * inserted with placeholder values: "-1" for provider and zero for the numbers. The beacons list
 * and ad_id carry Room's @Ignore, so Room does not store them, but Gson still includes them
 * because that annotation means nothing to Gson. Indexes on time and on (time, longitude,
 * latitude) let queries that filter or sort by time use an index.
 */
package io.vallelin.sharedroom.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.os.Build;

import com.google.gson.annotations.SerializedName;

import io.vallelin.sharedroom.model.IBatch;

import java.io.Serializable;
import java.util.List;

@Entity(tableName = "batch",
        indices = {
                @Index(value = {"time"}),
                @Index(value = {"time", "longitude", "latitude"})
        }
)
public class BatchEntity implements IBatch, Serializable {

    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private int id;

    // bcapture rows have no column naming a batch, so storing a batch does not persist this list
    // or its link to the batch. The list lives only in memory and in JSON.
    @Ignore
    public List<BCaptureEntity> beacons;

    @SerializedName("provider")
    @ColumnInfo(name = "provider")
    public String provider = "-1";

    @SerializedName("time")
    @ColumnInfo(name = "time")
    public long time = 0L;

    @SerializedName("elapsed_realtime_nanos")
    @ColumnInfo(name = "elapsed_realtime_nanos")
    public long elapsed_realtime_nanos = 0L;

    @SerializedName("latitude")
    @ColumnInfo(name = "latitude")
    public double latitude = 0.0;

    @SerializedName("longitude")
    @ColumnInfo(name = "longitude")
    public double longitude = 0.0;

    @SerializedName("altitude")
    @ColumnInfo(name = "altitude")
    public double altitude = 0.0;

    @SerializedName("speed")
    @ColumnInfo(name = "speed")
    public float speed = 0.0f;

    @SerializedName("bearing")
    @ColumnInfo(name = "bearing")
    public float bearing = 0.0f;

    @SerializedName("accuracy")
    @ColumnInfo(name = "accuracy")
    public float accuracy = 0.0f;

    // Room stores this boolean as an integer column holding 0 or 1. A batch starts as false and no
    // constructor changes that.
    @SerializedName("can_transmit")
    @ColumnInfo(name = "can_transmit")
    public boolean can_transmit = false;

    // Build.MODEL is read when the object is constructed. For a row loaded from the database, Room
    // then overwrites it with the stored column value.
    @SerializedName("model")
    @ColumnInfo(name = "model")
    public String model = Build.MODEL;

    // A fixed default is written into every new batch. Nothing in this class changes it; only a
    // stored value loaded by Room or a direct assignment replaces it.
    @SerializedName("sdk_version")
    @ColumnInfo(name = "sdk_version")
    public String sdk_version = "10.1.9.2";

    // Without @SerializedName, Gson uses the field name ad_id as the JSON key. The "-1" default
    // stays unless a caller assigns the field.
    @Ignore
    public String ad_id = "-1";

    public BatchEntity(){}

    // Leaves id, can_transmit, model, sdk_version, ad_id and beacons at their field defaults. For
    // example, a batch built here has can_transmit false and beacons null until they are set
    // elsewhere.
    public BatchEntity(String provider, long time, long elapsed_realtime_nanos,
                       double latitude, double longitude, double altitude,
                       float speed, float bearing, float accuracy) {

        this.provider      = provider;
        this.time          = time;
        this.elapsed_realtime_nanos = elapsed_realtime_nanos;
        this.latitude      = latitude;
        this.longitude     = longitude;
        this.altitude      = altitude;
        this.speed         = speed;
        this.bearing       = bearing;
        this.accuracy      = accuracy;
    }

    @Override
    public float getAccuracy() {
        return accuracy;
    }

    @Override
    public double getAltitude() {
        return altitude;
    }

    @Override
    public float getBearing() {
        return bearing;
    }

    @Override
    public long getElapsed_realtime_nanos() {
        return elapsed_realtime_nanos;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public String getModel() {
        return model;
    }

    @Override
    public String getProvider() {
        return provider;
    }

    @Override
    public String getSdk_version() {
        return sdk_version;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public boolean isCan_transmit() {
        return can_transmit;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "BatchEntity{" +
                "id=" + id +
                ", provider='" + provider + '\'' +
                ", time=" + time +
                ", elapsed_realtime_nanos=" + elapsed_realtime_nanos +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", altitude=" + altitude +
                ", speed=" + speed +
                ", bearing=" + bearing +
                ", accuracy=" + accuracy +
                ", can_transmit=" + can_transmit +
                ", model='" + model + '\'' +
                ", sdk_version='" + sdk_version + '\'' +
                '}';
    }

}
