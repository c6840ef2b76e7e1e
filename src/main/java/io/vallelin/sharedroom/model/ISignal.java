package io.vallelin.sharedroom.model;

/**
 * What the SDK reads of a stored Signal row.
 */
public interface ISignal {
    Long getLoc_at();

    String getMac();

    String getName();

    Integer getRssi();

    Long getStart_run_time();

    String getTech();
}
