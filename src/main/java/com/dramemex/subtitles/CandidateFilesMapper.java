package com.dramemex.subtitles;

import com.annimon.stream.function.Function;

import java.io.File;
import java.util.List;

/**
 * Maps a subtitle extension to the candidate files of the subtitle name with that extension.
 */
final class CandidateFilesMapper implements Function<String, List<File>> {
    private final String subtitleName;

    CandidateFilesMapper(String subtitleName) {
        this.subtitleName = subtitleName;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<File> apply(String extension) {
        return SubtitleUtils.candidateFiles(subtitleName, extension);
    }
}
