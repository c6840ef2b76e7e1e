/*
 * Stores and reads location batch rows in the `batch` table through a Room database. The
 * constructor builds two adapters, one that writes all thirteen columns with INSERT OR REPLACE and
 * one that deletes by id. insertAll and deleteAll each run their adapter inside a single
 * transaction. The three loadBatchesSync overloads differ only in their time filter: each acquires
 * a pooled query, binds its arguments, resolves every column index once, copies each row into a
 * new BatchEntity and returns the list with the largest time first, closing the cursor and
 * releasing the query on the way out.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.vallelin.sharedroom.db.entity.BatchEntity;

import java.util.ArrayList;
import java.util.List;

public class BatchDao_Impl implements BatchDao {
  /**
   * Supplies the transactions for the write methods and runs the read queries; both adapters are
   * built on it too.
   */
  private final RoomDatabase database;

  /**
   * Rebinds its INSERT statement for each entity, taking the SQL from createQuery and the values
   * from bind, so the column order in both must stay in step.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Deletes rows by id only; every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  /**
   * Both adapters are built once here and reused on every call.
   */
  public BatchDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<BatchEntity>(database) {
      public String createQuery() {
        // Placeholders 1 to 13 follow the column list in order, and bind below fills them by the
        // same numbers. nullif(?, 0) turns an id of 0 into NULL, so an entity whose id was never
        // set is not written under key 0. With OR REPLACE, a row whose key collides is overwritten
        // rather than raising a constraint error.
        return "INSERT OR REPLACE INTO `batch`(`id`,`provider`,`time`,`elapsed_realtime_nanos`,`latitude`,`longitude`,`altitude`,`speed`,`bearing`,`accuracy`,`can_transmit`,`model`,`sdk_version`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, BatchEntity value) {
        // The int id is widened to long and goes into the nullif placeholder.
        stmt.bindLong(1, (long) value.getId());
        // A null string takes bindNull instead of bindString, which leaves NULL in the column;
        // model and sdk_version follow the same pattern.
        if (value.provider == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.provider);
        }
        stmt.bindLong(3, value.time);
        stmt.bindLong(4, value.elapsed_realtime_nanos);
        stmt.bindDouble(5, value.latitude);
        stmt.bindDouble(6, value.longitude);
        stmt.bindDouble(7, value.altitude);
        // speed, bearing and accuracy are floats widened to double for binding and read back with
        // getFloat, so a stored value narrows again on load.
        stmt.bindDouble(8, (double) value.speed);
        stmt.bindDouble(9, (double) value.bearing);
        stmt.bindDouble(10, (double) value.accuracy);
        final int _tmp;
        // The boolean is stored as 1 or 0.
        _tmp = value.can_transmit ? 1 : 0;
        stmt.bindLong(11, (long) _tmp);
        if (value.model == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.model);
        }
        if (value.sdk_version == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.sdk_version);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<BatchEntity>(database) {
      public String createQuery() {
        return "DELETE FROM `batch` WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, BatchEntity value) {
        // Only position 1 is bound, matching the single placeholder in the DELETE.
        stmt.bindLong(1, (long) value.getId());
      }
    };
  }

  @Override
  public void deleteAll(BatchEntity... batches) {
    // setTransactionSuccessful is reached only if every delete succeeds; if one throws,
    // endTransaction in the finally block rolls back the earlier ones too, so of three entities
    // either all are removed or none.
    this.database.beginTransaction();
    try {
      this.deletionAdapter.handleMultiple(batches);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void insertAll(BatchEntity... batches) {
    // Same transaction pattern as deleteAll: inserting three entities where the third fails leaves
    // none of them stored.
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(batches);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<BatchEntity> loadBatchesSync() {
    // Returns every row, largest time first; an empty table gives an empty list, not null.
    final String _sql = "SELECT * FROM batch ORDER BY time DESC";
    // The second argument is the placeholder count, 0 here, and must match the number of ? in the
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = this.database.query(_statement);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if a
      // column is absent, so a renamed column fails here instead of reading the wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfElapsedRealtimeNanos = _cursor.getColumnIndexOrThrow("elapsed_realtime_nanos");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfBearing = _cursor.getColumnIndexOrThrow("bearing");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfCanTransmit = _cursor.getColumnIndexOrThrow("can_transmit");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfSdkVersion = _cursor.getColumnIndexOrThrow("sdk_version");
      // The list is presized to the row count.
      final List<BatchEntity> _result = new ArrayList<BatchEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BatchEntity _item;
        _item = new BatchEntity();
        final int _tmpId;
        // Ids are read as int, matching the int value passed to setId and bound on insert.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        _item.provider = _tmpProvider;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.time = _tmpTime;
        final long _tmpElapsed_realtime_nanos;
        _tmpElapsed_realtime_nanos = _cursor.getLong(_cursorIndexOfElapsedRealtimeNanos);
        _item.elapsed_realtime_nanos = _tmpElapsed_realtime_nanos;
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.latitude = _tmpLatitude;
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.longitude = _tmpLongitude;
        final double _tmpAltitude;
        _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        _item.altitude = _tmpAltitude;
        final float _tmpSpeed;
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _item.speed = _tmpSpeed;
        final float _tmpBearing;
        _tmpBearing = _cursor.getFloat(_cursorIndexOfBearing);
        _item.bearing = _tmpBearing;
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        _item.accuracy = _tmpAccuracy;
        final boolean _tmpCan_transmit;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanTransmit);
        // Any nonzero stored value maps to true, so the 1 written by the insertion adapter reads
        // back as true and 0 as false.
        _tmpCan_transmit = _tmp != 0;
        _item.can_transmit = _tmpCan_transmit;
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _item.model = _tmpModel;
        final String _tmpSdk_version;
        _tmpSdk_version = _cursor.getString(_cursorIndexOfSdkVersion);
        _item.sdk_version = _tmpSdk_version;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both a normal return and an exception, so the cursor is never left open and the
      // pooled query is always handed back.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BatchEntity> loadBatchesSync(long time) {
    // Strict less-than: a row whose time equals the argument is excluded, so for time 500 only
    // rows at 499 and below are returned, newest first.
    final String _sql = "SELECT * FROM batch where time < ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder indexes start at 1.
    _statement.bindLong(_argIndex, time);
    final Cursor _cursor = this.database.query(_statement);
    try {
      // Same row-to-entity copy as the unfiltered overload; only the WHERE clause and the bound
      // argument differ.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfElapsedRealtimeNanos = _cursor.getColumnIndexOrThrow("elapsed_realtime_nanos");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfBearing = _cursor.getColumnIndexOrThrow("bearing");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfCanTransmit = _cursor.getColumnIndexOrThrow("can_transmit");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfSdkVersion = _cursor.getColumnIndexOrThrow("sdk_version");
      final List<BatchEntity> _result = new ArrayList<BatchEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BatchEntity _item;
        _item = new BatchEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        _item.provider = _tmpProvider;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.time = _tmpTime;
        final long _tmpElapsed_realtime_nanos;
        _tmpElapsed_realtime_nanos = _cursor.getLong(_cursorIndexOfElapsedRealtimeNanos);
        _item.elapsed_realtime_nanos = _tmpElapsed_realtime_nanos;
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.latitude = _tmpLatitude;
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.longitude = _tmpLongitude;
        final double _tmpAltitude;
        _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        _item.altitude = _tmpAltitude;
        final float _tmpSpeed;
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _item.speed = _tmpSpeed;
        final float _tmpBearing;
        _tmpBearing = _cursor.getFloat(_cursorIndexOfBearing);
        _item.bearing = _tmpBearing;
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        _item.accuracy = _tmpAccuracy;
        final boolean _tmpCan_transmit;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanTransmit);
        _tmpCan_transmit = _tmp != 0;
        _item.can_transmit = _tmpCan_transmit;
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _item.model = _tmpModel;
        final String _tmpSdk_version;
        _tmpSdk_version = _cursor.getString(_cursorIndexOfSdkVersion);
        _item.sdk_version = _tmpSdk_version;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BatchEntity> loadBatchesSync(long startTime, long endTime) {
    // Both bounds are exclusive: startTime 100 and endTime 200 return rows with time 101 to 199,
    // ordered from 199 down. If startTime is not less than endTime, no row can match and the list
    // is empty.
    final String _sql = "SELECT * FROM batch where time > ? AND time < ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // startTime fills the first ? and endTime the second; swapping them would give an empty result
    // for any ordinary range.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    final Cursor _cursor = this.database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfElapsedRealtimeNanos = _cursor.getColumnIndexOrThrow("elapsed_realtime_nanos");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfBearing = _cursor.getColumnIndexOrThrow("bearing");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfCanTransmit = _cursor.getColumnIndexOrThrow("can_transmit");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfSdkVersion = _cursor.getColumnIndexOrThrow("sdk_version");
      final List<BatchEntity> _result = new ArrayList<BatchEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BatchEntity _item;
        _item = new BatchEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        _item.provider = _tmpProvider;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.time = _tmpTime;
        final long _tmpElapsed_realtime_nanos;
        _tmpElapsed_realtime_nanos = _cursor.getLong(_cursorIndexOfElapsedRealtimeNanos);
        _item.elapsed_realtime_nanos = _tmpElapsed_realtime_nanos;
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.latitude = _tmpLatitude;
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.longitude = _tmpLongitude;
        final double _tmpAltitude;
        _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        _item.altitude = _tmpAltitude;
        final float _tmpSpeed;
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _item.speed = _tmpSpeed;
        final float _tmpBearing;
        _tmpBearing = _cursor.getFloat(_cursorIndexOfBearing);
        _item.bearing = _tmpBearing;
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        _item.accuracy = _tmpAccuracy;
        final boolean _tmpCan_transmit;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanTransmit);
        _tmpCan_transmit = _tmp != 0;
        _item.can_transmit = _tmpCan_transmit;
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _item.model = _tmpModel;
        final String _tmpSdk_version;
        _tmpSdk_version = _cursor.getString(_cursorIndexOfSdkVersion);
        _item.sdk_version = _tmpSdk_version;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
