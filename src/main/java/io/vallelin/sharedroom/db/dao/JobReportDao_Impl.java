/*
 * Carries out the JobReportDao queries against the job_report table through Room, using the
 * RoomDatabase passed to the constructor. Writes go through an insertion adapter and a deletion
 * adapter, both built once in the constructor. Each write is wrapped in a transaction, so a batch
 * succeeds or fails as a whole. Each read binds its time window first and then any tag arguments,
 * runs the query, and maps every row into a new JobReportEntity, newest first. The cursor is
 * closed and the pooled statement released in a finally block. The mapping loop is repeated in
 * every reader, so a column change has to be made in each of them.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import io.vallelin.sharedroom.db.entity.JobReportEntity;

import java.util.ArrayList;
import java.util.List;

public class JobReportDao_Impl implements JobReportDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfJobReportEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfJobReportEntity;

  public JobReportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJobReportEntity = new EntityInsertionAdapter<JobReportEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so such an entity is inserted without an explicit id.
        // OR REPLACE overwrites a row whose key already exists instead of raising a conflict.
        return "INSERT OR REPLACE INTO `job_report`(`id`,`time`,`jobTag`,`subJobTag`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobReportEntity value) {
        // Binding positions must match the column list in createQuery: 1 id, 2 time, 3 jobTag, 4
        // subJobTag.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.time);
        if (value.jobTag == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.jobTag);
        }
        // A null subJobTag is stored as SQL NULL. loadJobReportsWhereSubJobTagExists filters these
        // rows out with is not null.
        if (value.subJobTag == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.subJobTag);
        }
      }
    };
    this.__deletionAdapterOfJobReportEntity = new EntityDeletionOrUpdateAdapter<JobReportEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is used to find the row to delete. An entity whose id is not in the table
        // deletes nothing.
        return "DELETE FROM `job_report` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobReportEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insertAll(final JobReportEntity... jobReportEntity) {
    // All entities share one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows already written in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfJobReportEntity.insert(jobReportEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final JobReportEntity... jobReportEntities) {
    __db.beginTransaction();
    try {
      // One delete runs for each entity inside the transaction, so a failure partway through also
      // rolls back the earlier deletes.
      __deletionAdapterOfJobReportEntity.handleMultiple(jobReportEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<JobReportEntity> loadJobReportsSync() {
    // No filter is applied: every report is loaded into one list, newest first, so the cost grows
    // with the size of the table.
    final String _sql = "SELECT * FROM job_report ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfJobTag = _cursor.getColumnIndexOrThrow("jobTag");
      final int _cursorIndexOfSubJobTag = _cursor.getColumnIndexOrThrow("subJobTag");
      // Presizing the list to the cursor count avoids regrowth. An empty table yields an empty
      // list rather than null.
      final List<JobReportEntity> _result = new ArrayList<JobReportEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobReportEntity _item;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpJobTag;
        _tmpJobTag = _cursor.getString(_cursorIndexOfJobTag);
        final String _tmpSubJobTag;
        _tmpSubJobTag = _cursor.getString(_cursorIndexOfSubJobTag);
        // The constructor takes jobTag, subJobTag and time, which is not the column order. id is
        // set separately afterwards because it is not a constructor argument, and deleteAll
        // depends on it.
        _item = new JobReportEntity(_tmpJobTag,_tmpSubJobTag,_tmpTime);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<JobReportEntity> loadJobReportsSync(long floor, long ceiling) {
    // Both bounds are strict. With floor 100 and ceiling 200, a row at 150 qualifies while rows at
    // exactly 100 or 200 are left out. If ceiling is not greater than floor, no row can match.
    final String _sql = "SELECT * FROM job_report where time > ? and time < ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // floor must be bound at position 1 and ceiling at position 2, because the placeholders appear
    // in that order in the SQL. Swapping them would invert the window, and the query would return
    // nothing.
    _statement.bindLong(_argIndex, floor);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ceiling);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfJobTag = _cursor.getColumnIndexOrThrow("jobTag");
      final int _cursorIndexOfSubJobTag = _cursor.getColumnIndexOrThrow("subJobTag");
      final List<JobReportEntity> _result = new ArrayList<JobReportEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobReportEntity _item;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpJobTag;
        _tmpJobTag = _cursor.getString(_cursorIndexOfJobTag);
        final String _tmpSubJobTag;
        _tmpSubJobTag = _cursor.getString(_cursorIndexOfSubJobTag);
        _item = new JobReportEntity(_tmpJobTag,_tmpSubJobTag,_tmpTime);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<JobReportEntity> loadJobReportsJobTagSync(String jobTag, long floor, long ceiling) {
    final String _sql = "SELECT * FROM job_report where time > ? and time < ? and jobTag = ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, floor);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ceiling);
    _argIndex = 3;
    // A null jobTag is bound as NULL, and jobTag = NULL is never true in SQL. The result is an
    // empty list, not the rows that have no tag.
    if (jobTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jobTag);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfJobTag = _cursor.getColumnIndexOrThrow("jobTag");
      final int _cursorIndexOfSubJobTag = _cursor.getColumnIndexOrThrow("subJobTag");
      final List<JobReportEntity> _result = new ArrayList<JobReportEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobReportEntity _item;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpJobTag;
        _tmpJobTag = _cursor.getString(_cursorIndexOfJobTag);
        final String _tmpSubJobTag;
        _tmpSubJobTag = _cursor.getString(_cursorIndexOfSubJobTag);
        _item = new JobReportEntity(_tmpJobTag,_tmpSubJobTag,_tmpTime);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<JobReportEntity> loadJobReportsJobTagsSync(String[] jobTags, long floor,
      long ceiling) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM job_report where time > ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and time < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and jobTag IN (");
    // jobTags must not be null, because its length is read to size the placeholder list.
    final int _inputSize = jobTags.length;
    // appendPlaceholders writes one question mark per tag, separated by commas. With three tags
    // the SQL ends in IN (?,?,?) ORDER BY time DESC, and _argCount is 5.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY time DESC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, floor);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ceiling);
    // Tags are bound in array order from position 3 upward, after the two time bounds, so tags A,
    // B and C land at 3, 4 and 5. A null element is bound as NULL and matches no row, but the
    // other tags still match.
    _argIndex = 3;
    for (String _item : jobTags) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfJobTag = _cursor.getColumnIndexOrThrow("jobTag");
      final int _cursorIndexOfSubJobTag = _cursor.getColumnIndexOrThrow("subJobTag");
      final List<JobReportEntity> _result = new ArrayList<JobReportEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobReportEntity _item_1;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpJobTag;
        _tmpJobTag = _cursor.getString(_cursorIndexOfJobTag);
        final String _tmpSubJobTag;
        _tmpSubJobTag = _cursor.getString(_cursorIndexOfSubJobTag);
        _item_1 = new JobReportEntity(_tmpJobTag,_tmpSubJobTag,_tmpTime);
        _item_1.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<JobReportEntity> loadJobReportsSubJobTagSync(String subJobTag, long floor,
      long ceiling) {
    // Filters on subJobTag only, whatever the jobTag. A null subJobTag matches nothing, because =
    // NULL is never true.
    final String _sql = "SELECT * FROM job_report where time > ? and time < ? and subJobTag = ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, floor);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ceiling);
    _argIndex = 3;
    if (subJobTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subJobTag);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfJobTag = _cursor.getColumnIndexOrThrow("jobTag");
      final int _cursorIndexOfSubJobTag = _cursor.getColumnIndexOrThrow("subJobTag");
      final List<JobReportEntity> _result = new ArrayList<JobReportEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobReportEntity _item;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpJobTag;
        _tmpJobTag = _cursor.getString(_cursorIndexOfJobTag);
        final String _tmpSubJobTag;
        _tmpSubJobTag = _cursor.getString(_cursorIndexOfSubJobTag);
        _item = new JobReportEntity(_tmpJobTag,_tmpSubJobTag,_tmpTime);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<JobReportEntity> loadJobReportsWhereSubJobTagExists(String jobTag, long floor,
      long ceiling) {
    // is not null keeps only the reports of this jobTag that carry a subJobTag. No subJobTag
    // argument is bound here, which is why the argument count is 3.
    final String _sql = "SELECT * FROM job_report where time > ? and time < ? and jobTag = ? and subJobTag is not null ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, floor);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ceiling);
    _argIndex = 3;
    if (jobTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jobTag);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfJobTag = _cursor.getColumnIndexOrThrow("jobTag");
      final int _cursorIndexOfSubJobTag = _cursor.getColumnIndexOrThrow("subJobTag");
      final List<JobReportEntity> _result = new ArrayList<JobReportEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobReportEntity _item;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpJobTag;
        _tmpJobTag = _cursor.getString(_cursorIndexOfJobTag);
        final String _tmpSubJobTag;
        _tmpSubJobTag = _cursor.getString(_cursorIndexOfSubJobTag);
        _item = new JobReportEntity(_tmpJobTag,_tmpSubJobTag,_tmpTime);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<JobReportEntity> loadJobReportsTagsSync(String jobTag, String subJobTag, long floor,
      long ceiling) {
    final String _sql = "SELECT * FROM job_report where time > ? and time < ? and jobTag = ? and subJobTag = ? ORDER BY time DESC";
    // Four placeholders: the two time bounds, then jobTag at 3 and subJobTag at 4. A null in
    // either tag yields an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, floor);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ceiling);
    _argIndex = 3;
    if (jobTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jobTag);
    }
    _argIndex = 4;
    if (subJobTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subJobTag);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfJobTag = _cursor.getColumnIndexOrThrow("jobTag");
      final int _cursorIndexOfSubJobTag = _cursor.getColumnIndexOrThrow("subJobTag");
      final List<JobReportEntity> _result = new ArrayList<JobReportEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobReportEntity _item;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpJobTag;
        _tmpJobTag = _cursor.getString(_cursorIndexOfJobTag);
        final String _tmpSubJobTag;
        _tmpSubJobTag = _cursor.getString(_cursorIndexOfSubJobTag);
        _item = new JobReportEntity(_tmpJobTag,_tmpSubJobTag,_tmpTime);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
