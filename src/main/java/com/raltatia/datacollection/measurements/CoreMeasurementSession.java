/*
 * Turns a composite core measurement into rows of composite_measurement_sessions. At a session's
 * START point the composite is inserted as a new row; at any other point the session is updated
 * with the composite plus call parameters. Each perform runs a fresh CoreMeasurement with saving
 * disabled and receives its result through a one-shot static measurement listener. For "calls", a
 * service state of out of service or emergency only at that point is reported to call-drop
 * listeners. performSession only flags a found session as interrupted.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.ServiceState;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.base.CallParametersMeasurement;
import com.raltatia.datacollection.measurements.base.CallParametersMeasurementResult;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurementResult;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.OnMeasurementListener;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionMeasurement;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CoreMeasurementSession extends AbstractFinishListenable implements HasDbTable,
        HasRequiredListeners, SessionMeasurement {
    /**
     * Newest 1500 session rows, highest _id first.
     */
    @NonNull
    final String query = "select * from composite_measurement_sessions order by _id desc limit 1500";
    /**
     * Static and copy-on-write, so listeners are shared by all instances and may change while they
     * are iterated.
     */
    @NonNull
    static final Set<OnMeasurementListener> callDropListeners = new CopyOnWriteArraySet<>();

    @Expose
    public static void addCallDropListener(OnMeasurementListener onMeasurementListener) {
        // The set ignores a listener that is already present.
        callDropListeners.add(onMeasurementListener);
    }

    @Expose
    public static void removeCallDropListener(OnMeasurementListener onMeasurementListener) {
        callDropListeners.remove(onMeasurementListener);
    }

    /**
     * Deletes session rows with _id in [min, max], both ends inclusive; unlike CoreMeasurement, no
     * aggregation happens here.
     */
    @Override
    public final void deleteRows(int min, int max) {
        CoreMeasurementSessionDatabase mdb = CoreMeasurementSessionDatabase.getInstance();
        String query = "delete from composite_measurement_sessions where _id>=" + min + " AND _id<=" + max;
        DbUtils.executeSql(mdb.database, query);
    }

    /**
     * Marks the session named by the instruction as interrupted; a negative id from querySessionId
     * means no matching session, and nothing is written.
     */
    @Override
    public final void performSession(@NonNull MeasurementInstruction instruction) {
        CoreMeasurementSessionDatabase db = CoreMeasurementSessionDatabase.getInstance();
        final long sessionId = CoreMeasurementSessionDatabase.querySessionId(instruction.name);
        if (sessionId < 0) {
            return;
        }

        ContentValues map = new ContentValues();

        map.put(GeneralDbFields.SaveableField.SESSION_INTERRUPTED.name(), 1);
        db.database.update("composite_measurement_sessions", map, "_id = " + sessionId, null);
    }

    /**
     * A throwaway CoreMeasurement supplies the monitors, so a session needs the same continuous
     * monitors as a plain core run.
     */
    @NonNull
    @Override
    public final Set<ContinuousMonitor> getRequiredListeners() {
        return new CoreMeasurement().getRequiredListeners();
    }

    /**
     * Results go straight to the session table, so there is no result to hand back.
     */
    @Override
    @Nullable
    public final Saveable getResult() {
        return null;
    }

    /**
     * Same duration as a plain core run, taken from a throwaway CoreMeasurement.
     */
    @Override
    public final int getDuration() {
        return new CoreMeasurement().getDuration();
    }

    @NonNull
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CORE_SESSION;
    }

    @Override
    public final Database getMeasurementDb() {
        return CoreMeasurementSessionDatabase.getInstance();
    }

    @Override
    public final String getTableName() {
        return "composite_measurement_sessions";
    }

    @Override
    public final Cursor queryRows() {
        return CoreMeasurementSessionDatabase.getInstance().database.rawQuery(query,
                null);
    }

    /**
     * Runs one core measurement for the session point in the instruction and writes it to the
     * session table when it arrives; the instruction must be a session one.
     */
    @Override
    public void perform(@NonNull final MeasurementInstruction instruction) {
        if (!instruction.hasSession) {
            throw new IllegalArgumentException("Session MeasurementInstruction required, " +
                    "but you have me a non-session measurement");
        }

        final CoreMeasurement m = new CoreMeasurement();
        // This sets saveResults on the caller's own instruction object, so the change stays
        // visible after perform returns.
        instruction.saveResults = false; /* We still don't want the CoreMeasurement itself to put any
        /* data in database. */
        m.perform(instruction);

        // Because the listener set is static, the first composite delivered by any CoreMeasurement
        // while this listener is registered is the one written.
        CoreMeasurement.addListener(new OnMeasurementListener() {
            @Override
            public void onMeasurement(@NonNull Saveable saveable) {
                GenericMeasurementResult gen = (GenericMeasurementResult) saveable;
                // The composite is renamed to the session's name before it is written.
                gen.setName(instruction.name);
                if (instruction.sessionPoint == MeasurementManager.SessionPoint.START) {
                    CoreMeasurementSessionDatabase db = CoreMeasurementSessionDatabase
                            .getInstance();

                    if (gen != null) {
                        // SemiVariable.fillValues supplies the starting ContentValues, and the
                        // START session columns are added to it.
                        ContentValues v = gen.toSessionContentValues(
                                SemiVariable.fillValues(new ContentValues()), MeasurementManager
                                        .SessionPoint.START);
                        db.database.insert("composite_measurement_sessions", null, v);
                    }
                } else {
                    // Call parameters are measured synchronously and read right away, then passed
                    // with the composite to updateSession.
                    CallParametersMeasurement cpm = new CallParametersMeasurement();
                    cpm.perform(instruction);
                    CallParametersMeasurementResult callInfo = (CallParametersMeasurementResult)
                            cpm.getResult();
                    CoreMeasurementSessionDatabase.getInstance().updateSession(gen, callInfo);
                    if (instruction.name.equals("calls")) {
                        final ServiceStateMeasurementResult serviceStateResult =
                                (ServiceStateMeasurementResult)
                                        gen.getSubResult(ServiceStateMeasurementResult.class);
                        boolean isAdroppedCall;
                        try {
                            // A null service state result or a null field value raises
                            // NullPointerException on the call or on unboxing; the catch below
                            // absorbs it, so the session update above still stands.
                            int serviceState = (Integer) serviceStateResult.getFieldValue
                                    (ServiceStateMeasurementResult.SaveableField.SS_STATE);
                            // Out of service or emergency only during a call is treated as a
                            // dropped call.
                            isAdroppedCall = serviceState == ServiceState.STATE_OUT_OF_SERVICE
                                    || serviceState == ServiceState.STATE_EMERGENCY_ONLY;

                            if (isAdroppedCall) {
                                for (OnMeasurementListener l : callDropListeners) {
                                    l.onMeasurement(saveable);
                                }
                            }
                        } catch (NullPointerException e) {
                            // a missing service state result is ignored
                        }
                    }
                    // Finish listeners are notified only on non-START points; a START insert
                    // notifies no one.
                    notifyListeners();
                }
                // Removing itself keeps this a one-shot handler; the copy-on-write set allows
                // removal during CoreMeasurement's own iteration.
                CoreMeasurement.removeListener(this);
            }

            @Override
            public final void onMeasurements(List<Saveable> list) {
                /* Do nothing */
            }
        });
    }
}
