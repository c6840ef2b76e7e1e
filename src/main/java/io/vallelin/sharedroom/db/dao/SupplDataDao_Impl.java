/*
 * Stores and reads rows of the suppldata table through Room. One insert adapter, one delete-by-id
 * adapter and one reusable range-delete statement are built once in the constructor against the
 * same database, and every write method wraps its work in a transaction on that database. The read
 * methods each run a SELECT ordered by time, newest first, and copy every column of each cursor
 * row into a new SupplDataEntity. SQL NULL becomes a null field, and the 0/1 bgrnd column becomes
 * a Boolean again. Each cursor and query object is closed or released in a finally block, whether
 * or not reading throws.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.vallelin.sharedroom.db.entity.SupplDataEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SupplDataDao_Impl implements SupplDataDao {
  /**
   * Database that every adapter and query here runs against; its transactions group each write so
   * it succeeds or rolls back as a unit.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSupplDataEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSupplDataEntity;

  /**
   * Reusable DELETE for a time window; acquire lends it out and release gives it back, so every
   * acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWithinRange;

  /**
   * Builds the two entity adapters and the range-delete statement once, all tied to the given
   * database, so later calls reuse them instead of rebuilding the SQL.
   */
  public SupplDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSupplDataEntity = new EntityInsertionAdapter<SupplDataEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert whose key already exists overwrite that row instead of
        // failing. nullif(?, 0) turns an id of 0 into NULL, so an entity whose id was never set is
        // inserted with a NULL key rather than the literal 0.
        return "INSERT OR REPLACE INTO `suppldata`(`id`,`time`,`bat`,`bgrnd`,`ipv4`,`ipv6`,`net`,`wifi_ssid`,`wifi_bssid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupplDataEntity value) {
        // Placeholder numbers follow the column list above, from 1 for id to 9 for wifi_bssid, so
        // reordering either side silently shifts values into the wrong columns.
        stmt.bindLong(1, value.getId());
        if (value.time == null) {
          stmt.bindNull(2);
        } else {
          // time is a Long and goes through bindLong as a 64-bit integer; bat is widened the same
          // way.
          stmt.bindLong(2, value.time);
        }
        if (value.bat == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.bat);
        }
        final Integer _tmp;
        // The Boolean is stored as an integer: true binds 1, false binds 0, and null binds NULL.
        _tmp = value.bgrnd == null ? null : (value.bgrnd ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.ipv4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ipv4);
        }
        if (value.ipv6 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.ipv6);
        }
        if (value.net == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.net);
        }
        if (value.wifi_ssid == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.wifi_ssid);
        }
        if (value.wifi_bssid == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.wifi_bssid);
        }
      }
    };
    // Used by deleteAll; each entity passed in is deleted through this one-parameter statement.
    this.__deletionAdapterOfSupplDataEntity = new EntityDeletionOrUpdateAdapter<SupplDataEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by id; every other field of the passed entity is ignored.
        return "DELETE FROM `suppldata` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupplDataEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllWithinRange = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both bounds are exclusive: with fromTime 100 and toTime 200, a row at 150 is deleted but
        // rows at 100 or 200 stay. Rows with a NULL time never match.
        final String _query = "DELETE FROM suppldata WHERE time > ? and time < ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final SupplDataEntity... entities) {
    // One transaction covers the whole array: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls all of them back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSupplDataEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final SupplDataEntity... entities) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity; an id with no matching row simply removes
      // nothing.
      __deletionAdapterOfSupplDataEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAllWithinRange(long fromTime, long toTime) {
    // The statement is taken before the transaction and given back in the finally block only after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWithinRange.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, fromTime);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, toTime);
      // Number of rows the DELETE removed; 0 when none fall strictly inside the window.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWithinRange.release(_stmt);
    }
  }

  @Override
  public SupplDataEntity loadSupplDataNearest() {
    // The newest row comes first. SQLite sorts NULL times last under DESC, so a row without a time
    // is returned only when every row lacks one.
    final String _sql = "SELECT * FROM suppldata ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the result lacks any of these columns, before any row is
      // read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfBat = _cursor.getColumnIndexOrThrow("bat");
      final int _cursorIndexOfBgrnd = _cursor.getColumnIndexOrThrow("bgrnd");
      final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
      final int _cursorIndexOfIpv6 = _cursor.getColumnIndexOrThrow("ipv6");
      final int _cursorIndexOfNet = _cursor.getColumnIndexOrThrow("net");
      final int _cursorIndexOfWifiSsid = _cursor.getColumnIndexOrThrow("wifi_ssid");
      final int _cursorIndexOfWifiBssid = _cursor.getColumnIndexOrThrow("wifi_bssid");
      final SupplDataEntity _result;
      // Only the first row is read; an empty table yields null instead of an entity.
      if(_cursor.moveToFirst()) {
        _result = new SupplDataEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _result.time = null;
        } else {
          _result.time = _cursor.getLong(_cursorIndexOfTime);
        }
        if (_cursor.isNull(_cursorIndexOfBat)) {
          _result.bat = null;
        } else {
          _result.bat = _cursor.getInt(_cursorIndexOfBat);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBgrnd)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBgrnd);
        }
        // Any nonzero integer reads back as true, 0 as false and NULL as null, the reverse of how
        // bind wrote the flag.
        _result.bgrnd = _tmp == null ? null : _tmp != 0;
        _result.ipv4 = _cursor.getString(_cursorIndexOfIpv4);
        _result.ipv6 = _cursor.getString(_cursorIndexOfIpv6);
        _result.net = _cursor.getString(_cursorIndexOfNet);
        _result.wifi_ssid = _cursor.getString(_cursorIndexOfWifiSsid);
        _result.wifi_bssid = _cursor.getString(_cursorIndexOfWifiBssid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to Room's pool, and both happen
      // even if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SupplDataEntity> loadSupplDataSync() {
    // Same query as loadSupplDataNearest, but every row is collected, newest time first; an empty
    // table gives an empty list, not null.
    final String _sql = "SELECT * FROM suppldata ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfBat = _cursor.getColumnIndexOrThrow("bat");
      final int _cursorIndexOfBgrnd = _cursor.getColumnIndexOrThrow("bgrnd");
      final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
      final int _cursorIndexOfIpv6 = _cursor.getColumnIndexOrThrow("ipv6");
      final int _cursorIndexOfNet = _cursor.getColumnIndexOrThrow("net");
      final int _cursorIndexOfWifiSsid = _cursor.getColumnIndexOrThrow("wifi_ssid");
      final int _cursorIndexOfWifiBssid = _cursor.getColumnIndexOrThrow("wifi_bssid");
      // Capacity is preset to the row count so the list never has to grow while filling.
      final List<SupplDataEntity> _result = new ArrayList<SupplDataEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and the
      // loop ends after the last.
      while(_cursor.moveToNext()) {
        final SupplDataEntity _item;
        _item = new SupplDataEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _item.time = null;
        } else {
          _item.time = _cursor.getLong(_cursorIndexOfTime);
        }
        if (_cursor.isNull(_cursorIndexOfBat)) {
          _item.bat = null;
        } else {
          _item.bat = _cursor.getInt(_cursorIndexOfBat);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBgrnd)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBgrnd);
        }
        _item.bgrnd = _tmp == null ? null : _tmp != 0;
        _item.ipv4 = _cursor.getString(_cursorIndexOfIpv4);
        _item.ipv6 = _cursor.getString(_cursorIndexOfIpv6);
        _item.net = _cursor.getString(_cursorIndexOfNet);
        _item.wifi_ssid = _cursor.getString(_cursorIndexOfWifiSsid);
        _item.wifi_bssid = _cursor.getString(_cursorIndexOfWifiBssid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SupplDataEntity> loadSupplDataSync(long _time) {
    // Exact match on time: a row whose time differs by even 1 is left out, and NULL times never
    // match.
    final String _sql = "SELECT * FROM suppldata where time = ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is index 1, matching the argument count of 1 given to acquire.
    _statement.bindLong(_argIndex, _time);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfBat = _cursor.getColumnIndexOrThrow("bat");
      final int _cursorIndexOfBgrnd = _cursor.getColumnIndexOrThrow("bgrnd");
      final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
      final int _cursorIndexOfIpv6 = _cursor.getColumnIndexOrThrow("ipv6");
      final int _cursorIndexOfNet = _cursor.getColumnIndexOrThrow("net");
      final int _cursorIndexOfWifiSsid = _cursor.getColumnIndexOrThrow("wifi_ssid");
      final int _cursorIndexOfWifiBssid = _cursor.getColumnIndexOrThrow("wifi_bssid");
      final List<SupplDataEntity> _result = new ArrayList<SupplDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SupplDataEntity _item;
        _item = new SupplDataEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _item.time = null;
        } else {
          _item.time = _cursor.getLong(_cursorIndexOfTime);
        }
        if (_cursor.isNull(_cursorIndexOfBat)) {
          _item.bat = null;
        } else {
          _item.bat = _cursor.getInt(_cursorIndexOfBat);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBgrnd)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBgrnd);
        }
        _item.bgrnd = _tmp == null ? null : _tmp != 0;
        _item.ipv4 = _cursor.getString(_cursorIndexOfIpv4);
        _item.ipv6 = _cursor.getString(_cursorIndexOfIpv6);
        _item.net = _cursor.getString(_cursorIndexOfNet);
        _item.wifi_ssid = _cursor.getString(_cursorIndexOfWifiSsid);
        _item.wifi_bssid = _cursor.getString(_cursorIndexOfWifiBssid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SupplDataEntity> loadSupplDataSync(long fromTime, long toTime) {
    // Same exclusive window as deleteAllWithinRange, so with equal bounds this lists exactly the
    // rows that call would delete at that moment.
    final String _sql = "SELECT * FROM suppldata where time > ? and time < ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fromTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, toTime);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfBat = _cursor.getColumnIndexOrThrow("bat");
      final int _cursorIndexOfBgrnd = _cursor.getColumnIndexOrThrow("bgrnd");
      final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
      final int _cursorIndexOfIpv6 = _cursor.getColumnIndexOrThrow("ipv6");
      final int _cursorIndexOfNet = _cursor.getColumnIndexOrThrow("net");
      final int _cursorIndexOfWifiSsid = _cursor.getColumnIndexOrThrow("wifi_ssid");
      final int _cursorIndexOfWifiBssid = _cursor.getColumnIndexOrThrow("wifi_bssid");
      final List<SupplDataEntity> _result = new ArrayList<SupplDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SupplDataEntity _item;
        _item = new SupplDataEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.time = _tmpTime;
        if (_cursor.isNull(_cursorIndexOfBat)) {
          _item.bat = null;
        } else {
          _item.bat = _cursor.getInt(_cursorIndexOfBat);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBgrnd)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBgrnd);
        }
        _item.bgrnd = _tmp == null ? null : _tmp != 0;
        _item.ipv4 = _cursor.getString(_cursorIndexOfIpv4);
        _item.ipv6 = _cursor.getString(_cursorIndexOfIpv6);
        _item.net = _cursor.getString(_cursorIndexOfNet);
        _item.wifi_ssid = _cursor.getString(_cursorIndexOfWifiSsid);
        _item.wifi_bssid = _cursor.getString(_cursorIndexOfWifiBssid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
