/*
 * Holds the outcome of a lookup: a list of media, a success flag and an optional error. isSuccess
 * needs both the flag and at least one stored media. Because VimediaList silently drops invalid
 * media, adding only invalid items leaves the result a failure.
 */
package com.telratro.vihosts.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Stream;

import java.util.Collection;

public class HostResult {

    private boolean success = true;
    private Throwable throwable;
    private VimediaList mediaList = new VimediaList();

    public HostResult() {
    }

    public HostResult(boolean success) {
        setSuccess(success);
    }

    public HostResult(@Nullable Throwable exception) {
        // A result built from an error has its flag set to false, so it stays a failure even if
        // media are added later.
        this(false);

        this.throwable = exception;
    }

    public HostResult(@NonNull Collection<Vimedia> medias) {
        add(medias);
    }

    @NonNull
    public static HostResult create(@NonNull Vimedia media) {
        HostResult result = new HostResult();
        result.add(media);
        return result;
    }

    public void add(@NonNull Vimedia media) {
		mediaList.add(media);
	}
	
	public void add(@NonNull Collection<Vimedia> medias) {
        Stream.of(medias).forEach(this::add);
	}

    @NonNull
    public VimediaList getMediaList() {
        return mediaList;
    }

    @Nullable
    public Throwable getThrowable() {
        return throwable;
    }
	
	public boolean hasMedia() {
		return !mediaList.isEmpty();
	}

    public boolean isFailure() {
        return !isSuccess();
    }

    public boolean isSuccess() {
        // Example: new HostResult() reports false until one valid Vimedia is added, and then
        // reports true.
        return success && hasMedia();
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
