/*
 * Picks a stream format from a resolution label, then finds a working URL for it in a packed
 * string of stream entries. The constructor maps the label either to a combined audio-video format
 * or, for DASH labels, to a video-only format plus a separate audio format. Whether audioFormat is
 * set decides which branch parseResource takes. parseResource splits the input into URL entries
 * and matches each entry's itag query value against the chosen formats. It confirms each candidate
 * with NetworkUtils.headResponseCode before storing it.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.raltatia.datacollection.utils.NetworkDetector;
import com.raltatia.datacollection.utils.NetworkUtils;
import com.raltatia.datacollection.utils.Utils;

public class YouTubeResourceGetter extends ResourceGetter {
    /**
     * Set only on the DASH path; null means a single combined stream is wanted.
     */
    private VideoFormat audioFormat;
    private VideoFormat videoFormat;

    /**
     * Each constant carries the itag number that is compared with the itag query parameter of
     * every candidate URL.
     */
    enum VideoFormat {
        SD360_AUDIOVIDEO_MP4(18),
        HD720_AUDIOVIDEO_MP4(22),
        HD8K_VIDEO_WEBM(272),
        HD4K_VIDEO_WEBM(313),
        HD1440_VIDEO_MP4(264),
        HD1080_VIDEO_MP4(137),
        HD720_VIDEO_MP4(136),
        SD480_VIDEO_MP4(135),
        SD360_VIDEO_MP4(134),
        SD240_VIDEO_MP4(133),
        SD144_VIDEO_MP4(160),
        AUDIO_MP4(140);
        
        int itag;

        private VideoFormat(int itag) {
            this.itag = itag;
        }
    }

    public YouTubeResourceGetter(@NonNull NetworkDetector networkDetector, @NonNull String resolution, boolean useDashItag) {
        super(networkDetector);
        // An empty label falls back to the combined 720p format with no audio format, so
        // parseResource looks for a single URL.
        if (TextUtils.isEmpty(resolution)) {
            this.videoFormat = VideoFormat.HD720_AUDIOVIDEO_MP4;
            return;
        }
        char resolutionIndex = 1;
        char dashIndex = 65535;
        // Switches on the string hash: "HD" hashes to 2300 and "SD" to 2641, and equals() rules
        // out other strings with the same hash. "SD" gives 0, "HD" keeps 1, and every other label,
        // such as "SD_480", ends at 65535 (char -1).
        switch (resolution.hashCode()) {
            case 2300:
                if (resolution.equals("HD")) {
                    resolutionIndex = 1;
                    break;
                }
                resolutionIndex = 65535;
                break;
            case 2641:
                if (resolution.equals("SD")) {
                    resolutionIndex = 0;
                    break;
                }
            default:
                resolutionIndex = 65535;
                break;
        }
        // So "SD" gets SD360_AUDIOVIDEO_MP4 and every other label gets HD720_AUDIOVIDEO_MP4.
        // Without useDashItag, a label like "SD_240" therefore stays on HD720_AUDIOVIDEO_MP4.
        if (resolutionIndex != 0) {
            this.videoFormat = VideoFormat.HD720_AUDIOVIDEO_MP4;
        } else {
            this.videoFormat = VideoFormat.SD360_AUDIOVIDEO_MP4;
        }
        // Plain "SD" and "HD" keep the combined audio-video formats
        if (!resolution.equals("SD") && !resolution.equals("HD")) {
            if (useDashItag) {
                // Known labels map to indexes 0 to 8. An unknown label leaves dashIndex at 65535
                // and reaches the default below, just as "HD_720" at index 8 does.
                switch (resolution) {
                    case "SD_144":
                        dashIndex = 0;
                        break;
                    case "SD_240":
                        dashIndex = 1;
                        break;
                    case "SD_360":
                        dashIndex = 2;
                        break;
                    case "SD_480":
                        dashIndex = 3;
                        break;
                    case "HD_1080":
                        dashIndex = 4;
                        break;
                    case "HD_1440":
                        dashIndex = 5;
                        break;
                    case "HD_2160":
                        dashIndex = 6;
                        break;
                    case "HD_4320":
                        dashIndex = 7;
                        break;
                    case "HD_720":
                        dashIndex = 8;
                        break;
                    default:
                        break;
                }
                switch (dashIndex) {
                    case 0:
                        this.videoFormat = VideoFormat.SD144_VIDEO_MP4;
                        break;
                    case 1:
                        this.videoFormat = VideoFormat.SD240_VIDEO_MP4;
                        break;
                    case 2:
                        this.videoFormat = VideoFormat.SD360_VIDEO_MP4;
                        break;
                    case 3:
                        this.videoFormat = VideoFormat.SD480_VIDEO_MP4;
                        break;
                    case 4:
                        this.videoFormat = VideoFormat.HD1080_VIDEO_MP4;
                        break;
                    case 5:
                        this.videoFormat = VideoFormat.HD1440_VIDEO_MP4;
                        break;
                    case 6:
                        this.videoFormat = VideoFormat.HD4K_VIDEO_WEBM;
                        break;
                    case 7:
                        this.videoFormat = VideoFormat.HD8K_VIDEO_WEBM;
                        break;
                    // Taken by "HD_720" and by any unlisted label, so for example "HD_999" gets
                    // itag 136.
                    default:
                        this.videoFormat = VideoFormat.HD720_VIDEO_MP4;
                        break;
                }
                // Example: "SD_240" with useDashItag gives video itag 133 and audio itag 140,
                // which switches parseResource to its two-URL branch.
                this.audioFormat = VideoFormat.AUDIO_MP4;
            }
        }
    }

    @NonNull
    private static String prependScheme(String part) {
        if (TextUtils.isEmpty(part)) {
            return "";
        }
        return "https://r" + part.split(";")[0];
    }

    /**
     * An empty URL gives false. Otherwise it does an exact compare with parseItag's result, which
     * is -1 on any parse failure, so no format ever matches a bad URL.
     */
    private static boolean hasItag(@NonNull String url, int itag) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return parseItag(url) == itag;
    }

    @VisibleForTesting
    private static int parseItag(String url) {
        if (TextUtils.isEmpty(url) || !url.contains("itag")) {
            return -1;
        }
        try {
            // Takes the text between the first "itag=" and the next '&', so "a?itag=137&b=1" gives
            // 137. A URL containing "itag" but not "itag=" throws ArrayIndexOutOfBounds, and a
            // non-numeric value throws NumberFormatException; both become -1.
            return Integer.parseInt(url.split("itag=")[1].split("&")[0]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return -1;
        }
    }

    @Override // com.raltatia.datacollection.measurements.videotest.ResourceGetter
    public final VideoResource parseResource(@NonNull String codecString) {
        EmptyVideoResource emptyVideoResource = new EmptyVideoResource();
        // Empty input returns an EmptyVideoResource with no URL set.
        if (TextUtils.isEmpty(codecString)) {
            return emptyVideoResource;
        }
        // The input goes through Utils.urlDecodeRepeatedly with UTF-8 before splitting; any text
        // before the first prefix becomes the first element.
        String[] splitEntries = Utils.urlDecodeRepeatedly(codecString, "UTF-8").split("https://r");
        if (this.audioFormat != null) {
            int videoItag = this.videoFormat.itag;
            int audioItag = this.audioFormat.itag;
            EmptyAudioVideoResource emptyAudioVideoResource = new EmptyAudioVideoResource();
            for (String urlPart : splitEntries) {
                String url = prependScheme(urlPart);
                // The && means NetworkUtils.headResponseCode is called only when the itag matches,
                // so only candidate entries cost a request. A candidate that fails the status
                // check is skipped and later entries are still tried.
                if (hasItag(url, videoItag) && NetworkUtils.isSuccessCode(NetworkUtils.headResponseCode(url))) {
                    emptyAudioVideoResource.setVideoUrl(url);
                } else if (hasItag(url, audioItag) && NetworkUtils.isSuccessCode(NetworkUtils.headResponseCode(url))) {
                    emptyAudioVideoResource.audioUrl = url;
                }
                // Returns at the first entry after which hasUrl() reports true. If that never
                // happens, the resource is returned in whatever state the loop left it.
                if (emptyAudioVideoResource.hasUrl()) {
                    return emptyAudioVideoResource;
                }
            }
            return emptyAudioVideoResource;
        }
        int videoItag = this.videoFormat.itag;
        VideoResource videoResource = new EmptyVideoResource();
        for (String urlPart : splitEntries) {
            // Empty parts, such as the one before the first prefix, are skipped. The loop stops at
            // the first video URL that passes the status check.
            if (!TextUtils.isEmpty(urlPart)) {
                String url = prependScheme(urlPart);
                if (hasItag(url, videoItag) && NetworkUtils.isSuccessCode(NetworkUtils.headResponseCode(url))) {
                    videoResource.setUrl(url);
                }
                if (videoResource.hasUrl()) {
                    break;
                }
            }
        }
        return videoResource;
    }
}
