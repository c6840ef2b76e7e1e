/*
 * Stores and reads cell-tower records in the `cell_tower` table through a RoomDatabase. One
 * insertion adapter writes entities with INSERT OR REPLACE, binding 18 columns. One deletion
 * adapter removes entities by id. Both write methods run their adapter inside a transaction on the
 * shared database. The two query methods read rows newest `time` first and map every column back
 * onto a fresh XTowerEntity; they close the cursor and release the pooled query object in a
 * finally block.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.vallelin.sharedroom.db.entity.XTowerEntity;

import java.util.ArrayList;
import java.util.List;

public class XTowerDao_Impl implements XTowerDao {
  /**
   * The single database handle shared by both adapters and all four methods; transactions and
   * queries all go through it.
   */
  private final RoomDatabase __db;

  /**
   * Builds its statement from createQuery and fills it per entity through bind, so each entity
   * becomes one INSERT OR REPLACE row.
   */
  private final EntityInsertionAdapter<XTowerEntity> __insertionAdapterOfXTowerEntity;

  /**
   * Removes rows by matching only the entity id; no other field takes part in the match.
   */
  private final EntityDeletionOrUpdateAdapter<XTowerEntity> __deletionAdapterOfXTowerEntity;

  public XTowerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfXTowerEntity = new EntityInsertionAdapter<XTowerEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id was never set is not
        // stored under key 0. OR REPLACE means a row that conflicts on a key is overwritten
        // instead of failing. The 18 placeholders follow the column list in order, and bind uses
        // indexes 1 to 18 in the same order. The hyphenated names are backquoted so SQLite reads
        // them as identifiers.
        return "INSERT OR REPLACE INTO `cell_tower`(`id`,`type`,`sid`,`nid`,`rssi`,`age`,`time`,`eucid`,`mcc`,`timing-advance`,`psc`,`bsid`,`cdma-long`,`cdma-lat`,`ci`,`mnc`,`lac`,`loc_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XTowerEntity value) {
        // id is bound with no null check because it is read and assigned as a primitive int
        // elsewhere in this class; 0 here meets the nullif in the query.
        stmt.bindLong(1, value.id);
        // Every nullable field is tested before binding, because unboxing a null Integer, Long or
        // Double for bindLong or bindDouble would throw NullPointerException. A null sid, for
        // example, stores NULL at index 3 rather than failing the insert.
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getSid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSid());
        }
        if (value.getNid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getNid());
        }
        if (value.getRssi() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getRssi());
        }
        if (value.getAge() == null) {
          stmt.bindNull(6);
        } else {
          // age is kept as text, as is timing advance at index 10, so it is bound with bindString,
          // not bindLong.
          stmt.bindString(6, value.getAge());
        }
        if (value.getTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getTime());
        }
        if (value.getEucid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getEucid());
        }
        if (value.getMcc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getMcc());
        }
        if (value.getTimingAdvance() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTimingAdvance());
        }
        if (value.getPsc() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getPsc());
        }
        if (value.getBsid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getBsid());
        }
        if (value.getCdmaLong() == null) {
          stmt.bindNull(13);
        } else {
          // The two CDMA coordinates are the only fields bound as doubles; the loaders read them
          // back with getDouble.
          stmt.bindDouble(13, value.getCdmaLong());
        }
        if (value.getCdmaLat() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getCdmaLat());
        }
        if (value.getCi() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getCi());
        }
        if (value.getMnc() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getMnc());
        }
        if (value.getLac() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getLac());
        }
        if (value.getLoc_at() == null) {
          stmt.bindNull(18);
        } else {
          // loc_at at index 18 is the column that loadXTowersAtTime filters on, so a null here
          // leaves the row unreachable by that query.
          stmt.bindLong(18, value.getLoc_at());
        }
      }
    };
    this.__deletionAdapterOfXTowerEntity = new EntityDeletionOrUpdateAdapter<XTowerEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id decides which row goes; an entity with id 0 matches only a stored row whose
        // id is 0.
        return "DELETE FROM `cell_tower` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XTowerEntity value) {
        // Binds just the key; the other entity fields are ignored on delete.
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void deleteAll(XTowerEntity... item) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfXTowerEntity.handleMultiple(item);
      // Reached only when handleMultiple did not throw; without this mark, endTransaction rolls
      // every delete back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure so the transaction is always closed and the database is not
      // left inside an open transaction.
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<XTowerEntity> xTowers) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfXTowerEntity.insert(xTowers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<XTowerEntity> loadXTowers() {
    // Returns every row, newest time first. SQLite treats NULL as smaller than any value, so rows
    // with a NULL time sort last under DESC.
    final String _sql = "SELECT * FROM cell_tower ORDER BY time DESC";
    // Takes a pooled query object with zero arguments; it must be given back through release in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop. A missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfNid = _cursor.getColumnIndexOrThrow("nid");
      final int _cursorIndexOfRssi = _cursor.getColumnIndexOrThrow("rssi");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfEucid = _cursor.getColumnIndexOrThrow("eucid");
      final int _cursorIndexOfMcc = _cursor.getColumnIndexOrThrow("mcc");
      final int _cursorIndexOfTimingAdvance = _cursor.getColumnIndexOrThrow("timing-advance");
      final int _cursorIndexOfPsc = _cursor.getColumnIndexOrThrow("psc");
      final int _cursorIndexOfBsid = _cursor.getColumnIndexOrThrow("bsid");
      final int _cursorIndexOfCdmaLong = _cursor.getColumnIndexOrThrow("cdma-long");
      final int _cursorIndexOfCdmaLat = _cursor.getColumnIndexOrThrow("cdma-lat");
      final int _cursorIndexOfCi = _cursor.getColumnIndexOrThrow("ci");
      final int _cursorIndexOfMnc = _cursor.getColumnIndexOrThrow("mnc");
      final int _cursorIndexOfLac = _cursor.getColumnIndexOrThrow("lac");
      final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
      // Sized from the row count so the list does not grow while rows are added; a count of 0
      // gives an empty list, never null.
      final List<XTowerEntity> _result = new ArrayList<XTowerEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final XTowerEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpType;
        // type, age and timing advance are read as strings with no isNull check, unlike the
        // numeric columns below.
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final Integer _tmpSid;
        // The isNull test keeps a missing value distinct from zero. A NULL sid becomes null, while
        // a stored 0 becomes Integer 0; calling getInt alone would turn both into a plain number.
        if (_cursor.isNull(_cursorIndexOfSid)) {
          _tmpSid = null;
        } else {
          _tmpSid = _cursor.getInt(_cursorIndexOfSid);
        }
        final Integer _tmpNid;
        if (_cursor.isNull(_cursorIndexOfNid)) {
          _tmpNid = null;
        } else {
          _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        }
        final Integer _tmpRssi;
        if (_cursor.isNull(_cursorIndexOfRssi)) {
          _tmpRssi = null;
        } else {
          _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
        }
        final String _tmpAge;
        _tmpAge = _cursor.getString(_cursorIndexOfAge);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        final Integer _tmpEucid;
        if (_cursor.isNull(_cursorIndexOfEucid)) {
          _tmpEucid = null;
        } else {
          _tmpEucid = _cursor.getInt(_cursorIndexOfEucid);
        }
        final Integer _tmpMcc;
        if (_cursor.isNull(_cursorIndexOfMcc)) {
          _tmpMcc = null;
        } else {
          _tmpMcc = _cursor.getInt(_cursorIndexOfMcc);
        }
        final String _tmpTimingAdvance;
        _tmpTimingAdvance = _cursor.getString(_cursorIndexOfTimingAdvance);
        final Integer _tmpPsc;
        if (_cursor.isNull(_cursorIndexOfPsc)) {
          _tmpPsc = null;
        } else {
          _tmpPsc = _cursor.getInt(_cursorIndexOfPsc);
        }
        final Integer _tmpBsid;
        if (_cursor.isNull(_cursorIndexOfBsid)) {
          _tmpBsid = null;
        } else {
          _tmpBsid = _cursor.getInt(_cursorIndexOfBsid);
        }
        final Double _tmpCdmaLong;
        if (_cursor.isNull(_cursorIndexOfCdmaLong)) {
          _tmpCdmaLong = null;
        } else {
          // Coordinates come back as boxed Double, so a NULL column stays null rather than 0.0.
          _tmpCdmaLong = _cursor.getDouble(_cursorIndexOfCdmaLong);
        }
        final Double _tmpCdmaLat;
        if (_cursor.isNull(_cursorIndexOfCdmaLat)) {
          _tmpCdmaLat = null;
        } else {
          _tmpCdmaLat = _cursor.getDouble(_cursorIndexOfCdmaLat);
        }
        final Integer _tmpCi;
        if (_cursor.isNull(_cursorIndexOfCi)) {
          _tmpCi = null;
        } else {
          _tmpCi = _cursor.getInt(_cursorIndexOfCi);
        }
        final Integer _tmpMnc;
        if (_cursor.isNull(_cursorIndexOfMnc)) {
          _tmpMnc = null;
        } else {
          _tmpMnc = _cursor.getInt(_cursorIndexOfMnc);
        }
        final Integer _tmpLac;
        if (_cursor.isNull(_cursorIndexOfLac)) {
          _tmpLac = null;
        } else {
          _tmpLac = _cursor.getInt(_cursorIndexOfLac);
        }
        final Long _tmpLoc_at;
        if (_cursor.isNull(_cursorIndexOfLocAt)) {
          _tmpLoc_at = null;
        } else {
          _tmpLoc_at = _cursor.getLong(_cursorIndexOfLocAt);
        }
        // Each entity is built with the no-argument constructor; id is assigned directly and every
        // other column goes through its setter.
        _item = new XTowerEntity();
        _item.id = _tmpId;
        _item.setType(_tmpType);
        _item.setSid(_tmpSid);
        _item.setNid(_tmpNid);
        _item.setRssi(_tmpRssi);
        _item.setAge(_tmpAge);
        _item.setTime(_tmpTime);
        _item.setEucid(_tmpEucid);
        _item.setMcc(_tmpMcc);
        _item.setTimingAdvance(_tmpTimingAdvance);
        _item.setPsc(_tmpPsc);
        _item.setBsid(_tmpBsid);
        _item.setCdmaLong(_tmpCdmaLong);
        _item.setCdmaLat(_tmpCdmaLat);
        _item.setCi(_tmpCi);
        _item.setMnc(_tmpMnc);
        _item.setLac(_tmpLac);
        _item.setLoc_at(_tmpLoc_at);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, and both happen even when a read
      // throws, so neither is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<XTowerEntity> loadXTowersAtTime(long loc_at) {
    final String _sql = "SELECT * FROM cell_tower where loc_at = ? ORDER BY time DESC";
    // Acquired with one argument slot, matching the single placeholder in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Argument indexes start at 1; the loc_at value fills the only placeholder.
    _statement.bindLong(_argIndex, loc_at);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfNid = _cursor.getColumnIndexOrThrow("nid");
      final int _cursorIndexOfRssi = _cursor.getColumnIndexOrThrow("rssi");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfEucid = _cursor.getColumnIndexOrThrow("eucid");
      final int _cursorIndexOfMcc = _cursor.getColumnIndexOrThrow("mcc");
      final int _cursorIndexOfTimingAdvance = _cursor.getColumnIndexOrThrow("timing-advance");
      final int _cursorIndexOfPsc = _cursor.getColumnIndexOrThrow("psc");
      final int _cursorIndexOfBsid = _cursor.getColumnIndexOrThrow("bsid");
      final int _cursorIndexOfCdmaLong = _cursor.getColumnIndexOrThrow("cdma-long");
      final int _cursorIndexOfCdmaLat = _cursor.getColumnIndexOrThrow("cdma-lat");
      final int _cursorIndexOfCi = _cursor.getColumnIndexOrThrow("ci");
      final int _cursorIndexOfMnc = _cursor.getColumnIndexOrThrow("mnc");
      final int _cursorIndexOfLac = _cursor.getColumnIndexOrThrow("lac");
      final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
      // From here on the row mapping repeats loadXTowers exactly, so a column added to the table
      // must change both loaders and the insertion bind together.
      final List<XTowerEntity> _result = new ArrayList<XTowerEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final XTowerEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final Integer _tmpSid;
        // Same null handling as in loadXTowers: absent numeric columns map to null, not 0.
        if (_cursor.isNull(_cursorIndexOfSid)) {
          _tmpSid = null;
        } else {
          _tmpSid = _cursor.getInt(_cursorIndexOfSid);
        }
        final Integer _tmpNid;
        if (_cursor.isNull(_cursorIndexOfNid)) {
          _tmpNid = null;
        } else {
          _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        }
        final Integer _tmpRssi;
        if (_cursor.isNull(_cursorIndexOfRssi)) {
          _tmpRssi = null;
        } else {
          _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
        }
        final String _tmpAge;
        _tmpAge = _cursor.getString(_cursorIndexOfAge);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        final Integer _tmpEucid;
        if (_cursor.isNull(_cursorIndexOfEucid)) {
          _tmpEucid = null;
        } else {
          _tmpEucid = _cursor.getInt(_cursorIndexOfEucid);
        }
        final Integer _tmpMcc;
        if (_cursor.isNull(_cursorIndexOfMcc)) {
          _tmpMcc = null;
        } else {
          _tmpMcc = _cursor.getInt(_cursorIndexOfMcc);
        }
        final String _tmpTimingAdvance;
        _tmpTimingAdvance = _cursor.getString(_cursorIndexOfTimingAdvance);
        final Integer _tmpPsc;
        if (_cursor.isNull(_cursorIndexOfPsc)) {
          _tmpPsc = null;
        } else {
          _tmpPsc = _cursor.getInt(_cursorIndexOfPsc);
        }
        final Integer _tmpBsid;
        if (_cursor.isNull(_cursorIndexOfBsid)) {
          _tmpBsid = null;
        } else {
          _tmpBsid = _cursor.getInt(_cursorIndexOfBsid);
        }
        final Double _tmpCdmaLong;
        if (_cursor.isNull(_cursorIndexOfCdmaLong)) {
          _tmpCdmaLong = null;
        } else {
          _tmpCdmaLong = _cursor.getDouble(_cursorIndexOfCdmaLong);
        }
        final Double _tmpCdmaLat;
        if (_cursor.isNull(_cursorIndexOfCdmaLat)) {
          _tmpCdmaLat = null;
        } else {
          _tmpCdmaLat = _cursor.getDouble(_cursorIndexOfCdmaLat);
        }
        final Integer _tmpCi;
        if (_cursor.isNull(_cursorIndexOfCi)) {
          _tmpCi = null;
        } else {
          _tmpCi = _cursor.getInt(_cursorIndexOfCi);
        }
        final Integer _tmpMnc;
        if (_cursor.isNull(_cursorIndexOfMnc)) {
          _tmpMnc = null;
        } else {
          _tmpMnc = _cursor.getInt(_cursorIndexOfMnc);
        }
        final Integer _tmpLac;
        if (_cursor.isNull(_cursorIndexOfLac)) {
          _tmpLac = null;
        } else {
          _tmpLac = _cursor.getInt(_cursorIndexOfLac);
        }
        final Long _tmpLoc_at;
        if (_cursor.isNull(_cursorIndexOfLocAt)) {
          _tmpLoc_at = null;
        } else {
          _tmpLoc_at = _cursor.getLong(_cursorIndexOfLocAt);
        }
        // Built the same way as in loadXTowers, so both queries return entities with identical
        // field handling.
        _item = new XTowerEntity();
        _item.id = _tmpId;
        _item.setType(_tmpType);
        _item.setSid(_tmpSid);
        _item.setNid(_tmpNid);
        _item.setRssi(_tmpRssi);
        _item.setAge(_tmpAge);
        _item.setTime(_tmpTime);
        _item.setEucid(_tmpEucid);
        _item.setMcc(_tmpMcc);
        _item.setTimingAdvance(_tmpTimingAdvance);
        _item.setPsc(_tmpPsc);
        _item.setBsid(_tmpBsid);
        _item.setCdmaLong(_tmpCdmaLong);
        _item.setCdmaLat(_tmpCdmaLat);
        _item.setCi(_tmpCi);
        _item.setMnc(_tmpMnc);
        _item.setLac(_tmpLac);
        _item.setLoc_at(_tmpLoc_at);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to its pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
