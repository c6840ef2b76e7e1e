/*
 * Extends the video test with a one-shot progress signal. perform runs the parent test and then,
 * if isRunning is false, copies the configured threshold into videoTest and re-arms the signal;
 * onProgress then notifies videoTest once when progress passes that threshold.
 */
package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.videotest.VideoTest;

public class CoreVideoTestMeasurement extends CoreVideoMeasurement implements
        VideoTest.OnProgressListener {

    public int progressThreshold;

    private boolean hasReportedProgress = false;

    @Override
    public final void onProgress(int progress) {
        // With threshold 30, progress 31 fires once and a later 45 is ignored until perform resets
        // the flag; progress 0 never fires, even with a negative threshold.
        if (progress > 0 && progress > progressThreshold && !hasReportedProgress) {
            hasReportedProgress = true;
            this.videoTest.onProgressThresholdReached();
        }
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        super.perform(instruction);

        if (isRunning) {
            return;
        }

        // Runs after super.perform has already started the video measurement.
        this.progressThreshold = ConfigManager.getInstance().config.getVideoProgressThreshold();
        this.videoTest.progressThreshold = this.progressThreshold;
        hasReportedProgress = false;
    }
}
