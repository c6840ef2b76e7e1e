/*
 * Declares the Room queries on the locx table: inserts that replace rows with a clashing key,
 * deletes by entity from an array or a list, and reads ordered newest loc_at first. The reads
 * return all rows, one row by loc_at, the latest row, rows for a set of loc_at values, or a capped
 * page filtered by all_tech_signals_sent, with a count under the same flag.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.vallelin.sharedroom.db.entity.LocXEntity;

import java.util.List;
import java.util.Set;

/**
 * Provides various SQL queries for LocXEntity DAO interface which interacts
 * with the locx table.
 */
@Dao
public interface LocXDao extends BaseDao {

    /**
     * A new row whose key matches an existing one overwrites it instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(LocXEntity... locXES);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<LocXEntity> locXES);

    @Delete
    void deleteAll(LocXEntity... locxes);

    @Delete
    void deleteAll(List<LocXEntity> locxes);

    @Query("SELECT * FROM locx ORDER BY loc_at DESC")
    List<LocXEntity> loadLocationsSync();

    /**
     * If several rows share this loc_at, only one of them becomes the result.
     */
    @Query("SELECT * FROM locx where loc_at = :loc_at " + "ORDER BY loc_at DESC")
    LocXEntity loadLocXEntity(long loc_at);

    /**
     * LIMIT 1 after the descending sort yields the row with the largest loc_at.
     */
    @Query("SELECT * FROM locx ORDER BY loc_at DESC LIMIT 1")
    LocXEntity loadMostRecentLocXEntity();

    @Query("SELECT * FROM locx where loc_at IN(:loc_atSet) " + "ORDER BY loc_at DESC")
    List<LocXEntity> loadLocXEntities(Set<Long> loc_atSet);

    @Query("SELECT COUNT(*) FROM locx WHERE all_tech_signals_sent = :all_tech_signals_sent")
    int locXCount(boolean all_tech_signals_sent);

    /**
     * With limit 10 this gives the ten newest rows whose flag matches; a negative limit removes
     * the cap in SQLite.
     */
    @Query("SELECT * FROM locx WHERE all_tech_signals_sent = :all_tech_signals_sent "
            + "ORDER BY loc_at DESC LIMIT :limit")
    List<LocXEntity> loadLocationsSyncLimit(int limit, boolean all_tech_signals_sent);
}
