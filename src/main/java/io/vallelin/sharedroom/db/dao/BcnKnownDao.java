/*
 * Declares Room queries on the `bcn_known` table: counting and loading beacons by uuid, major and
 * minor, plus bulk insert that replaces on conflict and delete.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.vallelin.sharedroom.db.entity.BcnKnownEntity;

import java.util.List;

/**
 * Data access object for known beacons.
 */
@Dao
public interface BcnKnownDao extends BaseDao {

    @Query("SELECT COUNT(*) FROM bcn_known WHERE uuid = :uuid AND major = :major AND minor = :minor")
    int countBcnKnownMatching(String uuid, String major, String minor);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<BcnKnownEntity> wifis);

    @Delete
    void deleteAll(BcnKnownEntity... wifis);

    @Query("SELECT * FROM bcn_known")
    List<BcnKnownEntity> loadAllKnownBcSync();

    /**
     * hasThree is used as a bare condition, so only rows where it is nonzero match; returns null
     * when no row does.
     */
    @Query("SELECT * FROM bcn_known where uuid = :uuid AND major = :major AND minor = :minor AND hasThree")
    BcnKnownEntity loadMatchingKnownBcHasThreeSync(String uuid, String major, String minor);

    /**
     * Has no filter, so it returns one row of the table, or null when the table is empty.
     */
    @Query("SELECT * FROM bcn_known")
    BcnKnownEntity loadMatchingKnownBcSync();

}
