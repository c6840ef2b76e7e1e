/*
 * Runs a CoreMeasurement and turns its result into a report row. perform starts the inner
 * measurement with a copy of the instruction whose saveResults is off, then registers
 * ReportFinishListener on it. When the inner run finishes, the listener combines the results,
 * inserts them into the reports table, may start sending at once, and notifies this object's own
 * listeners. The remaining methods expose the reports table for reading and deleting, and delegate
 * result and duration to the inner measurement, so those need perform to have run first.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.base.ReportMeasurementResult;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.sending.SendSingleDatabase;
import com.raltatia.datacollection.sending.SendingConfig;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.Set;

public class CoreReportMeasurement extends AbstractFinishListenable implements HasDbTable, HasRequiredListeners, SingleMeasurement {
    @NonNull
    final String query = "select * from reports order by _id desc limit 3000";
    private CoreMeasurement measurement;
    private ReportMeasurementResult result;

    @Override
    public final void deleteRows(int firstId, int lastId) {
        // Called only for its side effect of opening the static database before it is used.
        CoreReportDatabase.getInstance();
        // Both bounds are inclusive: deleteRows(5, 7) removes ids 5, 6 and 7.
        DbUtils.executeSql(CoreReportDatabase.database, "delete from reports where _id>=" + firstId + " AND _id<=" + lastId);
    }

    @Override
    @NonNull
    public final Set<ContinuousMonitor> getRequiredListeners() {
        // A fresh CoreMeasurement is built only to ask which monitors it needs.
        return new CoreMeasurement().getRequiredListeners();
    }

    @Override
    public final Saveable getResult() {
        return this.measurement.getResult();
    }

    @Override
    public final int getDuration() {
        return this.measurement.getDuration();
    }

    @Override
    @NonNull
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CORE_X_REPORT;
    }

    @Override
    public final Database getMeasurementDb() {
        return CoreReportDatabase.getInstance();
    }

    @Override
    @NonNull
    public final String getTableName() {
        return "reports";
    }

    @Override
    public final Cursor queryRows() {
        CoreReportDatabase.getInstance();
        return CoreReportDatabase.database.rawQuery(query, null);
    }

    final class ReportFinishListener implements OnFinishListener {
        final MeasurementInstruction instruction;

        ReportFinishListener(MeasurementInstruction measurementInstruction) {
            this.instruction = measurementInstruction;
        }

        @Override
        public final void onFinish() {
            // When saving is off, nothing is stored or sent, but listeners are still notified
            // below.
            if (instruction.saveResults)   {
                CoreReportMeasurementResult.ResultBuilder resultBuilder = CoreReportMeasurementResult.builder();
                if (CoreReportMeasurement.this.result != null) {
                    // Saveables are keyed by class, so the inner result added next replaces any
                    // earlier one of the same class.
                    resultBuilder = resultBuilder.add(CoreReportMeasurement.this.result);
                }
                resultBuilder = resultBuilder.add(CoreReportMeasurement.this.measurement.getResult());
                CoreReportMeasurementResult result = new CoreReportMeasurementResult(resultBuilder);
                CoreReportDatabase.getInstance();
                // Semi-variable values go in first, and the report's values are added onto the
                // same ContentValues.
                ContentValues contentValues = result.toContentValues(SemiVariable.fillValues(new ContentValues()));
                CoreReportDatabase.database.insert("reports", null, contentValues);
                SendingConfig.getInstance();

                // A send task starts right away only when SendingConfig marks reports as
                // reportable.
                if (SendingConfig.isReportable(MeasurementManager.MeasurementClass.CORE_X_REPORT)) {
                    new SendSingleDatabase.SendSingleDbTask(MeasurementManager.MeasurementClass.CORE_X_REPORT, CoreReportMeasurement.this, CoreReportDatabase.getInstance(), SendSingleDatabase.SendSchedule.IMMEDIATE).execute(new Void[0]);
                }
            }
            CoreReportMeasurement.this.notifyListeners();
        }
    }

    @Override
    @Expose
    public void perform(@NonNull MeasurementInstruction instruction) {
        MeasurementInstruction newInstruction = new MeasurementInstruction(instruction);
        // The copy stops the inner measurement from saving its own result, since the combined
        // report is stored instead.
        newInstruction.saveResults = false;
        this.measurement = new CoreMeasurement();
        this.measurement.perform(newInstruction);
        // The start time is set on the caller's instruction, the one the listener holds, not on
        // the copy.
        instruction.startTime = System.currentTimeMillis();
        this.measurement.addFinishListener(new ReportFinishListener(instruction));
    }

    public CoreReportMeasurement()   {
        super();
    }
}
