/*
 * Carries what a measurement run needs: the measurement, a name, whether to save results, the
 * start time, and an optional session point and UI listener. Measurements read and write its
 * fields directly. For example, the combined wifi measurement stamps startTime on it before
 * starting its parts.
 */
package com.raltatia.datacollection.measurements;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.speedtest.TestUIListener;
import com.raltatia.datacollection.measurements.templates.Measurement;

@Expose
public class MeasurementInstruction {

    /**
     * -1 means no start time has been set yet.
     */
    public long startTime = -1;
    public Measurement measurement;
    public boolean saveResults = true;
    public String name;
    boolean hasSession;
    MeasurementManager.SessionPoint sessionPoint;
    TestUIListener uiListener;
    private static MeasurementInstruction emptyInstance;

    /**
     * Copies every field except measurement, which stays null in the copy.
     */
    public MeasurementInstruction(@NonNull MeasurementInstruction instruction) {
        this.name = instruction.name;
        this.hasSession = instruction.hasSession;
        this.saveResults = instruction.saveResults;
        this.startTime = instruction.startTime;
        this.sessionPoint = instruction.sessionPoint;
        this.uiListener = instruction.uiListener;
    }

    public MeasurementInstruction(String name, Measurement measurement, String session, boolean saveResults) {
        init(name, measurement, session, saveResults);
    }

    public MeasurementInstruction(String name, String measurementClass, String session, boolean saveResults) {
        // valueOf throws IllegalArgumentException for a name that is not a MeasurementClass
        // constant.
        init(name, MeasurementManager.MeasurementClass.valueOf(measurementClass).getMeasurement(), session, saveResults);
    }

    public static MeasurementInstruction empty() {
        if (emptyInstance == null) {
            // Created on the first call and returned again afterwards; it has no session and does
            // not save results.
            emptyInstance = new MeasurementInstruction("empty", MeasurementManager.MeasurementClass.EMPTY, "", false);
        }
        return emptyInstance;
    }

    private void init(String name, Measurement measurement, @Nullable String session, boolean saveResults) {
        if (session != null && !session.equals("")) {
            this.hasSession = true;
            // "1" marks the session start, and any other non-empty text, such as "2", marks the
            // end. Null or empty leaves hasSession false.
            this.sessionPoint = session.equals("1") ? MeasurementManager.SessionPoint.START : MeasurementManager.SessionPoint.END;
        }

        this.name = name;
        this.measurement = measurement;
        this.saveResults = saveResults;
    }

    @Expose
    public void setUiListener(TestUIListener testUIListener) {
        this.uiListener = testUIListener;
    }

}
