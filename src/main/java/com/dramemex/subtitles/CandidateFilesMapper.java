package com.dramemex.subtitles;

import com.annimon.stream.function.Function;

import java.io.File;
import java.util.List;

/**
 * Maps a subtitle extension to the candidate files of the video path with that extension.
 */
final class CandidateFilesMapper implements Function<String, List<File>> {
    private final String videoPath;

    CandidateFilesMapper(String videoPath) {
        this.videoPath = videoPath;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<File> apply(String extension) {
        return SubtitleUtils.candidateFiles(videoPath, extension);
    }
}
