package com.raltatia.datacollection.utils;

import android.database.sqlite.SQLiteDatabase;

/**
 * An SDK database that hands out its open SQLiteDatabase.
 */
public interface Database {
    SQLiteDatabase getDatabase();
}
