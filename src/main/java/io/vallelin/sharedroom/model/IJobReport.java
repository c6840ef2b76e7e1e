package io.vallelin.sharedroom.model;

/**
 * What the SDK reads of a stored JobReport row.
 */
public interface IJobReport {
    int getId();

    String getJobTag();

    String getSubJobTag();

    long getTime();
}
