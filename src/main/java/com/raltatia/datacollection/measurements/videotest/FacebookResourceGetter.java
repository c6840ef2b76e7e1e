package com.raltatia.datacollection.measurements.videotest;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.raltatia.datacollection.utils.NetworkDetector;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the video stream in a video page: the "hd_src" address for the "HD" quality, else
 * "sd_src".
 */
public class FacebookResourceGetter extends ResourceGetter {
    private final String sourceKey;

    public FacebookResourceGetter(@NonNull NetworkDetector networkDetector, String quality) {
        super(networkDetector);
        this.sourceKey = "HD".equals(quality) ? "hd_src" : "sd_src";
    }

    @Override
    public final VideoResource parseResource(String content) {
        EmptyVideoResource resource = new EmptyVideoResource();
        if (TextUtils.isEmpty(content)) {
            return resource;
        }
        Matcher matcher = Pattern.compile("\"" + sourceKey + "\"\\s*:\\s*\"([^\"]+)\"").matcher(content);
        if (matcher.find()) {
            resource.setUrl(matcher.group(1).replace("\\/", "/"));
        }
        return resource;
    }
}
