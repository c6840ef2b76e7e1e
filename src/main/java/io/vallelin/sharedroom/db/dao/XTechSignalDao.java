package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.vallelin.sharedroom.db.entity.XTechSignalEntity;

import java.util.List;

/**
 * Interface that holds methods for manipulating data in the tech_signal table
 * See {@link #insertAll(List)}
 * - Insert {@link XTechSignalEntity} objects into the tech_signal table
 * <p>
 * See {@link #deleteAll(XTechSignalEntity...)}
 * - Delete {@link XTechSignalEntity} objects in the tech_signal table
 */

@Dao
public interface XTechSignalDao extends BaseDao {

    /**
     * Insert {@link XTechSignalEntity} objects into the tech_signal table
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<XTechSignalEntity> entities);

    /**
     * Returns a list of {@link XTechSignalEntity} from the database.
     * @return A list of {@link XTechSignalEntity} from the database.
     */
    @Query("SELECT * FROM tech_signal ORDER BY time DESC")
    List<XTechSignalEntity> loadXTechSignals();

    /**
     * Newest first by time; the limit caps the row count after sorting.
     */
    @Query("SELECT * FROM tech_signal ORDER BY time DESC LIMIT :limit")
    List<XTechSignalEntity> loadXTechSignalsWithLimit(int limit);

    /**
     * Returns a list of {@link XTechSignalEntity} from the database.
     * @return A list of {@link XTechSignalEntity} from the database.
     */
    @Query("SELECT * FROM tech_signal where loc_at = :loc_at ORDER BY time DESC")
    List<XTechSignalEntity> loadXTechSignalsAtTime(long loc_at);


    /**
     * Filters on loc_at but sorts and limits by time, so this returns the newest signals recorded
     * for one location timestamp.
     */
    @Query("SELECT * FROM tech_signal where loc_at = :loc_at ORDER BY time DESC LIMIT :limit")
    List<XTechSignalEntity> loadXTechSignalsAtTimeWithLimit(long loc_at, int limit);


    /**
     * COUNT(*) yields one row, so the ORDER BY has no effect; with no matching rows the count is
     * 0.
     */
    @Query("SELECT COUNT(*) FROM tech_signal where loc_at = :loc_at ORDER BY time DESC")
    int getXTechSignalsCount(long loc_at);

    /**
     * Delete a list of {@link XTechSignalEntity} objects in the tech_signal table
     *
     * @param entities to be deleted
     */
    @Delete
    void deleteAll(XTechSignalEntity... entities);

    /**
     * Delete a list of {@link XTechSignalEntity} objects in the tech_signal table
     *
     * @param entities to be deleted
     */
    @Delete
    void deleteAll(List<XTechSignalEntity> entities);
}
