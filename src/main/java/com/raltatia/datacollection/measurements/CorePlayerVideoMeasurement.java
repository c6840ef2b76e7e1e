/*
 * Base for video measurements. The constructor obtains the subclass's VideoTest, and perform
 * stamps it with the provider and player type, reads the resource URL and quality from its config,
 * and passes them to loadResource. Subclasses may override loadResource to resolve the resource
 * before playback.
 */
package com.raltatia.datacollection.measurements;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.configurations.VideoTestConfig;
import com.raltatia.datacollection.measurements.videotest.VideoResource;
import com.raltatia.datacollection.measurements.videotest.VideoTest;

/**
 * Template for video measurements that play a resource through a VideoTest.
 */
public abstract class CorePlayerVideoMeasurement extends CoreVideoTestMeasurement {

    abstract String getProviderName();
    abstract String getPlayerType();

    public CorePlayerVideoMeasurement() {
        // Runs the subclass override before the subclass's field initializers, so createVideoTest
        // must not depend on subclass instance fields.
        this.videoTest = this.createVideoTest();
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        super.perform(instruction);
        // A second perform while running does nothing beyond super.perform. With no config, an
        // empty URL and key are used.
        if (this.isRunning) {
            return;
        }

        this.isRunning = true;
        this.videoTest.providerName = this.getProviderName();
        this.videoTest.playerType = this.getPlayerType();
        VideoTestConfig config = this.videoTest.config;
        String videoUrl = config == null ? "" : config.resource;
        String kpiKey = config == null ? "" : config.quality;
        VideoResource resource = new VideoResource(videoUrl);
        this.loadResource(resource, kpiKey);
    }

    public void loadResource(@NonNull VideoResource resource, @NonNull String kpiKey) {
        this.videoTest.playResource(resource);
        this.videoTest.measurement = this;
    }

    @NonNull
    abstract VideoTest createVideoTest();
}
