package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.vallelin.sharedroom.db.entity.XTowerEntity;

import java.util.List;

@Dao
public interface XTowerDao extends BaseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<XTowerEntity> xTowers);

    @Delete
    void deleteAll(XTowerEntity... item);

    @Query("SELECT * FROM cell_tower ORDER BY time DESC")
    List<XTowerEntity> loadXTowers();

    @Query("SELECT * FROM cell_tower where loc_at = :loc_at ORDER BY time DESC")
    List<XTowerEntity> loadXTowersAtTime(long loc_at);
}
