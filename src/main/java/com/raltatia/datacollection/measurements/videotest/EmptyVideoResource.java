package com.raltatia.datacollection.measurements.videotest;

/**
 * A resource without a URL yet; playing it ends the test at once.
 */
public class EmptyVideoResource extends VideoResource {
    public EmptyVideoResource() {
        super("");
    }
}
