package com.dramemex.fragments.bases;

import com.dramemex.acestream.models.Status;

import io.reactivex.functions.Consumer;

/**
 * Hands each engine status to the fragment's onStatusResponse.
 */
final class StatusConsumer implements Consumer<Status> {
    private final BaseAcestreamFragment fragment;

    StatusConsumer(BaseAcestreamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Status status) {
        fragment.onStatusResponse(status);
    }
}
