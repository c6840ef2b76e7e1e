package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import io.vallelin.sharedroom.db.entity.VisualLocXEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class VisualLocXDao_Impl implements VisualLocXDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfVisualLocXEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVisualLocXEntity;

  /**
   * Both adapters are built once per DAO and hold the database they are bound to. The SQL text and
   * bind order they use must stay in step with the column list of the entity.
   */
  public VisualLocXDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVisualLocXEntity = new EntityInsertionAdapter<VisualLocXEntity>(__db) {
      @Override
      public String createQuery() {
        // The `nullif(?, 0)` turns an id of 0 into NULL, so SQLite assigns a fresh rowid and the
        // row is inserted as new. Any other id replaces the existing row with that id, because of
        // OR REPLACE. Placeholder order must match the bind indexes 1 to 22 in bind() below.
        return "INSERT OR REPLACE INTO `visual_locx`(`id`,`lat`,`lng`,`alt`,`horz_acc`,`vert_acc`,`hdng`,`speed`,`loc_at`,`capt_at`,`net`,`bat`,`bgrnd`,`ipv4`,`ipv6`,`provider`,`wifi_ssid`,`wifi_bssid`,`createdAt`,`nstat`,`fix`,`age`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VisualLocXEntity value) {
        // The id is always bound, never NULL. An entity that was never saved carries 0 and gets a
        // new id through the nullif above.
        stmt.bindLong(1, value.getId());
        if (value.lat == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.lat);
        }
        if (value.lng == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.lng);
        }
        if (value.alt == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.alt);
        }
        if (value.horz_acc == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.horz_acc);
        }
        if (value.vert_acc == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.vert_acc);
        }
        if (value.hdng == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.hdng);
        }
        if (value.speed == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.speed);
        }
        if (value.loc_at == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.loc_at);
        }
        if (value.capt_at == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.capt_at);
        }
        if (value.net == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.net);
        }
        if (value.bat == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.bat);
        }
        final Integer _tmp;
        // Boolean columns are stored as integers: true becomes 1, false becomes 0, and null stays
        // NULL. The read paths turn any nonzero value back into true.
        _tmp = value.bgrnd == null ? null : (value.bgrnd ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
        if (value.ipv4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.ipv4);
        }
        if (value.ipv6 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.ipv6);
        }
        if (value.provider == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.provider);
        }
        if (value.wifi_ssid == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.wifi_ssid);
        }
        if (value.wifi_bssid == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.wifi_bssid);
        }
        if (value.createdAt == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.createdAt);
        }
        if (value.nstat == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.nstat);
        }
        if (value.fix == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.fix);
        }
        if (value.age == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.age);
        }
      }
    };
    // Deletion matches on the primary key only. The other fields of the passed entity are ignored,
    // so a stale copy still deletes the current row with that id.
    this.__deletionAdapterOfVisualLocXEntity = new EntityDeletionOrUpdateAdapter<VisualLocXEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `visual_locx` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VisualLocXEntity value) {
        // An entity whose id is 0 matches no row, because 0 is never stored as an id (see nullif
        // in the insert).
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertAll(VisualLocXEntity... visualLocationDAO) {
    // The whole batch runs in one transaction. If any row throws, endTransaction rolls back every
    // row of this call, because setTransactionSuccessful was never reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVisualLocXEntity.insert(visualLocationDAO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(VisualLocXEntity... visualLocXEntityDao) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity. Ids with no matching row are skipped
      // without error.
      __deletionAdapterOfVisualLocXEntity.handleMultiple(visualLocXEntityDao);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List overload of the varargs insert. It has the same replace-by-id rules and the same
   * all-or-nothing transaction.
   */
  @Override
  public void insertAll(List<VisualLocXEntity> visualLocationEntities) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfVisualLocXEntity.insert(visualLocationEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VisualLocXEntity> loadVisualLocXEntities(Set<Long> loc_at) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM visual_locx where loc_at IN(");
    final int _inputSize = loc_at.size();
    // One `?` is written per element of the set, so the SQL text differs by set size. An empty set
    // yields `IN()`, which SQLite accepts; it matches nothing and returns an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY loc_at DESC");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the number of placeholders written above, or binding will fail
    // or leave parameters unbound.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Bind order follows the set's iteration order. That is harmless here, because IN does not
    // depend on the order of its values.
    for (Long _item : loc_at) {
      // A null element is bound as NULL, which never equals anything under IN, so it adds no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a column. A
      // schema change that drops or renames a column fails here rather than producing silently
      // empty fields.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfAlt = _cursor.getColumnIndexOrThrow("alt");
      final int _cursorIndexOfHorzAcc = _cursor.getColumnIndexOrThrow("horz_acc");
      final int _cursorIndexOfVertAcc = _cursor.getColumnIndexOrThrow("vert_acc");
      final int _cursorIndexOfHdng = _cursor.getColumnIndexOrThrow("hdng");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
      final int _cursorIndexOfCaptAt = _cursor.getColumnIndexOrThrow("capt_at");
      final int _cursorIndexOfNet = _cursor.getColumnIndexOrThrow("net");
      final int _cursorIndexOfBat = _cursor.getColumnIndexOrThrow("bat");
      final int _cursorIndexOfBgrnd = _cursor.getColumnIndexOrThrow("bgrnd");
      final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
      final int _cursorIndexOfIpv6 = _cursor.getColumnIndexOrThrow("ipv6");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfWifiSsid = _cursor.getColumnIndexOrThrow("wifi_ssid");
      final int _cursorIndexOfWifiBssid = _cursor.getColumnIndexOrThrow("wifi_bssid");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfNstat = _cursor.getColumnIndexOrThrow("nstat");
      final int _cursorIndexOfFix = _cursor.getColumnIndexOrThrow("fix");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      // The list is sized up front from the cursor's row count. Its order is the query's `loc_at
      // DESC`, newest first, assuming larger values are later.
      final List<VisualLocXEntity> _result = new ArrayList<VisualLocXEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VisualLocXEntity _item_1;
        _item_1 = new VisualLocXEntity();
        final int _tmpId;
        // The id is read with getInt, although it is written with bindLong.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _item_1.lat = null;
        } else {
          _item_1.lat = _cursor.getDouble(_cursorIndexOfLat);
        }
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _item_1.lng = null;
        } else {
          _item_1.lng = _cursor.getDouble(_cursorIndexOfLng);
        }
        if (_cursor.isNull(_cursorIndexOfAlt)) {
          _item_1.alt = null;
        } else {
          _item_1.alt = _cursor.getDouble(_cursorIndexOfAlt);
        }
        if (_cursor.isNull(_cursorIndexOfHorzAcc)) {
          _item_1.horz_acc = null;
        } else {
          // REAL columns are read back as float for horz_acc, vert_acc, hdng and speed, but
          // written with bindDouble. A round trip therefore narrows these values to float
          // precision. For example, 1.23456789 reads back as about 1.2345679.
          _item_1.horz_acc = _cursor.getFloat(_cursorIndexOfHorzAcc);
        }
        if (_cursor.isNull(_cursorIndexOfVertAcc)) {
          _item_1.vert_acc = null;
        } else {
          _item_1.vert_acc = _cursor.getFloat(_cursorIndexOfVertAcc);
        }
        if (_cursor.isNull(_cursorIndexOfHdng)) {
          _item_1.hdng = null;
        } else {
          _item_1.hdng = _cursor.getFloat(_cursorIndexOfHdng);
        }
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _item_1.speed = null;
        } else {
          _item_1.speed = _cursor.getFloat(_cursorIndexOfSpeed);
        }
        if (_cursor.isNull(_cursorIndexOfLocAt)) {
          _item_1.loc_at = null;
        } else {
          _item_1.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
        }
        if (_cursor.isNull(_cursorIndexOfCaptAt)) {
          _item_1.capt_at = null;
        } else {
          _item_1.capt_at = _cursor.getLong(_cursorIndexOfCaptAt);
        }
        // String columns need no isNull check, because getString already returns null for a NULL
        // cell.
        _item_1.net = _cursor.getString(_cursorIndexOfNet);
        if (_cursor.isNull(_cursorIndexOfBat)) {
          _item_1.bat = null;
        } else {
          _item_1.bat = _cursor.getInt(_cursorIndexOfBat);
        }
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBgrnd)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfBgrnd);
        }
        // Stored 0 gives false, NULL gives null, and any other integer, for example 2, gives true.
        _item_1.bgrnd = _tmp_1 == null ? null : _tmp_1 != 0;
        _item_1.ipv4 = _cursor.getString(_cursorIndexOfIpv4);
        _item_1.ipv6 = _cursor.getString(_cursorIndexOfIpv6);
        _item_1.provider = _cursor.getString(_cursorIndexOfProvider);
        _item_1.wifi_ssid = _cursor.getString(_cursorIndexOfWifiSsid);
        _item_1.wifi_bssid = _cursor.getString(_cursorIndexOfWifiBssid);
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _item_1.createdAt = null;
        } else {
          _item_1.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        if (_cursor.isNull(_cursorIndexOfNstat)) {
          _item_1.nstat = null;
        } else {
          _item_1.nstat = _cursor.getInt(_cursorIndexOfNstat);
        }
        _item_1.fix = _cursor.getString(_cursorIndexOfFix);
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _item_1.age = null;
        } else {
          _item_1.age = _cursor.getLong(_cursorIndexOfAge);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released. Both calls run even when mapping
      // throws, so the pooled statement is always returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VisualLocXEntity loadVisualLocXEntity(long loc_at) {
    // If several rows share the same loc_at, the ORDER BY cannot rank them, so which one comes
    // back is left to SQLite.
    final String _sql = "SELECT * FROM visual_locx where loc_at = ? ORDER BY loc_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loc_at);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfAlt = _cursor.getColumnIndexOrThrow("alt");
      final int _cursorIndexOfHorzAcc = _cursor.getColumnIndexOrThrow("horz_acc");
      final int _cursorIndexOfVertAcc = _cursor.getColumnIndexOrThrow("vert_acc");
      final int _cursorIndexOfHdng = _cursor.getColumnIndexOrThrow("hdng");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
      final int _cursorIndexOfCaptAt = _cursor.getColumnIndexOrThrow("capt_at");
      final int _cursorIndexOfNet = _cursor.getColumnIndexOrThrow("net");
      final int _cursorIndexOfBat = _cursor.getColumnIndexOrThrow("bat");
      final int _cursorIndexOfBgrnd = _cursor.getColumnIndexOrThrow("bgrnd");
      final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
      final int _cursorIndexOfIpv6 = _cursor.getColumnIndexOrThrow("ipv6");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfWifiSsid = _cursor.getColumnIndexOrThrow("wifi_ssid");
      final int _cursorIndexOfWifiBssid = _cursor.getColumnIndexOrThrow("wifi_bssid");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfNstat = _cursor.getColumnIndexOrThrow("nstat");
      final int _cursorIndexOfFix = _cursor.getColumnIndexOrThrow("fix");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      final VisualLocXEntity _result;
      // Only the first row is read. Any further matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new VisualLocXEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _result.lat = null;
        } else {
          _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        }
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _result.lng = null;
        } else {
          _result.lng = _cursor.getDouble(_cursorIndexOfLng);
        }
        if (_cursor.isNull(_cursorIndexOfAlt)) {
          _result.alt = null;
        } else {
          _result.alt = _cursor.getDouble(_cursorIndexOfAlt);
        }
        if (_cursor.isNull(_cursorIndexOfHorzAcc)) {
          _result.horz_acc = null;
        } else {
          _result.horz_acc = _cursor.getFloat(_cursorIndexOfHorzAcc);
        }
        if (_cursor.isNull(_cursorIndexOfVertAcc)) {
          _result.vert_acc = null;
        } else {
          _result.vert_acc = _cursor.getFloat(_cursorIndexOfVertAcc);
        }
        if (_cursor.isNull(_cursorIndexOfHdng)) {
          _result.hdng = null;
        } else {
          _result.hdng = _cursor.getFloat(_cursorIndexOfHdng);
        }
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _result.speed = null;
        } else {
          _result.speed = _cursor.getFloat(_cursorIndexOfSpeed);
        }
        if (_cursor.isNull(_cursorIndexOfLocAt)) {
          _result.loc_at = null;
        } else {
          _result.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
        }
        if (_cursor.isNull(_cursorIndexOfCaptAt)) {
          _result.capt_at = null;
        } else {
          _result.capt_at = _cursor.getLong(_cursorIndexOfCaptAt);
        }
        _result.net = _cursor.getString(_cursorIndexOfNet);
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
        _result.bgrnd = _tmp == null ? null : _tmp != 0;
        _result.ipv4 = _cursor.getString(_cursorIndexOfIpv4);
        _result.ipv6 = _cursor.getString(_cursorIndexOfIpv6);
        _result.provider = _cursor.getString(_cursorIndexOfProvider);
        _result.wifi_ssid = _cursor.getString(_cursorIndexOfWifiSsid);
        _result.wifi_bssid = _cursor.getString(_cursorIndexOfWifiBssid);
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _result.createdAt = null;
        } else {
          _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        if (_cursor.isNull(_cursorIndexOfNstat)) {
          _result.nstat = null;
        } else {
          _result.nstat = _cursor.getInt(_cursorIndexOfNstat);
        }
        _result.fix = _cursor.getString(_cursorIndexOfFix);
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _result.age = null;
        } else {
          _result.age = _cursor.getLong(_cursorIndexOfAge);
        }
      } else {
        // A missing row gives null rather than an exception, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the entire table into memory on the calling thread, newest loc_at first. Room refuses
   * such queries on the main thread unless that check has been disabled for the database.
   */
  @Override
  public List<VisualLocXEntity> loadVisualLocationsSync() {
    final String _sql = "SELECT * FROM visual_locx ORDER BY loc_at DESC";
    // Zero arguments: the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfAlt = _cursor.getColumnIndexOrThrow("alt");
      final int _cursorIndexOfHorzAcc = _cursor.getColumnIndexOrThrow("horz_acc");
      final int _cursorIndexOfVertAcc = _cursor.getColumnIndexOrThrow("vert_acc");
      final int _cursorIndexOfHdng = _cursor.getColumnIndexOrThrow("hdng");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
      final int _cursorIndexOfCaptAt = _cursor.getColumnIndexOrThrow("capt_at");
      final int _cursorIndexOfNet = _cursor.getColumnIndexOrThrow("net");
      final int _cursorIndexOfBat = _cursor.getColumnIndexOrThrow("bat");
      final int _cursorIndexOfBgrnd = _cursor.getColumnIndexOrThrow("bgrnd");
      final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
      final int _cursorIndexOfIpv6 = _cursor.getColumnIndexOrThrow("ipv6");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfWifiSsid = _cursor.getColumnIndexOrThrow("wifi_ssid");
      final int _cursorIndexOfWifiBssid = _cursor.getColumnIndexOrThrow("wifi_bssid");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfNstat = _cursor.getColumnIndexOrThrow("nstat");
      final int _cursorIndexOfFix = _cursor.getColumnIndexOrThrow("fix");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      final List<VisualLocXEntity> _result = new ArrayList<VisualLocXEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VisualLocXEntity _item;
        _item = new VisualLocXEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _item.lat = null;
        } else {
          _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        }
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _item.lng = null;
        } else {
          _item.lng = _cursor.getDouble(_cursorIndexOfLng);
        }
        if (_cursor.isNull(_cursorIndexOfAlt)) {
          _item.alt = null;
        } else {
          _item.alt = _cursor.getDouble(_cursorIndexOfAlt);
        }
        if (_cursor.isNull(_cursorIndexOfHorzAcc)) {
          _item.horz_acc = null;
        } else {
          _item.horz_acc = _cursor.getFloat(_cursorIndexOfHorzAcc);
        }
        if (_cursor.isNull(_cursorIndexOfVertAcc)) {
          _item.vert_acc = null;
        } else {
          _item.vert_acc = _cursor.getFloat(_cursorIndexOfVertAcc);
        }
        if (_cursor.isNull(_cursorIndexOfHdng)) {
          _item.hdng = null;
        } else {
          _item.hdng = _cursor.getFloat(_cursorIndexOfHdng);
        }
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _item.speed = null;
        } else {
          _item.speed = _cursor.getFloat(_cursorIndexOfSpeed);
        }
        // Rows with a NULL loc_at come last under DESC, because SQLite sorts NULL as the smallest
        // value.
        if (_cursor.isNull(_cursorIndexOfLocAt)) {
          _item.loc_at = null;
        } else {
          _item.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
        }
        if (_cursor.isNull(_cursorIndexOfCaptAt)) {
          _item.capt_at = null;
        } else {
          _item.capt_at = _cursor.getLong(_cursorIndexOfCaptAt);
        }
        _item.net = _cursor.getString(_cursorIndexOfNet);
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
        _item.provider = _cursor.getString(_cursorIndexOfProvider);
        _item.wifi_ssid = _cursor.getString(_cursorIndexOfWifiSsid);
        _item.wifi_bssid = _cursor.getString(_cursorIndexOfWifiBssid);
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _item.createdAt = null;
        } else {
          _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        if (_cursor.isNull(_cursorIndexOfNstat)) {
          _item.nstat = null;
        } else {
          _item.nstat = _cursor.getInt(_cursorIndexOfNstat);
        }
        _item.fix = _cursor.getString(_cursorIndexOfFix);
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _item.age = null;
        } else {
          _item.age = _cursor.getLong(_cursorIndexOfAge);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VisualLocXEntity> loadVisualLocationsSyncLimit(int limit) {
    final String _sql = "SELECT * FROM visual_locx ORDER BY loc_at DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound as a parameter, not spliced into the SQL. In SQLite, 0 returns no rows
    // and a negative value means no limit, so -1 behaves like loadVisualLocationsSync.
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfAlt = _cursor.getColumnIndexOrThrow("alt");
      final int _cursorIndexOfHorzAcc = _cursor.getColumnIndexOrThrow("horz_acc");
      final int _cursorIndexOfVertAcc = _cursor.getColumnIndexOrThrow("vert_acc");
      final int _cursorIndexOfHdng = _cursor.getColumnIndexOrThrow("hdng");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
      final int _cursorIndexOfCaptAt = _cursor.getColumnIndexOrThrow("capt_at");
      final int _cursorIndexOfNet = _cursor.getColumnIndexOrThrow("net");
      final int _cursorIndexOfBat = _cursor.getColumnIndexOrThrow("bat");
      final int _cursorIndexOfBgrnd = _cursor.getColumnIndexOrThrow("bgrnd");
      final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
      final int _cursorIndexOfIpv6 = _cursor.getColumnIndexOrThrow("ipv6");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfWifiSsid = _cursor.getColumnIndexOrThrow("wifi_ssid");
      final int _cursorIndexOfWifiBssid = _cursor.getColumnIndexOrThrow("wifi_bssid");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfNstat = _cursor.getColumnIndexOrThrow("nstat");
      final int _cursorIndexOfFix = _cursor.getColumnIndexOrThrow("fix");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      // With a limit, the row count and so the initial capacity never exceed the bound value when
      // it is positive.
      final List<VisualLocXEntity> _result = new ArrayList<VisualLocXEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VisualLocXEntity _item;
        _item = new VisualLocXEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _item.lat = null;
        } else {
          _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        }
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _item.lng = null;
        } else {
          _item.lng = _cursor.getDouble(_cursorIndexOfLng);
        }
        if (_cursor.isNull(_cursorIndexOfAlt)) {
          _item.alt = null;
        } else {
          _item.alt = _cursor.getDouble(_cursorIndexOfAlt);
        }
        if (_cursor.isNull(_cursorIndexOfHorzAcc)) {
          _item.horz_acc = null;
        } else {
          _item.horz_acc = _cursor.getFloat(_cursorIndexOfHorzAcc);
        }
        if (_cursor.isNull(_cursorIndexOfVertAcc)) {
          _item.vert_acc = null;
        } else {
          _item.vert_acc = _cursor.getFloat(_cursorIndexOfVertAcc);
        }
        if (_cursor.isNull(_cursorIndexOfHdng)) {
          _item.hdng = null;
        } else {
          _item.hdng = _cursor.getFloat(_cursorIndexOfHdng);
        }
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _item.speed = null;
        } else {
          _item.speed = _cursor.getFloat(_cursorIndexOfSpeed);
        }
        if (_cursor.isNull(_cursorIndexOfLocAt)) {
          _item.loc_at = null;
        } else {
          _item.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
        }
        if (_cursor.isNull(_cursorIndexOfCaptAt)) {
          _item.capt_at = null;
        } else {
          _item.capt_at = _cursor.getLong(_cursorIndexOfCaptAt);
        }
        _item.net = _cursor.getString(_cursorIndexOfNet);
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
        _item.provider = _cursor.getString(_cursorIndexOfProvider);
        _item.wifi_ssid = _cursor.getString(_cursorIndexOfWifiSsid);
        _item.wifi_bssid = _cursor.getString(_cursorIndexOfWifiBssid);
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _item.createdAt = null;
        } else {
          _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        if (_cursor.isNull(_cursorIndexOfNstat)) {
          _item.nstat = null;
        } else {
          _item.nstat = _cursor.getInt(_cursorIndexOfNstat);
        }
        _item.fix = _cursor.getString(_cursorIndexOfFix);
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _item.age = null;
        } else {
          _item.age = _cursor.getLong(_cursorIndexOfAge);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in the finally block, like the other queries, so that an exception while mapping
      // rows does not leak the statement.
      _statement.release();
    }
  }
}
