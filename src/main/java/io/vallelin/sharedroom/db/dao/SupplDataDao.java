/*
 * Declares the Room queries on the suppldata table, with every read ordered newest time first. The
 * DAO inserts rows, replacing any that clash on a key, and deletes by entity. It reads every row,
 * the rows at one exact time, the rows strictly inside a time range, or a single row, and it can
 * delete over the same open range.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.vallelin.sharedroom.db.entity.SupplDataEntity;

import java.util.List;

/**
 * Provides various SQL queries for SupplDataEntity DAO interface which interacts
 * with the suppldata table.
 */
@Dao
public interface SupplDataDao extends BaseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(SupplDataEntity... supplDataEntities);

    @Delete
    void deleteAll(SupplDataEntity... supplDataEntities);

    @Query("SELECT * FROM suppldata ORDER BY time DESC")
    List<SupplDataEntity> loadSupplDataSync();

    @Query("SELECT * FROM suppldata where time = :time " + "ORDER BY time DESC")
    List<SupplDataEntity> loadSupplDataSync(long time);

    /**
     * Both bounds are exclusive: floor 100 and ceiling 200 match times 101 through 199, so rows at
     * exactly 100 or 200 are left out.
     */
    @Query("SELECT * FROM suppldata where time > :floor and time < :ceiling " +
            "ORDER BY time DESC")
    List<SupplDataEntity> loadSupplDataSync(long floor, long ceiling);

    /**
     * Returns the number of rows removed and uses the same exclusive bounds as the range read.
     */
    @Query("DELETE FROM suppldata WHERE time > :floor and time < :ceiling")
    int deleteAllWithinRange(long floor, long ceiling);

    /**
     * The query has no LIMIT, but only one entity is returned, and it comes from the first row,
     * which has the largest time.
     */
    @Query("SELECT * FROM suppldata ORDER BY time DESC")
    SupplDataEntity loadSupplDataNearest();
}
