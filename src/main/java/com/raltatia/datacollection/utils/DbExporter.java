package com.raltatia.datacollection.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Appends a table's rows to a CSV file (tableName.csv) in the app's external files folder, with a
 * header line when the file is new. The cursor is left before its first row.
 */
public class DbExporter {
    private final Context context;
    private final String tableName;

    public DbExporter(Context context, String tableName) {
        this.context = context;
        this.tableName = tableName;
    }

    public final void export(Cursor cursor) throws IOException {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (folder == null || (!folder.isDirectory() && !folder.mkdirs())) {
            throw new IOException("No external storage for the export");
        }
        File file = new File(folder, tableName + ".csv");
        boolean newFile = !file.exists();
        Writer writer = new FileWriter(file, true);
        try {
            if (newFile) {
                writeLine(writer, cursor.getColumnNames());
            }
            String[] values = new String[cursor.getColumnCount()];
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                for (int i = 0; i < values.length; i++) {
                    values[i] = cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? "" : cursor.getString(i);
                }
                writeLine(writer, values);
            }
            cursor.moveToPosition(-1);
        } finally {
            FileUtils.closeQuietly(writer);
        }
    }

    private static void writeLine(Writer writer, String[] values) throws IOException {
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                writer.write(',');
            }
            String value = values[i] == null ? "" : values[i];
            writer.write('"' + value.replace("\"", "\"\"") + '"');
        }
        writer.write('\n');
    }
}
