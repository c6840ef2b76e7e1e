/*
 * Mapping step that turns each interval tick into a blocking load of the fixed stats URL through
 * AcestreamClient.loadStatus, running on the thread that emits the ticks.
 */
package com.dramemex.acestream;

import com.dramemex.acestream.models.AceResponse;

import io.reactivex.functions.Function;

final class StatusLoader implements Function<Long, AceResponse> {
    private final String statsUrl;

    /* PACKAGE */ StatusLoader(String statsUrl) {
        this.statsUrl = statsUrl;
    }

    @Override
    public AceResponse apply(Long tick) throws Exception {
        return AcestreamClient.loadStatus(statsUrl, tick);
    }

}
