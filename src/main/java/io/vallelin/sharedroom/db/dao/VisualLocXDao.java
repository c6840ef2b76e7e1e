/*
 * Declares the Room queries for the visual_locx table, which Room implements at build time:
 * inserts replace any row with a conflicting key, and reads come back newest loc_at first.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.vallelin.sharedroom.db.entity.VisualLocXEntity;

import java.util.List;
import java.util.Set;

@Dao
public interface VisualLocXDao extends BaseDao{

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(VisualLocXEntity... entities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<VisualLocXEntity> entities);

    @Query("SELECT * FROM visual_locx ORDER BY loc_at DESC")
    List<VisualLocXEntity> loadVisualLocationsSync();

    /**
     * LIMIT keeps only the first rows after sorting, so a limit of 5 returns the five latest.
     */
    @Query("SELECT * FROM visual_locx ORDER BY loc_at DESC LIMIT :limit")
    List<VisualLocXEntity> loadVisualLocationsSyncLimit(int limit);

    /**
     * Room returns the first matching row, or null when none matches.
     */
    @Query("SELECT * FROM visual_locx where loc_at = :loc_at ORDER BY loc_at DESC")
    VisualLocXEntity loadVisualLocXEntity(long loc_at);

    /**
     * Each value in the set becomes one IN entry; an empty set matches no rows.
     */
    @Query("SELECT * FROM visual_locx where loc_at IN(:loc_atSet) ORDER BY loc_at DESC")
    List<VisualLocXEntity> loadVisualLocXEntities(Set<Long> loc_atSet);

    @Delete
    void deleteAll(VisualLocXEntity... entities);

}
