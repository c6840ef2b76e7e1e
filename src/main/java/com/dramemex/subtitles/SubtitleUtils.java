/*
 * Finds a subtitle file that sits next to a video file on disk. For each known extension it builds
 * candidate paths from the full video path and from the path with its last extension removed,
 * flattens those lists in extension order, and returns the first candidate that exists. Uri input
 * is reduced to a path only for plain file locations. Extension checks use the same list, so
 * adding a format means adding its extension here.
 */
package com.dramemex.subtitles;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.dramemex.storage.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubtitleUtils {
    /**
     * Kept in alphabetical order, which sets search priority: an .ass file is found before an .srt
     * for the same video.
     */
    private static final List<String> extensions = Arrays.asList("ass", "dfxp", "scc", "srt", "stl", "ttml", "xml");

    static final List candidateFiles(@NonNull String videoPath, String extension) {
        return getCandidateFiles(videoPath, extension);
    }

    @NonNull
    public static List<File> getCandidateFiles(@NonNull String videoPath) {
        return Stream.of(extensions).map(new CandidateFilesMapper(videoPath)).flatMap(FileListFlattener.FLATTENER).toList();
    }

    @NonNull
    public static List<File> getCandidateFiles(@NonNull String videoPath, @NonNull String extension) {
        // Example: "/v/movie.mkv" with "srt" yields two candidates, built from "/v/movie.mkv" and
        // then from "/v/movie".
        List<File> files = new ArrayList<File>();
        // The full video path is always tried first.
        files.add(FileUtils.getFile(videoPath, extension));
        final int pos = videoPath.lastIndexOf('.');
        // A position of 0 (name starting with a dot) or -1 (no dot) adds no stripped candidate,
        // leaving a one-element list.
        if(pos > 0) {
            files.add(FileUtils.getFile(videoPath.substring(0, pos), extension));
        }
        return files;
    }

    public static File getFile(@NonNull Uri video) {
        final String scheme = video.getScheme();
        // Any other scheme returns null without touching the file system, since such a Uri has no
        // local path to search beside.
        return scheme == null || scheme.equals("file") ? getFile(video.getPath()) : null;
    }

    @SuppressWarnings({"WeakerAccess", "LiteralAsArgToStringEquals"})
    public static File getFile(@NonNull String video) {
        // Returns null when none of the candidates exist.
        return Stream.of(getCandidateFiles(video))
            .filter(FileExistenceFilter.FILTER)
            .findFirst()
            .orElse(null);
    }

    public static boolean isValidExtension(@NonNull String extension) {
        // Matching is exact and case-sensitive, so "SRT" is rejected.
        return extensions.contains(extension);
    }

    public static boolean isValidFile(@NonNull File file) {
        final String extension = FileUtils.getExtension(file);
        // Files without an extension are never treated as subtitles.
        if(extension == null) {
            return false;
        }
        return isValidExtension(extension);
    }
}
