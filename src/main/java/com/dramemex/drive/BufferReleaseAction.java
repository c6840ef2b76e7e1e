/*
 * Wraps a Drive metadata buffer in an RxJava Action whose run releases that buffer, so the release
 * can be handed to an Rx callback.
 */
package com.dramemex.drive;

import com.google.android.gms.drive.MetadataBuffer;

import io.reactivex.functions.Action;

final class BufferReleaseAction implements Action {

    private final MetadataBuffer buffer;

    private BufferReleaseAction(MetadataBuffer buffer) {
        this.buffer = buffer;
    }

    static Action create(MetadataBuffer buffer) {
        return new BufferReleaseAction(buffer);
    }

    @Override
    public void run() {
        buffer.release();
    }
}
