package io.vallelin.sharedroom.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import io.vallelin.sharedroom.db.dao.BatchDao;
import io.vallelin.sharedroom.db.dao.BcnKnownDao;
import io.vallelin.sharedroom.db.dao.JobReportDao;
import io.vallelin.sharedroom.db.dao.LocXDao;
import io.vallelin.sharedroom.db.dao.SignalDao;
import io.vallelin.sharedroom.db.dao.SupplDataDao;
import io.vallelin.sharedroom.db.dao.VisualLocXDao;
import io.vallelin.sharedroom.db.dao.XTowerDao;
import io.vallelin.sharedroom.db.entity.BatchEntity;
import io.vallelin.sharedroom.db.entity.BcnKnownEntity;
import io.vallelin.sharedroom.db.entity.JobReportEntity;
import io.vallelin.sharedroom.db.entity.LocXEntity;
import io.vallelin.sharedroom.db.entity.SignalEntity;
import io.vallelin.sharedroom.db.entity.SupplDataEntity;
import io.vallelin.sharedroom.db.entity.VisualLocXEntity;
import io.vallelin.sharedroom.db.entity.XTowerEntity;

/**
 * The SDK's Room database: the stored locations, signals, cell towers, beacons, batches, job
 * reports and supplementary data, each table with its DAO.
 */
@Database(entities = {BatchEntity.class, BcnKnownEntity.class, JobReportEntity.class, LocXEntity.class, SignalEntity.class, SupplDataEntity.class, VisualLocXEntity.class, XTowerEntity.class}, version = 1, exportSchema = false)
public abstract class SharedRoomDatabase extends RoomDatabase {

    public abstract BatchDao batchDao();

    public abstract BcnKnownDao bcnKnownDao();

    public abstract JobReportDao jobReportDao();

    public abstract LocXDao locXDao();

    public abstract SignalDao signalDao();

    public abstract SupplDataDao supplDataDao();

    public abstract VisualLocXDao visualLocXDao();

    public abstract XTowerDao xTowerDao();
}
