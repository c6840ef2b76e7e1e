/*
 * Defines the Room table "bcn_known", which holds one row per distinct (uuid, major, minor) triple
 * with two flags, isLocal and hasThree, and is also mapped for Gson. Room fills the columns
 * through the public fields and the private id through setId. The getters cover only the IBcnKnown
 * members, so code reads isLocal and hasThree from the fields directly.
 */
package io.vallelin.sharedroom.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import io.vallelin.sharedroom.model.IBcnKnown;

import java.io.Serializable;

/**
 * Because of the unique index, a second insert of the same triple is a constraint conflict.
 * Whether that insert fails, is skipped or replaces the row depends on the conflict strategy of
 * the insert that writes it. The hasThree index lets queries filter on that flag.
 */
@Entity(tableName = "bcn_known",
        indices = {@Index(value = {"uuid", "major", "minor"}, unique = true),
                @Index(value = {"hasThree"})}
)
public class BcnKnownEntity implements IBcnKnown, Serializable {

    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private int id;

    @SerializedName("uuid")
    @ColumnInfo(name = "uuid")
    public String uuid;

    @SerializedName("major")
    @ColumnInfo(name = "major")
    public String major;

    @SerializedName("minor")
    @ColumnInfo(name = "minor")
    public String minor;

    @SerializedName("isLocal")
    @ColumnInfo(name = "isLocal")
    public boolean isLocal;

    @SerializedName("hasThree")
    @ColumnInfo(name = "hasThree")
    public boolean hasThree;

    // This is the only constructor, so Room builds loaded rows through it, matching parameters to
    // columns by name, and then sets id separately.
    public BcnKnownEntity(String uuid, String major, String minor,
                          boolean isLocal, boolean hasThree) {

        this.uuid     = uuid;
        this.major    = major;
        this.minor    = minor;
        this.isLocal  = isLocal;
        this.hasThree = hasThree;
    }

    public int getId() {
        return id;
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
    public String getUuid() {
        return uuid;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "BcnKnownEntity{" +
                "id=" + id +
                ", uuid='" + uuid + '\'' +
                ", major='" + major + '\'' +
                ", minor='" + minor + '\'' +
                ", isLocal=" + isLocal +
                ", hasThree=" + hasThree +
                '}';
    }
}
