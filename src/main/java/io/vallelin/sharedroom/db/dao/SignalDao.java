/*
 * Declares the Room queries on the signal table: list inserts that replace rows with a clashing
 * key, deletes by entity, and reads ordered newest first. The reads return the distinct
 * start_run_time or loc_at values, the rows for one such value, a capped number of rows, or all
 * rows. A non-null value from either distinct list can be passed to loadSignalsAtRunTime or
 * loadSignalsAtTime to fetch its rows.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.vallelin.sharedroom.db.entity.SignalEntity;

import java.util.List;

/**
 * Provides various SQL queries for SignalEntity DAO interface which interacts
 * with the signal table.
 */
@Dao
public interface SignalDao extends BaseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SignalEntity> signalEntities);

    @Delete
    void deleteAll(SignalEntity... signalEntities);

    @Query("SELECT DISTINCT(start_run_time) FROM signal "
            + "ORDER BY start_run_time DESC")
    List<Long> loadDistinctStartRunTimeList();

    @Query("SELECT * FROM signal where start_run_time = :start_run_time "
            + "ORDER BY start_run_time DESC")
    List<SignalEntity> loadSignalsAtRunTime(long start_run_time);

    @Query("SELECT DISTINCT(loc_at) FROM signal "
            + "ORDER BY loc_at DESC")
    List<Long> loadDistinctLocAt();

    @Query("SELECT * FROM signal where loc_at = :loc_at "
            + "ORDER BY loc_at DESC")
    List<SignalEntity> loadSignalsAtTime(long loc_at);

    /**
     * Limit 5 returns the five rows with the largest loc_at, 0 returns none, and a negative limit
     * returns every row in SQLite.
     */
    @Query("SELECT * FROM signal "
            + "ORDER BY loc_at DESC LIMIT :limit")
    List<SignalEntity> loadSignalsLimit(int limit);

    @Query("SELECT * FROM signal "
            + "ORDER BY loc_at DESC")
    List<SignalEntity> loadSignals();
}
