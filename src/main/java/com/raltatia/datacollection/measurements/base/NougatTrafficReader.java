package com.raltatia.datacollection.measurements.base;

/**
 * The reader for Android 7 and later. The same TrafficStats counters serve there, so it reads
 * them as the legacy reader does.
 */
class NougatTrafficReader extends LegacyTrafficReader {
}
