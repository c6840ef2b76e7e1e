/*
 * Shared mapping step in AcestreamClient.getStatusFlowable that casts each loaded stats response
 * to its Status payload; a failed cast errors the flow, and the client swallows that error.
 */
package com.dramemex.acestream;

import com.dramemex.acestream.models.AceResponse;
import com.dramemex.acestream.models.Status;

import io.reactivex.functions.Function;

final class StatusExtractor implements Function<AceResponse, Status> {
    static final StatusExtractor instance = new StatusExtractor();

    private StatusExtractor() {

    }

    @Override
    public Status apply(AceResponse response) throws Exception {
        return AcestreamClient.extractStatus(response);
    }

}
