/*
 * Implements SignalDao over a RoomDatabase. The constructor builds one insert adapter and one
 * delete adapter, and the two write methods run these inside a transaction. Each read method
 * acquires a pooled query, binds its argument if it has one and copies the cursor into a list. It
 * then closes the cursor and releases the query in a finally block. The four entity reads map the
 * same seven columns in the same way, setting id, loc_at and start_run_time after construction.
 * The only state is the database and the two adapters, created once and reused on every call.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.vallelin.sharedroom.db.entity.SignalEntity;

import java.util.ArrayList;
import java.util.List;

public class SignalDao_Impl implements SignalDao {
    /**
     * Runs every query here and owns the transactions that the write methods open.
     */
    private final RoomDatabase __db;

    /**
     * Created once in the constructor and reused for each insertAll call; its column list fixes
     * the bind positions used in bind.
     */
    private final EntityInsertionAdapter __insertionAdapterOfSignalEntity;

    /**
     * Deletes match on id alone, so an entity only needs a correct id for its row to be removed.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSignalEntity;

    public SignalDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSignalEntity = new EntityInsertionAdapter<SignalEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an entity whose id was never set is not
                // stored under key 0; OR REPLACE overwrites any row that clashes on a key.
                return "INSERT OR REPLACE INTO `signal`(`id`,`mac`,`name`,`tech`,`rssi`,`loc_at`,`start_run_time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SignalEntity value) {
                // Positions 1 to 7 follow the column list of the INSERT above; id is bound without
                // a null check, while every other field is checked first.
                stmt.bindLong(1, value.id);
                if (value.mac == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.mac);
                }
                if (value.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.name);
                }
                if (value.tech == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.tech);
                }
                // rssi and the two times are boxed numbers; a null must go through bindNull
                // because passing it to bindLong would unbox it and throw.
                if (value.rssi == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.rssi);
                }
                if (value.loc_at == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.loc_at);
                }
                if (value.start_run_time == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.start_run_time);
                }
            }
        };
        this.__deletionAdapterOfSignalEntity = new EntityDeletionOrUpdateAdapter<SignalEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `signal` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SignalEntity value) {
                // The single position is the id in the WHERE clause; all other fields of the
                // entity are ignored.
                stmt.bindLong(1, value.id);
            }
        };
    }

    @Override
    public void insertAll(List<SignalEntity> signalEntities) {
        // All rows go in one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction in finally rolls back every row already written.
        __db.beginTransaction();
        try {
            // An empty list writes nothing and the transaction still commits.
            __insertionAdapterOfSignalEntity.insert(signalEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(SignalEntity... signalEntities) {
        // Uses the same all-or-nothing transaction as insertAll; handleMultiple runs the delete
        // once per entity, and its count of removed rows is not returned to the caller.
        __db.beginTransaction();
        try {
            // Calling with no arguments deletes nothing; an entity whose id matches no row is
            // skipped without error.
            __deletionAdapterOfSignalEntity.handleMultiple(signalEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> loadDistinctStartRunTimeList() {
        // DISTINCT keeps one copy of each start_run_time, including at most one NULL, which SQLite
        // sorts last under DESC; stored values 30, 10, NULL and 30 give the list [30, 10, null].
        final String _sql = "SELECT DISTINCT(start_run_time) FROM signal ORDER BY start_run_time DESC";
        // acquire draws a reusable query object from a pool, here with no arguments to bind; once
        // release hands it back in finally, it must not be used again.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Capacity is preset from the row count so the list does not need to grow while it is
            // filled.
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Long _item;
                // The only selected column is index 0; checking isNull first turns a NULL cell
                // into a null element instead of a number.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, and both steps run even
            // when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SignalEntity> loadSignalsAtRunTime(long start_run_time) {
        // All matched rows share the same start_run_time, so the sort does not decide which rows
        // come back.
        final String _sql = "SELECT * FROM signal where start_run_time = ? ORDER BY start_run_time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bind positions start at 1; this fills the single placeholder in the WHERE clause.
        _statement.bindLong(_argIndex, start_run_time);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws if the result lacks a named column.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTech = _cursor.getColumnIndexOrThrow("tech");
            final int _cursorIndexOfRssi = _cursor.getColumnIndexOrThrow("rssi");
            final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
            final int _cursorIndexOfStartRunTime = _cursor.getColumnIndexOrThrow("start_run_time");
            final List<SignalEntity> _result = new ArrayList<SignalEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SignalEntity _item;
                final String _tmpMac;
                // Text columns are read directly; only the numeric columns get an isNull check.
                _tmpMac = _cursor.getString(_cursorIndexOfMac);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpTech;
                _tmpTech = _cursor.getString(_cursorIndexOfTech);
                final Integer _tmpRssi;
                // rssi is checked with isNull first so a NULL stays null instead of being read as
                // a number.
                if (_cursor.isNull(_cursorIndexOfRssi)) {
                    _tmpRssi = null;
                } else {
                    _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
                }
                // The constructor takes only the four signal fields; id and the two times are set
                // on the object afterwards.
                _item = new SignalEntity(_tmpMac,_tmpName,_tmpTech,_tmpRssi);
                // id is read with getInt and no null check, unlike the other numeric columns.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                // loc_at and start_run_time follow the same isNull rule as rssi but are read as
                // long.
                if (_cursor.isNull(_cursorIndexOfLocAt)) {
                    _item.loc_at = null;
                } else {
                    _item.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
                }
                if (_cursor.isNull(_cursorIndexOfStartRunTime)) {
                    _item.start_run_time = null;
                } else {
                    _item.start_run_time = _cursor.getLong(_cursorIndexOfStartRunTime);
                }
                _result.add(_item);
            }
            // When no row matches, the result is an empty list, not null.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Long> loadDistinctLocAt() {
        // Works like loadDistinctStartRunTimeList but on loc_at: one entry per distinct value,
        // newest first, with a null entry last if any row lacks loc_at.
        final String _sql = "SELECT DISTINCT(loc_at) FROM signal ORDER BY loc_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Long _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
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
    public List<SignalEntity> loadSignalsAtTime(long loc_at) {
        // Uses the same row mapping as loadSignalsAtRunTime but filters on loc_at.
        final String _sql = "SELECT * FROM signal where loc_at = ? ORDER BY loc_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, loc_at);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTech = _cursor.getColumnIndexOrThrow("tech");
            final int _cursorIndexOfRssi = _cursor.getColumnIndexOrThrow("rssi");
            final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
            final int _cursorIndexOfStartRunTime = _cursor.getColumnIndexOrThrow("start_run_time");
            final List<SignalEntity> _result = new ArrayList<SignalEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SignalEntity _item;
                final String _tmpMac;
                _tmpMac = _cursor.getString(_cursorIndexOfMac);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpTech;
                _tmpTech = _cursor.getString(_cursorIndexOfTech);
                final Integer _tmpRssi;
                if (_cursor.isNull(_cursorIndexOfRssi)) {
                    _tmpRssi = null;
                } else {
                    _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
                }
                _item = new SignalEntity(_tmpMac,_tmpName,_tmpTech,_tmpRssi);
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfLocAt)) {
                    _item.loc_at = null;
                } else {
                    _item.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
                }
                if (_cursor.isNull(_cursorIndexOfStartRunTime)) {
                    _item.start_run_time = null;
                } else {
                    _item.start_run_time = _cursor.getLong(_cursorIndexOfStartRunTime);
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
    public List<SignalEntity> loadSignalsLimit(int limit) {
        // The limit is bound like any other argument: 5 gives the five rows with the largest
        // loc_at, 0 gives an empty list, and a negative value removes the cap in SQLite.
        final String _sql = "SELECT * FROM signal ORDER BY loc_at DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTech = _cursor.getColumnIndexOrThrow("tech");
            final int _cursorIndexOfRssi = _cursor.getColumnIndexOrThrow("rssi");
            final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
            final int _cursorIndexOfStartRunTime = _cursor.getColumnIndexOrThrow("start_run_time");
            // Rows are mapped to entities the same way as in loadSignalsAtRunTime.
            final List<SignalEntity> _result = new ArrayList<SignalEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SignalEntity _item;
                final String _tmpMac;
                _tmpMac = _cursor.getString(_cursorIndexOfMac);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpTech;
                _tmpTech = _cursor.getString(_cursorIndexOfTech);
                final Integer _tmpRssi;
                if (_cursor.isNull(_cursorIndexOfRssi)) {
                    _tmpRssi = null;
                } else {
                    _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
                }
                _item = new SignalEntity(_tmpMac,_tmpName,_tmpTech,_tmpRssi);
                _item.id = _cursor.getInt(_cursorIndexOfId);
                // Rows with a NULL loc_at sort after all others under this DESC order, so a small
                // limit reaches them last.
                if (_cursor.isNull(_cursorIndexOfLocAt)) {
                    _item.loc_at = null;
                } else {
                    _item.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
                }
                if (_cursor.isNull(_cursorIndexOfStartRunTime)) {
                    _item.start_run_time = null;
                } else {
                    _item.start_run_time = _cursor.getLong(_cursorIndexOfStartRunTime);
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
    public List<SignalEntity> loadSignals() {
        // No filter and no cap, so the list holds one entity per row in the table.
        final String _sql = "SELECT * FROM signal ORDER BY loc_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTech = _cursor.getColumnIndexOrThrow("tech");
            final int _cursorIndexOfRssi = _cursor.getColumnIndexOrThrow("rssi");
            final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
            final int _cursorIndexOfStartRunTime = _cursor.getColumnIndexOrThrow("start_run_time");
            final List<SignalEntity> _result = new ArrayList<SignalEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SignalEntity _item;
                final String _tmpMac;
                _tmpMac = _cursor.getString(_cursorIndexOfMac);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpTech;
                _tmpTech = _cursor.getString(_cursorIndexOfTech);
                final Integer _tmpRssi;
                if (_cursor.isNull(_cursorIndexOfRssi)) {
                    _tmpRssi = null;
                } else {
                    _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
                }
                _item = new SignalEntity(_tmpMac,_tmpName,_tmpTech,_tmpRssi);
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfLocAt)) {
                    _item.loc_at = null;
                } else {
                    _item.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
                }
                if (_cursor.isNull(_cursorIndexOfStartRunTime)) {
                    _item.start_run_time = null;
                } else {
                    _item.start_run_time = _cursor.getLong(_cursorIndexOfStartRunTime);
                }
                _result.add(_item);
            }
            // The result is built fully before the finally block closes the cursor, so the cursor
            // is no longer needed once the method returns.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
