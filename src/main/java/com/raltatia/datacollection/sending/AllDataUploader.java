/*
 * Decides whether the periodic bulk upload is due and, if it is, runs it on an AsyncTask that
 * sends every table-backed measurement class, with the priority classes first. sendAllData also
 * checks the daily schedule separately. When the daily send is due, it posts the daily report on a
 * new thread and refreshes the remote config, and it re-initialises the SDK only when the refresh
 * returns 1. Send times live in static fields of SendingConfig and DailySendingConfig, which are
 * filled from SendingDatabase on first use and handed to reset tasks that run ten seconds after a
 * send is judged due.
 */
package com.raltatia.datacollection.sending;

import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigRepositoryImpl;
import com.raltatia.datacollection.configurations.NetworkConfigImpl;
import com.raltatia.datacollection.configurations.RemoteConfigDownloader;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.exceptions.ExceptionsProcessor;
import com.raltatia.datacollection.exceptions.SdkNotInitialisedException;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AllDataUploader {

    static class UploadTask extends AsyncTask {
        /**
         * Built once, on the first upload, and then reused. Because it is static, every task
         * shares it.
         */
        private static List<MeasurementManager.MeasurementClass> measurementClasses;
        // Uploaded before all other classes
        private static final MeasurementManager.MeasurementClass[] priorityClasses;
        /**
         * Set in onPreExecute and cleared in onPostExecute. sendAllData reads it so that it does
         * not start a second upload while one is running.
         */
        static volatile boolean running;
        private Runnable onFinished;

        static {
            priorityClasses = new MeasurementManager.MeasurementClass[]{MeasurementManager.MeasurementClass.CORE_X_WIFISCAN};
        }

        @Override
        @Nullable
        protected Object doInBackground(Object[] params) {
            return uploadAll();
        }

        @Override
        protected void onPostExecute(Object result) {
            running = false;
            if (this.onFinished != null) {
                this.onFinished.run();
            }
        }

        @Nullable
        private static Void uploadAll() {
            // Keeps only classes whose measurement type implements HasDbTable, leaving out EMPTY
            // and DAILY. DAILY is sent by its own path in sendAllData.
            if (measurementClasses == null) {
                measurementClasses = new ArrayList();
                for (MeasurementManager.MeasurementClass measurementClass : MeasurementManager.MeasurementClass.values()) {
                    if (!(measurementClass == MeasurementManager.MeasurementClass.EMPTY || measurementClass == MeasurementManager.MeasurementClass.DAILY || !HasDbTable.class.isAssignableFrom(measurementClass.measurementClass))) {
                        measurementClasses.add(measurementClass);
                    }
                }
            }
            for (MeasurementManager.MeasurementClass measurementClass : priorityClasses) {
                // Removing the class before sending stops the loop below from uploading it a
                // second time. On later runs the removal finds nothing, and the class is still
                // sent first.
                measurementClasses.remove(measurementClass);
                uploadClass(measurementClass);
            }
            for (MeasurementManager.MeasurementClass measurementClass : measurementClasses) {
                uploadClass(measurementClass);
            }
            return null;
        }

        private static void uploadClass(MeasurementManager.MeasurementClass measurementClass) {
            // The cast holds for listed classes because the list was filtered by HasDbTable.
            // Priority classes skip that filter, so they must implement it too.
            HasDbTable hasDbTable = (HasDbTable) measurementClass.getMeasurement();
            try {
                // An SQLiteException from one class is swallowed, so the remaining classes still
                // upload.
                SendSingleDatabase.uploadTable(measurementClass, hasDbTable, (MeasurementDb) hasDbTable.getMeasurementDb(), SendSingleDatabase.SendSchedule.STANDARD);
            } catch (SQLiteException e) {
            }
        }

        @Override
        protected void onPreExecute() {
            running = true;
        }
    }

    public static void sendAllData() {
        boolean sendDue;
        boolean configChanged = true;
        SendingConfig instance = SendingConfig.getInstance();
        // startTime is loaded from the last STANDARD schedule time only while it is 0.
        if (SendingConfig.startTime == 0) {
            SendingConfig.startTime = SendingDatabase.getInstance().getLastTimeForSchedule(SendSingleDatabase.SendSchedule.STANDARD);
        }
        // Nothing is sent within one hour of startTime: with startTime at 10:00, calls before
        // 11:00 skip the standard upload. The daily check further down runs either way.
        if (System.currentTimeMillis() < 3600000 + SendingConfig.startTime) {
            sendDue = false;
        } else {
            if (SendingConfig.lastSendTime == 0) {
                SendingConfig.lastSendTime = SendingDatabase.getInstance().getLastPartialSuccessTime(SendSingleDatabase.SendSchedule.STANDARD);
                Long.valueOf(SendingConfig.lastSendTime);
            } else {
                Long.valueOf(SendingConfig.lastSendTime);
            }
            // When no partial success is recorded, the app install time stands in as the last
            // send. A stored time later than the clock instead makes SendingDatabase update the
            // schedule time.
            if (SendingConfig.lastSendTime == 0) {
                SendingConfig.lastSendTime = Utils.getAppInstallTime(RaltaTiaNdcSdk.context);
                new StringBuilder("reset lastSendTime to ").append(SendingConfig.lastSendTime);
            } else if (SendingConfig.lastSendTime > System.currentTimeMillis()) {
                SendingDatabase.getInstance().updateTimeForSchedule(SendSingleDatabase.SendSchedule.STANDARD);
            }
            // Passes the last send time together with intervals of 12 hours and 3 days to
            // isSendAllowed, which makes the decision.
            sendDue = instance.isSendAllowed(SendingConfig.lastSendTime, 43200000, 259200000);
            if (sendDue) {
                // Marking the send as happening now stops calls in the next moments from
                // triggering it again. The ResetTask that is given the timer runs ten seconds
                // later.
                SendingConfig.lastSendTime = System.currentTimeMillis();
                Timer timer = new Timer();
                timer.schedule(new ResetTask(instance, timer), 10000);
            }
        }
        // A running upload blocks a new one even though lastSendTime has already been moved
        // forward.
        if (sendDue && !UploadTask.running) {
            new UploadTask().execute(new Void[0]);
        }
        if (DailySendingConfig.sendIfDue()) {
            DailyDataSender dailyDataSender = new DailyDataSender();
            SendingDatabase.RowInserter rowInserter = new SendingDatabase.RowInserter();
            rowInserter.schedule = SendSingleDatabase.SendSchedule.DAILY;
            new Thread(new DailySendTask(dailyDataSender, rowInserter)).start();
            ConfigRepositoryImpl configRepositoryImpl = new ConfigRepositoryImpl(RaltaTiaNdcSdk.context, Exceptions.forProcessor(new ExceptionsProcessor()), new NetworkConfigImpl());
            if (new RemoteConfigDownloader(RaltaTiaNdcSdk.context, configRepositoryImpl).refreshConfig() != 1) {
                configChanged = false;
            }
            if (configChanged) {
                try {
                    RaltaTiaNdcSdk.initialise(RaltaTiaNdcSdk.context);
                } catch (SdkNotInitialisedException e) {
                }
            }
        }
    }
}
