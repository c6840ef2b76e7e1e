/*
 * Maps rows of the bcn_known table to BcnKnownEntity objects and back through Room, over the
 * RoomDatabase handed to the constructor. The constructor builds one insertion adapter and one
 * deletion adapter that hold the SQL and the per-entity binding. insertAll and deleteAll run these
 * adapters inside a transaction, so a batch commits or rolls back as a whole. Each read method
 * acquires a pooled RoomSQLiteQuery, binds its arguments, reads the cursor by column name and then
 * closes the cursor and releases the statement in a finally block. Booleans are written as the
 * integers 1 and 0, and any nonzero value reads back as true.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.vallelin.sharedroom.db.entity.BcnKnownEntity;

import java.util.ArrayList;
import java.util.List;

public class BcnKnownDao_Impl implements BcnKnownDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBcnKnownEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBcnKnownEntity;

  public BcnKnownDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBcnKnownEntity = new EntityInsertionAdapter<BcnKnownEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL, so an entity with a zero id is inserted without an
        // explicit id value. OR REPLACE means a row that clashes with an existing key is removed
        // and the new row takes its place, instead of the insert failing.
        return "INSERT OR REPLACE INTO `bcn_known`(`id`,`uuid`,`major`,`minor`,`isLocal`,`hasThree`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BcnKnownEntity value) {
        // Placeholder positions follow the column list in createQuery: 1 id, 2 uuid, 3 major, 4
        // minor, 5 isLocal, 6 hasThree. Reordering either side without the other would store
        // values in the wrong columns.
        stmt.bindLong(1, value.getId());
        if (value.uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uuid);
        }
        if (value.major == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.major);
        }
        if (value.minor == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.minor);
        }
        final int _tmp;
        // SQLite has no boolean type, so the flags are stored as 1 or 0, and the readers turn any
        // nonzero value back into true.
        _tmp = value.isLocal ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.hasThree ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
      }
    };
    this.__deletionAdapterOfBcnKnownEntity = new EntityDeletionOrUpdateAdapter<BcnKnownEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are deleted by id alone. The other fields of the passed entity play no part, and an
        // entity whose id is not in the table removes nothing.
        return "DELETE FROM `bcn_known` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BcnKnownEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertAll(final List<BcnKnownEntity> beacons) {
    // Every entity in the list is written in one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBcnKnownEntity.insert(beacons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final BcnKnownEntity... bcnKnownEntity) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once for each entity inside the surrounding transaction. A
      // call with no arguments commits an empty transaction.
      __deletionAdapterOfBcnKnownEntity.handleMultiple(bcnKnownEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BcnKnownEntity loadMatchingKnownBcSync() {
    // The query has no WHERE and no ORDER BY, so no matching criteria are applied. The method
    // returns whichever row the cursor yields first, or null when the table is empty.
    final String _sql = "SELECT * FROM bcn_known";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing. A schema
      // change that drops or renames a column therefore surfaces here rather than as a silently
      // wrong value.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMinor = _cursor.getColumnIndexOrThrow("minor");
      final int _cursorIndexOfIsLocal = _cursor.getColumnIndexOrThrow("isLocal");
      final int _cursorIndexOfHasThree = _cursor.getColumnIndexOrThrow("hasThree");
      final BcnKnownEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpMajor;
        _tmpMajor = _cursor.getString(_cursorIndexOfMajor);
        final String _tmpMinor;
        _tmpMinor = _cursor.getString(_cursorIndexOfMinor);
        final boolean _tmpIsLocal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp != 0;
        final boolean _tmpHasThree;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasThree);
        _tmpHasThree = _tmp_1 != 0;
        _result = new BcnKnownEntity(_tmpUuid,_tmpMajor,_tmpMinor,_tmpIsLocal,_tmpHasThree);
        // id is not a constructor argument, so it is set afterwards. Without this line the
        // returned entity would not carry its row id, which deleteAll uses to find the row.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released back to Room's pool even when mapping
      // throws. The statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BcnKnownEntity loadMatchingKnownBcHasThreeSync(String uuid, String major, String minor) {
    // A bare hasThree in the WHERE clause is true for any nonzero value, so only rows stored with
    // the flag set can match. The other arguments are compared with =, and in SQL a comparison
    // with NULL is never true. Passing null for uuid, major or minor therefore finds no row, and
    // the method returns null.
    final String _sql = "SELECT * FROM bcn_known where uuid = ? AND major = ? AND minor = ? AND hasThree";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    if (major == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, major);
    }
    _argIndex = 3;
    if (minor == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, minor);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMinor = _cursor.getColumnIndexOrThrow("minor");
      final int _cursorIndexOfIsLocal = _cursor.getColumnIndexOrThrow("isLocal");
      final int _cursorIndexOfHasThree = _cursor.getColumnIndexOrThrow("hasThree");
      final BcnKnownEntity _result;
      // Only the first matching row is mapped. If several rows share uuid, major and minor, the
      // query does not fix which one comes back.
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpMajor;
        _tmpMajor = _cursor.getString(_cursorIndexOfMajor);
        final String _tmpMinor;
        _tmpMinor = _cursor.getString(_cursorIndexOfMinor);
        final boolean _tmpIsLocal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp != 0;
        final boolean _tmpHasThree;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasThree);
        _tmpHasThree = _tmp_1 != 0;
        _result = new BcnKnownEntity(_tmpUuid,_tmpMajor,_tmpMinor,_tmpIsLocal,_tmpHasThree);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countBcnKnownMatching(String uuid, String major, String minor) {
    // As in the lookup above, a null argument matches no row, so the count is 0.
    final String _sql = "SELECT COUNT(*) FROM bcn_known WHERE uuid = ? AND major = ? AND minor = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    if (major == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, major);
    }
    _argIndex = 3;
    if (minor == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, minor);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) yields a single row even when nothing matches. The else branch is only a
      // fallback, and it also gives 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BcnKnownEntity> loadAllKnownBcSync() {
    final String _sql = "SELECT * FROM bcn_known";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMinor = _cursor.getColumnIndexOrThrow("minor");
      final int _cursorIndexOfIsLocal = _cursor.getColumnIndexOrThrow("isLocal");
      final int _cursorIndexOfHasThree = _cursor.getColumnIndexOrThrow("hasThree");
      // The list is presized to the row count. An empty table gives an empty list, never null.
      final List<BcnKnownEntity> _result = new ArrayList<BcnKnownEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BcnKnownEntity _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpMajor;
        _tmpMajor = _cursor.getString(_cursorIndexOfMajor);
        final String _tmpMinor;
        _tmpMinor = _cursor.getString(_cursorIndexOfMinor);
        final boolean _tmpIsLocal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp != 0;
        final boolean _tmpHasThree;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasThree);
        _tmpHasThree = _tmp_1 != 0;
        _item = new BcnKnownEntity(_tmpUuid,_tmpMajor,_tmpMinor,_tmpIsLocal,_tmpHasThree);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
