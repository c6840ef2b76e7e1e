/*
 * Combines the results of the core sub-measurements into one database row. The static methods list
 * the columns and the per-version schema changes for every part. The instance methods write the
 * name plus each part's values into a ContentValues for a composite or a session row.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.base.AppDataUsageMeasurementResult;
import com.raltatia.datacollection.measurements.base.BatteryMeasurementResult;
import com.raltatia.datacollection.measurements.base.CellInfoMeasurementResult;
import com.raltatia.datacollection.measurements.base.CurrentWifiMeasurementResult;
import com.raltatia.datacollection.measurements.base.DataUsageMeasurementResult;
import com.raltatia.datacollection.measurements.base.HumidityMeasurementResult;
import com.raltatia.datacollection.measurements.base.LightMeasurementResult;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.OrientationMeasurementResult;
import com.raltatia.datacollection.measurements.base.PermissionMeasurementResult;
import com.raltatia.datacollection.measurements.base.PressureMeasurementResult;
import com.raltatia.datacollection.measurements.base.ProximityMeasurementResult;
import com.raltatia.datacollection.measurements.base.ScreenMeasurementResult;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurementResult;
import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurementResult;
import com.raltatia.datacollection.measurements.base.SignificantMotionMeasurementResult;
import com.raltatia.datacollection.measurements.base.StepOccurredMeasurementResult;
import com.raltatia.datacollection.measurements.base.SubscriptionMeasurementResult;
import com.raltatia.datacollection.measurements.base.TemperatureMeasurementResult;
import com.raltatia.datacollection.measurements.base.TimeMeasurementResult;
import com.raltatia.datacollection.measurements.base.WifiConnectedMeasurementResult;
import com.raltatia.datacollection.measurements.base.WifiOnOffMeasurementResult;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

/**
 * A GenericMeasurementResult whose sub-results are the core measurement results; as a
 * SessionSaveable it requires every sub-result to be SessionSaveable too.
 */
@Expose
public class CoreMeasurementResult extends GenericMeasurementResult implements Saveable, SessionSaveable {

    /**
     * Builds one comma-separated column list: the general saveable fields first, then each
     * sub-result's columns in a fixed order. Example: if the general part gives "a, b" and the
     * time part "ts", the string starts "a, b, ts,". A new sub-result needs an entry here and in
     * getDbFieldsForRange.
     */
    public static String getDbFields(DbUtils.AddSuffixes addSuffixes) {
        // Each appended part must be non-empty, because the separators are added unconditionally
        // and an empty part would leave two commas in a row.
        String query = GeneralDbFields.getSaveableFieldList(addSuffixes);
        query += ", ";
        // The first separator has a space and the rest do not; SQL treats both the same.
        query += TimeMeasurementResult.getFieldNames(addSuffixes);
        query += ",";
        query += LocationMeasurementResult.getColumnNames(addSuffixes);
        query += ",";
        query += ScreenMeasurementResult.getColumnNames(addSuffixes);
        query += ",";
        query += SignalStrengthMeasurementResult.getColumnNames(addSuffixes);
        query += ",";
        query += ServiceStateMeasurementResult.getColumnNames(addSuffixes);
        query += ",";
        query += CellInfoMeasurementResult.getColumnNames(addSuffixes);
        query += ",";
        query += SubscriptionMeasurementResult.getFieldNames(addSuffixes);
        query += ",";
        query += CurrentWifiMeasurementResult.getFieldNames(addSuffixes);
        query += ",";
        query += WifiConnectedMeasurementResult.getFieldNames(addSuffixes);
        query += ",";
        query += WifiOnOffMeasurementResult.getColumnNames(addSuffixes);
        query += ",";
        query += PressureMeasurementResult.getColumnNames(addSuffixes);
        query += ",";
        query += LightMeasurementResult.getColumnNames(addSuffixes);
        query += ",";
        query += HumidityMeasurementResult.getColumnNames(addSuffixes);
        query += ",";
        query += TemperatureMeasurementResult.getFieldNames(addSuffixes);
        query += ",";
        query += BatteryMeasurementResult.getColumnDefinitions(addSuffixes);
        query += ",";
        query += SignificantMotionMeasurementResult.getColumnNames(addSuffixes);
        query += ",";
        query += StepOccurredMeasurementResult.getColumnNames(addSuffixes);
        query += ",";
        query += OrientationMeasurementResult.getColumnNames(addSuffixes);
        query += ",";
        query += DataUsageMeasurementResult.getFieldNames(addSuffixes);
        query += ",";
        query += PermissionMeasurementResult.getColumnNames(addSuffixes);
        query += ",";
        query += AppDataUsageMeasurementResult.getColumnDefinitions(addSuffixes);
        query += ",";
        query += ProximityMeasurementResult.getColumnNames(addSuffixes);
        return query;
    }

    /**
     * Returns the ALTER statements for the columns of versions in (oldVersion, newVersion] from each
     * part, in a different order from getDbFields.
     */
    @NonNull
    public static List<String> getDbFieldsForRange(int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes
            addSuffixes) {
        // Every later part is added to the list returned by the time part, so that method must
        // return a modifiable list; the argument order is newVersion before oldVersion. Example:
        // oldVersion 3 and newVersion 5 gather the statements for versions 4 and 5 from each part.
        List<String> query = TimeMeasurementResult.getFieldNames(newVersion, oldVersion, tableName,
                addSuffixes);
        query.addAll(LocationMeasurementResult.getColumnNames(newVersion, oldVersion, tableName, addSuffixes));
        query.addAll(ScreenMeasurementResult.getColumnNamesRange(newVersion, oldVersion, tableName,
                addSuffixes));
        query.addAll(SignalStrengthMeasurementResult.getColumnNames(newVersion, oldVersion,
                tableName, addSuffixes));
        query.addAll(ServiceStateMeasurementResult.getColumnNamesRange(newVersion, oldVersion,
                tableName, addSuffixes));
        query.addAll(PressureMeasurementResult.getColumnNames(newVersion, oldVersion, tableName, addSuffixes));
        query.addAll(LightMeasurementResult.getColumnNames
                (newVersion, oldVersion, tableName, addSuffixes));
        query.addAll(CellInfoMeasurementResult.getColumnNamesFor(newVersion, oldVersion, tableName,
                addSuffixes));
        query.addAll((SubscriptionMeasurementResult.getFieldNames(newVersion, oldVersion, tableName, addSuffixes)));
        query.addAll((CurrentWifiMeasurementResult.getFieldNames
                (newVersion, oldVersion, tableName, addSuffixes)));
        query.addAll((WifiConnectedMeasurementResult.getFieldNames
                (newVersion, oldVersion, tableName, addSuffixes)));
        query.addAll(WifiOnOffMeasurementResult.getColumnNames(newVersion, oldVersion, tableName,
                addSuffixes));
        query.addAll((OrientationMeasurementResult.getColumnNames(newVersion, oldVersion, tableName, addSuffixes)));
        query.addAll(HumidityMeasurementResult.getColumnNames
                (newVersion, oldVersion, tableName, addSuffixes));
        query.addAll(BatteryMeasurementResult.createTableStatements(newVersion, oldVersion,
                tableName, addSuffixes));
        query.addAll(TemperatureMeasurementResult.getFieldNames
                (newVersion, oldVersion, tableName, addSuffixes));
        query.addAll(StepOccurredMeasurementResult.getColumnNamesForRange(newVersion, oldVersion,
                tableName, addSuffixes));
        query.addAll(SignificantMotionMeasurementResult.getColumnNames(newVersion, oldVersion, tableName,
                addSuffixes));
        query.addAll(DataUsageMeasurementResult.getFieldNames(newVersion, oldVersion,
                tableName, addSuffixes));
        query.addAll(PermissionMeasurementResult.getColumnNames(newVersion, oldVersion, tableName,
                addSuffixes));
        query.addAll(AppDataUsageMeasurementResult.createTableStatements(newVersion,
                oldVersion, tableName, addSuffixes));
        query.addAll(ProximityMeasurementResult.getColumnNames(newVersion, oldVersion, tableName,
                addSuffixes));
        return query;
    }

    /**
     * Writes the name, then lets each sub-result add its own columns to the same map; if two
     * sub-results used the same key, the one written later would win, since ContentValues.put
     * replaces values.
     */
    @NonNull
    @Override
    public final ContentValues toContentValues(@NonNull ContentValues map) {
        // For composites built by CoreMeasurement, name is the instruction name set on the
        // builder.
        map.put("name", name);
        for (Saveable saveable : subResults.values()) {
            saveable.toContentValues(map);
        }
        return map;
    }

    /**
     * Session form of the same row: each sub-result must also be SessionSaveable or the cast
     * throws ClassCastException, and point is passed unchanged to each part.
     */
    @NonNull
    @Override
    public final ContentValues toSessionContentValues(@NonNull ContentValues v, MeasurementManager.SessionPoint point) {
        v.put("name", name);
        for (Saveable saveable : subResults.values()) {
            ((SessionSaveable) saveable).toSessionContentValues(v, point);
        }
        return v;
    }

    /**
     * Composite results carry no schedule event of their own.
     */
    @NonNull
    @Override
    public final ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }
}
