/*
 * Carries the extra data a video test needs on top of a plain MeasurementInstruction: its
 * configuration, an optional payload, sample indices and a UI listener. The public four-argument
 * constructor ignores its char argument and delegates to the private one.
 */
package com.raltatia.datacollection.measurements;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.configurations.VideoTestConfig;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.measurements.videotest.VideoTestUIListener;

public class VideoMeasurementInstruction extends MeasurementInstruction {
    public VideoTestConfig config;
    VideoTestUIListener videoTestUiListener;
    public Object payload;
    public int[] sampleIndices;

    /**
     * Only the parent constructor receives the source instruction; this constructor does not set
     * config, payload, sampleIndices or the UI listener.
     */
    public VideoMeasurementInstruction(@NonNull MeasurementInstruction instruction) {
        super(instruction);
    }

    private VideoMeasurementInstruction(Measurement measurement, boolean isInSession, @NonNull VideoTestConfig config) {
        // The routine comes from the config, and null is passed as the third argument to the
        // parent constructor.
        super(config.routine, measurement, null, isInSession);
        this.config = config;
        this.payload = null;
        this.sampleIndices = null;
    }

    public VideoMeasurementInstruction(Measurement measurement, boolean isInSession, @NonNull VideoTestConfig config, char p) {
        this(measurement, isInSession, config);
    }

    @Expose
    public void setVideoTestUiListener(VideoTestUIListener videoTestUiListener) {
        this.videoTestUiListener = videoTestUiListener;
    }
}
