package io.vallelin.sharedroom.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import io.vallelin.sharedroom.db.dao.BatchDao;
import io.vallelin.sharedroom.db.dao.BcnKnownDao;
import io.vallelin.sharedroom.db.dao.JobReportDao;
import io.vallelin.sharedroom.db.dao.LocXDao;
import io.vallelin.sharedroom.db.dao.SignalDao;
import io.vallelin.sharedroom.db.dao.SupplDataDao;
import io.vallelin.sharedroom.db.dao.VisualLocXDao;
import io.vallelin.sharedroom.db.dao.XTowerDao;
import io.vallelin.sharedroom.db.dao.BatchDao_Impl;
import io.vallelin.sharedroom.db.dao.BcnKnownDao_Impl;
import io.vallelin.sharedroom.db.dao.JobReportDao_Impl;
import io.vallelin.sharedroom.db.dao.LocXDao_Impl;
import io.vallelin.sharedroom.db.dao.SignalDao_Impl;
import io.vallelin.sharedroom.db.dao.SupplDataDao_Impl;
import io.vallelin.sharedroom.db.dao.VisualLocXDao_Impl;
import io.vallelin.sharedroom.db.dao.XTowerDao_Impl;

/**
 * Room's implementation of {@link SharedRoomDatabase}, in the form of the generated sources beside
 * it (annotation processors are off).
 */
public class SharedRoomDatabase_Impl extends SharedRoomDatabase {
  private volatile BatchDao _batchDao;
  private volatile BcnKnownDao _bcnKnownDao;
  private volatile JobReportDao _jobReportDao;
  private volatile LocXDao _locXDao;
  private volatile SignalDao _signalDao;
  private volatile SupplDataDao _supplDataDao;
  private volatile VisualLocXDao _visualLocXDao;
  private volatile XTowerDao _xTowerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `batch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `provider` TEXT, `time` INTEGER NOT NULL, `elapsed_realtime_nanos` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `speed` REAL NOT NULL, `bearing` REAL NOT NULL, `accuracy` REAL NOT NULL, `can_transmit` INTEGER NOT NULL, `model` TEXT, `sdk_version` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bcn_known` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `major` TEXT, `minor` TEXT, `isLocal` INTEGER NOT NULL, `hasThree` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `job_report` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `jobTag` TEXT, `subJobTag` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `locx` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lat` REAL, `lng` REAL, `alt` REAL, `horz_acc` REAL, `vert_acc` REAL, `hdng` REAL, `speed` REAL, `loc_at` INTEGER, `capt_at` INTEGER, `net` TEXT, `bat` INTEGER, `bgrnd` INTEGER, `ipv4` TEXT, `ipv6` TEXT, `provider` TEXT, `wifi_ssid` TEXT, `wifi_bssid` TEXT, `createdAt` INTEGER, `nstat` INTEGER, `fix` TEXT, `age` INTEGER, `all_tech_signals_sent` INTEGER NOT NULL, `tech_signals_gzipped` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `signal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT, `name` TEXT, `tech` TEXT, `rssi` INTEGER, `loc_at` INTEGER, `start_run_time` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `suppldata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER, `bat` INTEGER, `bgrnd` INTEGER, `ipv4` TEXT, `ipv6` TEXT, `net` TEXT, `wifi_ssid` TEXT, `wifi_bssid` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `visual_locx` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lat` REAL, `lng` REAL, `alt` REAL, `horz_acc` REAL, `vert_acc` REAL, `hdng` REAL, `speed` REAL, `loc_at` INTEGER, `capt_at` INTEGER, `net` TEXT, `bat` INTEGER, `bgrnd` INTEGER, `ipv4` TEXT, `ipv6` TEXT, `provider` TEXT, `wifi_ssid` TEXT, `wifi_bssid` TEXT, `createdAt` INTEGER, `nstat` INTEGER, `fix` TEXT, `age` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cell_tower` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `sid` INTEGER, `nid` INTEGER, `rssi` INTEGER, `age` TEXT, `time` INTEGER, `eucid` INTEGER, `mcc` INTEGER, `timing-advance` TEXT, `psc` INTEGER, `bsid` INTEGER, `cdma-long` REAL, `cdma-lat` REAL, `ci` INTEGER, `mnc` INTEGER, `lac` INTEGER, `loc_at` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"vallelin-sharedroom-1\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `batch`");
        _db.execSQL("DROP TABLE IF EXISTS `bcn_known`");
        _db.execSQL("DROP TABLE IF EXISTS `job_report`");
        _db.execSQL("DROP TABLE IF EXISTS `locx`");
        _db.execSQL("DROP TABLE IF EXISTS `signal`");
        _db.execSQL("DROP TABLE IF EXISTS `suppldata`");
        _db.execSQL("DROP TABLE IF EXISTS `visual_locx`");
        _db.execSQL("DROP TABLE IF EXISTS `cell_tower`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
      }
    }, "vallelin-sharedroom-1", "vallelin-sharedroom-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "batch", "bcn_known", "job_report", "locx", "signal", "suppldata", "visual_locx", "cell_tower");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `batch`");
      _db.execSQL("DELETE FROM `bcn_known`");
      _db.execSQL("DELETE FROM `job_report`");
      _db.execSQL("DELETE FROM `locx`");
      _db.execSQL("DELETE FROM `signal`");
      _db.execSQL("DELETE FROM `suppldata`");
      _db.execSQL("DELETE FROM `visual_locx`");
      _db.execSQL("DELETE FROM `cell_tower`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BatchDao batchDao() {
    if (_batchDao != null) {
      return _batchDao;
    } else {
      synchronized (this) {
        if (_batchDao == null) {
          _batchDao = new BatchDao_Impl(this);
        }
        return _batchDao;
      }
    }
  }

  @Override
  public BcnKnownDao bcnKnownDao() {
    if (_bcnKnownDao != null) {
      return _bcnKnownDao;
    } else {
      synchronized (this) {
        if (_bcnKnownDao == null) {
          _bcnKnownDao = new BcnKnownDao_Impl(this);
        }
        return _bcnKnownDao;
      }
    }
  }

  @Override
  public JobReportDao jobReportDao() {
    if (_jobReportDao != null) {
      return _jobReportDao;
    } else {
      synchronized (this) {
        if (_jobReportDao == null) {
          _jobReportDao = new JobReportDao_Impl(this);
        }
        return _jobReportDao;
      }
    }
  }

  @Override
  public LocXDao locXDao() {
    if (_locXDao != null) {
      return _locXDao;
    } else {
      synchronized (this) {
        if (_locXDao == null) {
          _locXDao = new LocXDao_Impl(this);
        }
        return _locXDao;
      }
    }
  }

  @Override
  public SignalDao signalDao() {
    if (_signalDao != null) {
      return _signalDao;
    } else {
      synchronized (this) {
        if (_signalDao == null) {
          _signalDao = new SignalDao_Impl(this);
        }
        return _signalDao;
      }
    }
  }

  @Override
  public SupplDataDao supplDataDao() {
    if (_supplDataDao != null) {
      return _supplDataDao;
    } else {
      synchronized (this) {
        if (_supplDataDao == null) {
          _supplDataDao = new SupplDataDao_Impl(this);
        }
        return _supplDataDao;
      }
    }
  }

  @Override
  public VisualLocXDao visualLocXDao() {
    if (_visualLocXDao != null) {
      return _visualLocXDao;
    } else {
      synchronized (this) {
        if (_visualLocXDao == null) {
          _visualLocXDao = new VisualLocXDao_Impl(this);
        }
        return _visualLocXDao;
      }
    }
  }

  @Override
  public XTowerDao xTowerDao() {
    if (_xTowerDao != null) {
      return _xTowerDao;
    } else {
      synchronized (this) {
        if (_xTowerDao == null) {
          _xTowerDao = new XTowerDao_Impl(this);
        }
        return _xTowerDao;
      }
    }
  }
}
