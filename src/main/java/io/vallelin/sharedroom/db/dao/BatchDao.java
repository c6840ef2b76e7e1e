package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.vallelin.sharedroom.db.entity.BatchEntity;

import java.util.List;

@Dao
public interface BatchDao extends BaseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(BatchEntity... batches);

    @Delete
    void deleteAll(BatchEntity... batches);

    @Query("SELECT * FROM batch ORDER BY time DESC")
    List<BatchEntity> loadBatchesSync();

    @Query("SELECT * FROM batch where time < :time ORDER BY time DESC")
    List<BatchEntity> loadBatchesSync(long time);

    @Query("SELECT * FROM batch where time > :startTime AND time < :endTime ORDER BY time DESC")
    List<BatchEntity> loadBatchesSync(long startTime, long endTime);
}
