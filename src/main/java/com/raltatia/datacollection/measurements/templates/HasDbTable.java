package com.raltatia.datacollection.measurements.templates;

import android.database.Cursor;

import com.raltatia.datacollection.utils.Database;

/**
 * A measurement whose results are stored in a table that the uploader sends.
 */
public interface HasDbTable {
    String getTableName();

    /**
     * The rows to upload.
     */
    Cursor queryRows();

    /**
     * Deletes the uploaded rows, ids from minId to maxId.
     */
    void deleteRows(int minId, int maxId);

    Database getMeasurementDb();
}
