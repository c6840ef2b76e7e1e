/*
 * Empty class with no fields or behaviour.
 */
package com.raltatia.datacollection.measurements.videotest;

public class VideoQuality {
}
