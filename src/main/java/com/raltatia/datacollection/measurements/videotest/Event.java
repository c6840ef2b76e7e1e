package com.raltatia.datacollection.measurements.videotest;

import android.os.SystemClock;

import java.io.Serializable;

/**
 * A named moment of a video test, with optional properties, as it appears in the test's event
 * list ("NAME@ms{key=value,...}").
 */
public class Event implements Serializable {
    final String name;
    final long time;
    final Property[] properties;

    Event(String name, long startTime, Property[] properties) {
        this.name = name;
        this.time = SystemClock.uptimeMillis() - startTime;
        this.properties = properties;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(name).append('@').append(time);
        if (properties != null && properties.length > 0) {
            builder.append('{');
            for (int i = 0; i < properties.length; i++) {
                if (i > 0) {
                    builder.append(',');
                }
                builder.append(properties[i].key).append('=').append(properties[i].value);
            }
            builder.append('}');
        }
        return builder.toString();
    }

    public static class Property implements Serializable {
        final String key;
        final Object value;

        public Property(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
