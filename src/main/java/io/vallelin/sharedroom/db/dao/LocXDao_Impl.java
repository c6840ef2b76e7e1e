/*
 * Maps LocXEntity objects to and from rows of the locx table, running every statement on the
 * RoomDatabase handed to the constructor. Writes go through two adapters built once in the
 * constructor. One binds all 24 columns into an INSERT OR REPLACE; the other binds only the id
 * into a DELETE. Each of the four batch-write methods wraps its batch in one transaction. Reads
 * acquire a pooled RoomSQLiteQuery, bind its arguments and run it, then copy each cursor row field
 * by field into a new LocXEntity, turning SQL NULL into Java null and integer flags into booleans.
 * Each read closes its cursor and releases its query in a finally block. No state is shared
 * between calls other than the database and the two adapters.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import io.vallelin.sharedroom.db.entity.LocXEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The adapter fields below are declared with raw types, so calling insert and handleMultiple on
 * them with LocXEntity arguments raises unchecked warnings; this annotation silences them for the
 * whole class.
 */
@SuppressWarnings("unchecked")
public class LocXDao_Impl implements LocXDao {
  /**
   * Database that every statement, query and transaction in this class runs against. It is
   * supplied once by the caller and kept for the object's lifetime.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert SQL and the column-binding rules for LocXEntity. Both insertAll overloads
   * share it, so a change to the column list or bind order here affects every insert path at once.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLocXEntity;

  /**
   * Holds the delete-by-id SQL. Both deleteAll overloads share it, and it matches rows on the id
   * column alone.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLocXEntity;

  /**
   * Only builds the two adapters and runs no SQL. The database must already be usable when a DAO
   * method is first called, not when this object is made.
   */
  public LocXDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous subclass whose createQuery and bind together define one INSERT. The n-th question
    // mark in the SQL receives whatever bind puts at index n, so both methods must change
    // together.
    this.__insertionAdapterOfLocXEntity = new EntityInsertionAdapter<LocXEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indexes 1 to 24 used below. nullif(?, 0) stores an id
        // of 0 as NULL, which leaves the choice of key to the table definition. OR REPLACE makes a
        // row that conflicts on a key or unique constraint overwrite the stored row instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `locx`(`id`,`lat`,`lng`,`alt`,`horz_acc`,`vert_acc`,`hdng`,`speed`,`loc_at`,`capt_at`,`net`,`bat`,`bgrnd`,`ipv4`,`ipv6`,`provider`,`wifi_ssid`,`wifi_bssid`,`createdAt`,`nstat`,`fix`,`age`,`all_tech_signals_sent`,`tech_signals_gzipped`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per entity by the insertion adapter. It fills all 24 parameters before the
      // statement runs.
      @Override
      public void bind(SupportSQLiteStatement stmt, LocXEntity value) {
        // The id is always bound as a long, even when it is 0, because nullif in the SQL is what
        // turns 0 into NULL. For example, an entity with id 0 is inserted with a NULL key, while
        // one with id 17 replaces any existing row keyed 17.
        stmt.bindLong(1, value.getId());
        // Each nullable wrapper field follows this pattern: a null field binds SQL NULL, and any
        // other value binds the unboxed number. Unboxing without the null check would throw
        // NullPointerException.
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
          // Timestamps and other Long or Integer fields all go through bindLong, because SQLite
          // stores integers in one 64-bit form whatever the Java width.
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
          // Text columns use bindString, which needs a non-null value; the null branch just above
          // handles missing text.
          stmt.bindString(11, value.net);
        }
        if (value.bat == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.bat);
        }
        // bgrnd is a nullable Boolean. It becomes 1 for true, 0 for false and stays null when
        // unknown, so the column keeps three distinct states.
        final Integer _tmp;
        if (value.bgrnd == null) {
          _tmp = null;
        } else {
          _tmp = value.bgrnd ? 1 : 0;
        }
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
        // all_tech_signals_sent is a primitive boolean and so cannot be null. It is always bound
        // as 1 or 0, which is the same encoding the read methods and the filter queries compare
        // against.
        final int _tmp_1;
        _tmp_1 = value.all_tech_signals_sent ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        // tech_signals_gzipped is bound as plain text. Whatever string the entity holds is stored
        // unchanged and read back with getString.
        if (value.tech_signals_gzipped == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.tech_signals_gzipped);
        }
      }
    };
    // Deletion adapter: builds a DELETE keyed only on id. It is used by both deleteAll overloads,
    // through handleMultiple.
    this.__deletionAdapterOfLocXEntity = new EntityDeletionOrUpdateAdapter<LocXEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row. Two entities with equal ids but different field values
        // delete the same row.
        return "DELETE FROM `locx` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocXEntity value) {
        // Every other field of the entity is ignored. An entity whose id matches no stored row
        // deletes nothing and does not fail. For example, deleting entities with ids 3 and 99 when
        // only 3 exists removes one row.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * Inserts every given entity in one transaction, so either all rows are written or, if any
   * insert throws, none are.
   */
  @Override
  public void insertAll(LocXEntity... userEntities) {
    // The transaction is opened before any insert. setTransactionSuccessful is reached only when
    // every insert returns normally. endTransaction in finally then commits if the marker is set
    // and rolls back otherwise, so an exception part-way through the array undoes the earlier rows
    // too.
    __db.beginTransaction();
    try {
      // The adapter runs its one INSERT statement once per element, in array order. With INSERT OR
      // REPLACE, a later element with the same key as an earlier one overwrites it within the same
      // call.
      __insertionAdapterOfLocXEntity.insert(userEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of the same batch insert. It has the same single-transaction, all-or-nothing
   * behaviour and the same order rule.
   */
  @Override
  public void insertAll(List<LocXEntity> userEntities) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocXEntity.insert(userEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row for each given entity's id inside one transaction. A failure on any element
   * rolls back every delete made in the call.
   */
  @Override
  public void deleteAll(LocXEntity... userEntities) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the DELETE once per element. Duplicated ids are harmless
      // because the second delete simply matches nothing.
      __deletionAdapterOfLocXEntity.handleMultiple(userEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of the batch delete, with the same transaction and id-only matching rules.
   */
  @Override
  public void deleteAll(List<LocXEntity> userEntities) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocXEntity.handleMultiple(userEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns all rows whose loc_at equals any value in the set, newest loc_at first. The SQL text
   * is built per call because the number of placeholders depends on the set size.
   */
  @Override
  public List<LocXEntity> loadLocXEntities(Set<Long> locAts) {
    // The IN list needs one placeholder per argument, so the statement cannot be a fixed string.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM locx where loc_at IN(");
    final int _inputSize = locAts.size();
    // Appends one question mark per set element, separated by commas. For example, a set of three
    // timestamps gives "loc_at IN(?,?,?)". An empty set gives "IN()" with no placeholders and no
    // arguments bound.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY loc_at DESC");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the number of placeholders written above, or binding by index
    // would run past the statement's parameters.
    final int _argCount = 0 + _inputSize;
    // Takes a query object from the shared pool, sized for the arguments. It must be handed back
    // with release once the cursor is done, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite parameter indexes start at 1, not 0.
    int _argIndex = 1;
    // Binds values in the set's iteration order. For an IN test the order does not change which
    // rows match.
    for (Long _item : locAts) {
      // A null element is bound as SQL NULL. Under SQL comparison rules NULL equals nothing, so it
      // never matches a row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Runs the bound query. The cursor must be closed on every path, which is why everything after
    // this sits in try/finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the row loop. getColumnIndexOrThrow throws if
      // a column is absent, so the table must hold all 24 columns the entity maps.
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
      final int _cursorIndexOfAllTechSignalsSent = _cursor.getColumnIndexOrThrow("all_tech_signals_sent");
      final int _cursorIndexOfTechSignalsGzipped = _cursor.getColumnIndexOrThrow("tech_signals_gzipped");
      // Pre-sizes the list to the row count so adding rows in the loop does not grow the backing
      // array. An empty result gives an empty list, never null.
      final List<LocXEntity> _result = new ArrayList<LocXEntity>(_cursor.getCount());
      // Each row becomes a new entity object; no object is reused between rows.
      while(_cursor.moveToNext()) {
        final LocXEntity _item_1;
        _item_1 = new LocXEntity();
        // The id is read as an int and passed to setId, while the insert side binds it from getId
        // as a long.
        _item_1.setId(_cursor.getInt(_cursorIndexOfId));
        // Each nullable numeric column is checked with isNull first, because the primitive getters
        // cannot report NULL and would otherwise hand back a number in its place.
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
          // The accuracy, heading and speed columns are read with getFloat, while lat, lng and alt
          // above use getDouble.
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
        // getString returns null for a NULL cell, so text columns need no isNull check and an
        // unset value comes back as null.
        _item_1.net = _cursor.getString(_cursorIndexOfNet);
        if (_cursor.isNull(_cursorIndexOfBat)) {
          _item_1.bat = null;
        } else {
          _item_1.bat = _cursor.getInt(_cursorIndexOfBat);
        }
        // Reverses the bgrnd encoding: NULL gives null, 0 gives false, and any other integer gives
        // true. For example, a stored 1 reads back as true and a stored 5 would read back as true
        // as well.
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBgrnd)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBgrnd);
        }
        _item_1.bgrnd = _tmp == null ? null : _tmp != 0;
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
        final int _tmp_1;
        // all_tech_signals_sent is read without an isNull check, since the entity field is
        // primitive. Any nonzero integer maps to true and 0 maps to false.
        _tmp_1 = _cursor.getInt(_cursorIndexOfAllTechSignalsSent);
        _item_1.all_tech_signals_sent = _tmp_1 != 0;
        _item_1.tech_signals_gzipped = _cursor.getString(_cursorIndexOfTechSignalsGzipped);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released to the pool, and both run even when the
      // mapping above throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every row in the table, newest loc_at first, synchronously on the calling thread. The
   * row mapping repeats loadLocXEntities exactly.
   */
  @Override
  public List<LocXEntity> loadLocationsSync() {
    // No WHERE clause, so the result grows with the table. Rows with NULL loc_at come last,
    // because SQLite sorts NULL below every value and this order is descending.
    final String _sql = "SELECT * FROM locx ORDER BY loc_at DESC";
    // A query with zero arguments still goes through the pool and must still be released in
    // finally.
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
      final int _cursorIndexOfAllTechSignalsSent = _cursor.getColumnIndexOrThrow("all_tech_signals_sent");
      final int _cursorIndexOfTechSignalsGzipped = _cursor.getColumnIndexOrThrow("tech_signals_gzipped");
      // An empty table yields an empty list, not null.
      final List<LocXEntity> _result = new ArrayList<LocXEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocXEntity _item;
        _item = new LocXEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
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
        // Text and flag columns follow the same conversions as in loadLocXEntities: getString for
        // text, and a 1 or 0 mapping for the two flag columns.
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
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAllTechSignalsSent);
        _item.all_tech_signals_sent = _tmp_1 != 0;
        _item.tech_signals_gzipped = _cursor.getString(_cursorIndexOfTechSignalsGzipped);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most limit rows whose all_tech_signals_sent flag equals the argument, newest loc_at
   * first.
   */
  @Override
  public List<LocXEntity> loadLocationsSyncLimit(int limit, boolean all_tech_signals_sent) {
    // The flag is compared as an integer, so this filter relies on the 1 or 0 encoding used when
    // rows are inserted.
    final String _sql = "SELECT * FROM locx WHERE all_tech_signals_sent = ? ORDER BY loc_at DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp;
    // The boolean argument is turned into 1 or 0 to match the stored encoding. For example, false
    // selects rows stored with 0.
    _tmp = all_tech_signals_sent ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // The second placeholder, after LIMIT, takes the limit value.
    _argIndex = 2;
    // The limit goes straight into SQLite. A value of 0 returns no rows, and a negative value
    // removes the upper bound, as SQLite defines LIMIT. For example, limit 50 with false gives up
    // to the 50 newest rows stored with flag 0.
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
      final int _cursorIndexOfAllTechSignalsSent = _cursor.getColumnIndexOrThrow("all_tech_signals_sent");
      final int _cursorIndexOfTechSignalsGzipped = _cursor.getColumnIndexOrThrow("tech_signals_gzipped");
      // Holds at most limit entries in database order. An empty match gives an empty list.
      final List<LocXEntity> _result = new ArrayList<LocXEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocXEntity _item;
        _item = new LocXEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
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
        // Named _tmp_1 because _tmp already holds the bound flag above. The conversion is the same
        // nullable bgrnd mapping as elsewhere.
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBgrnd)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfBgrnd);
        }
        _item.bgrnd = _tmp_1 == null ? null : _tmp_1 != 0;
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
        // Same 1 or 0 flag mapping as in the other reads.
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAllTechSignalsSent);
        _item.all_tech_signals_sent = _tmp_2 != 0;
        _item.tech_signals_gzipped = _cursor.getString(_cursorIndexOfTechSignalsGzipped);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with the largest loc_at, or null when the table is empty.
   */
  @Override
  public LocXEntity loadMostRecentLocXEntity() {
    // LIMIT 1 keeps only the first row of the descending order. When several rows share the top
    // loc_at, SQLite does not fix which one is returned.
    final String _sql = "SELECT * FROM locx ORDER BY loc_at DESC LIMIT 1";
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
      final int _cursorIndexOfAllTechSignalsSent = _cursor.getColumnIndexOrThrow("all_tech_signals_sent");
      final int _cursorIndexOfTechSignalsGzipped = _cursor.getColumnIndexOrThrow("tech_signals_gzipped");
      final LocXEntity _result;
      // moveToFirst returns false on an empty result, and that path returns null instead of an
      // entity, so callers must handle null.
      if(_cursor.moveToFirst()) {
        _result = new LocXEntity();
        // Field mapping is the same as in the list queries, applied to the single row.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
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
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAllTechSignalsSent);
        _result.all_tech_signals_sent = _tmp_1 != 0;
        _result.tech_signals_gzipped = _cursor.getString(_cursorIndexOfTechSignalsGzipped);
      } else {
        // Reached only when the table has no rows.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row whose loc_at equals the argument exactly, or null when there is none.
   */
  @Override
  public LocXEntity loadLocXEntity(long loc_at) {
    // This is an equality match, so ORDER BY does not change which rows match. When several rows
    // share the loc_at, the statement does not fix which of them comes first.
    final String _sql = "SELECT * FROM locx where loc_at = ? ORDER BY loc_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The timestamp is bound as a long, so it must equal the stored value exactly; no range or
    // rounding is applied.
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
      final int _cursorIndexOfAllTechSignalsSent = _cursor.getColumnIndexOrThrow("all_tech_signals_sent");
      final int _cursorIndexOfTechSignalsGzipped = _cursor.getColumnIndexOrThrow("tech_signals_gzipped");
      final LocXEntity _result;
      // Only the first matching row is read. Any further rows with the same loc_at are ignored,
      // and no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new LocXEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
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
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAllTechSignalsSent);
        _result.all_tech_signals_sent = _tmp_1 != 0;
        _result.tech_signals_gzipped = _cursor.getString(_cursorIndexOfTechSignalsGzipped);
      } else {
        // Reached when no row has the requested loc_at.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows whose all_tech_signals_sent flag equals the argument. It can be called with true
   * and with false to split the table into two totals.
   */
  @Override
  public int locXCount(boolean all_tech_signals_sent) {
    // Uses the same 1 or 0 comparison as loadLocationsSyncLimit. A row stored with any other
    // integer value is counted under neither argument.
    final String _sql = "SELECT COUNT(*) FROM locx WHERE all_tech_signals_sent = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // The boolean becomes 1 or 0 to match the stored encoding.
    _tmp = all_tech_signals_sent ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the value is read from column 0 of the first row. An
      // empty table counts as 0 rather than returning no row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Fallback for a cursor with no rows. It keeps the return value at 0 instead of reading
        // from an empty cursor.
        _result = 0;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to the pool, in the same order as the other reads.
      _cursor.close();
      _statement.release();
    }
  }
}
