/*
 * Helpers that turn DbField arrays into SQLite column text and run upkeep statements on a
 * database. sqlTypeFor maps a Java class to a column type name. Both columnDefinitions, which
 * builds a table body, and alterTableStatements, which builds upgrades, use it, so new and
 * upgraded tables get the same types. With ADD_SESSION_SUFFIXES each field becomes a pair of
 * columns, the field name followed by the SessionPoint START value and then by the END value.
 * trimRows counts rows, deletes the oldest by _id once a limit is passed, then vacuums. Most
 * statements go through executeSql, which catches every exception so callers never see a failure.
 */
package com.raltatia.datacollection.utils;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.measurements.MeasurementManager;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
  @NonNull
  public static ContentValues putValue(@NonNull final ContentValues contentValues, String fieldName, @Nullable Object value) {
    // A null value is stored as the empty string rather than as SQL NULL, so readers see "" for
    // missing data.
    if (value == null) {
      contentValues.put(fieldName, "");
    } else if (value instanceof Double) {
      contentValues.put(fieldName, (Double) value);
    } else if (value instanceof String) {
      contentValues.put(fieldName, (String) value);
    } else if (value instanceof Float) {
      contentValues.put(fieldName, (Float) value);
    } else if (value instanceof Boolean) {
      contentValues.put(fieldName, (Boolean) value);
    } else if (value instanceof Integer) {
      contentValues.put(fieldName, (Integer) value);
    } else if (value instanceof Long) {
      contentValues.put(fieldName, (Long) value);
    } else {
      // Any other type, such as a Long subclass or a custom object, is stored as its
      // String.valueOf text.
      contentValues.put(fieldName, String.valueOf(value));
    }
    return contentValues;
  }

  /**
   * Matches by exact Class equality, so a primitive class such as int.class is not equal to
   * Integer.class and falls through to TEXT. Time is stored as INTEGER, and Boolean as NUMERIC.
   */
  private static String sqlTypeFor(@NonNull Class c) {
    if (c.equals(String.class)) {
      return ColumnType.TEXT.name();
    } else if (c.equals(Integer.class)) {
      return ColumnType.INTEGER.name();
    } else if (c.equals(Time.class)) {
      return ColumnType.INTEGER.name();
    } else if (c.equals(Long.class)) {
      return ColumnType.INTEGER.name();
    } else if (c.equals(Double.class)) {
      return ColumnType.REAL.name();
    } else if (c.equals(Float.class)) {
      return ColumnType.REAL.name();
    } else if (c.equals(Boolean.class)) {
      return ColumnType.NUMERIC.name();
    }
    return ColumnType.TEXT.name();
  }

  /**
   * Builds comma-separated "name TYPE" pairs. For example, a String field "cell" gives "cell TEXT"
   * without suffixes, or the START-suffixed and END-suffixed names, each followed by " TEXT", with
   * suffixes.
   */
  public static String columnDefinitions(@NonNull DbField[] fieldCollection, AddSuffixes suffixes) {
    StringBuilder str = new StringBuilder();
    for (DbField field : fieldCollection) {
      if (suffixes == AddSuffixes.ADD_SESSION_SUFFIXES) {
        str.append(field.getName())
          .append(MeasurementManager.SessionPoint.START.value)
          .append(" ").append(sqlTypeFor(field.getType()))
          .append(",")
          .append(field.getName())
          .append(MeasurementManager.SessionPoint.END.value)
          .append(" ").append(sqlTypeFor(field.getType()))
          .append(",");
      } else {
        str.append(field.getName())
          .append(" ").append(sqlTypeFor(field.getType()))
          .append(",");
      }
    }
    // Removes the comma after the last pair. With an empty field array the builder is empty, and
    // deleteCharAt(-1) throws StringIndexOutOfBoundsException.
    str.deleteCharAt(str.length() - 1); // drop the trailing comma
    return str.toString();
  }

  /**
   * Builds one ALTER TABLE ADD COLUMN statement per new column, for fields whose version lies in
   * (oldVersion, newVersion]. For example, new 5 and old 3 selects fields of version 4 or 5.
   * With session suffixes, each field yields two statements.
   */
  @NonNull
  public static List<String> alterTableStatements(
    int newVersion,
    int oldVersion,
    String tableName,
    @NonNull DbField[] fieldCollection,
    AddSuffixes suffixes
  ) {
    List<String> alterStatements = new ArrayList<>();

    for (DbField field : fieldCollection) {
      // Only fields added after oldVersion and no later than newVersion qualify, so fields already
      // in the table are never added again.
      if (field.getVersion() <= newVersion && field.getVersion() > oldVersion) {
        if (suffixes == AddSuffixes.ADD_SESSION_SUFFIXES) {
          alterStatements.add(
            "alter table " + tableName + " add column " + field.getName() + MeasurementManager.SessionPoint.START.value + " " + sqlTypeFor(field.getType()));
          alterStatements.add(
            "alter table " + tableName + " add column " + field.getName() + MeasurementManager.SessionPoint.END.value + " " + sqlTypeFor(field.getType()));
        } else {
          alterStatements.add(
            "alter table " + tableName + " add column " + field.getName() + " " + sqlTypeFor(field.getType()));
        }
      }
    }

    return alterStatements;
  }

  /**
   * Failures are absorbed by executeSql.
   */
  public static void vacuum(@NonNull SQLiteDatabase db, String tableName) {
    executeSql(db, "vacuum " + tableName);
  }

  /**
   * Unwraps the Database wrapper and delegates to the SQLiteDatabase overload.
   */
  public static void vacuum(@NonNull Database db, String tableName) {
    vacuum(db.getDatabase(), tableName);
  }

  public static void trimRows(Database database, String table) {
    // Uses a default ceiling of 50000 rows.
    trimRows(database, table, 50000);
  }

  public static void trimRows(@Nullable Database database, String table, long rowCountLimit) {
    // A null database is a no-op.
    if (database == null) return;
    String countStatement = "select count(*) from " + table;
    // Stays 0 when counting throws, so a missing table is never trimmed.
    long rowCount = 0;

    //We need this because compileStatement().simpleQueryForLong() will throw if table doesn't exist.
    try {
      final SQLiteStatement sqLiteStatement = database.getDatabase().compileStatement(countStatement);
      rowCount = sqLiteStatement.simpleQueryForLong();
    } catch (Exception e) {
    }

    // Keeps the newest rowCountLimit / 2 rows. With a limit of 50000 and 60000 rows, the offset is
    // 60000 - 25000 = 35000. The subquery then picks the _id at zero-based position 35000 in
    // ascending order, and the 35000 rows below it are deleted, leaving 25000.
    if (rowCount > rowCountLimit) {
      String sql = "delete from " + table + " where _id < "
        + "(select _id from " + table + " order by _id asc limit "
        + (rowCount - (rowCountLimit / 2)) + ", 1)";
      executeSql(database.getDatabase(), sql);
      // Runs after the delete so the space freed by removed rows can be reclaimed.
      vacuum(database, table);
    }
  }

  /**
   * Any exception from execSQL is caught here and not rethrown, so a bad statement has no visible
   * effect on the caller.
   */
  public static void executeSql(@NonNull SQLiteDatabase db, String sql) {
    try {
      db.execSQL(sql);
    } catch (Exception e) {
      new StringBuilder("Error when executing SQL statement : [").append(sql).append("]");
    }
  }

  /**
   * Deletes every row of the table; errors are swallowed by executeSql.
   */
  public static void resetTable(@NonNull SQLiteDatabase db, String tableName) {
    executeSql(db, "delete from " + tableName);
  }

  /**
   * The table's row count, 0 when the count fails.
   */
  public static long logRowCount(@NonNull Database database, String tableName) {
    try {
      long rows = database.getDatabase().compileStatement("select count(*) from " + tableName).simpleQueryForLong();
      new StringBuilder(tableName).append(" rows: ").append(rows);
      return rows;
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Only name() is used, and it gives the SQLite type keyword written into the DDL.
   */
  private enum ColumnType {
    TEXT, INTEGER, REAL, NUMERIC
  }

  /**
   * Chooses between one column per field and a START/END pair per field. Callers must pass the
   * same choice to columnDefinitions and alterTableStatements for one table.
   */
  public enum AddSuffixes {
    ADD_SESSION_SUFFIXES, NO_SESSION_SUFFIXES
  }
}
