/*
 * Gets a direct file link for MoeVideo-family pages. It posts a request naming the file id to the
 * playvideolink.com data endpoint and takes the first link of the first data entry. loadFromApi is
 * protected and takes two URLs, so a subclass can supply a different URL to read the id from while
 * the page URL is still recorded on the media.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.web.NetworkValue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoeVideo extends BaseWebClientHost {

    static class UrlPatterns {
        public static final Pattern urlPattern = Pattern.compile(
                "http://((www\\.)*)(moevideo|playreplay|playvideolink)\\.(com|me|net)/(framevideo|video)/([a-z0-9\\.]+):*");
    }

    private JSONObject requestData(String data) throws Exception {
        List<NetworkValue> values = new ArrayList<>();
        // The whole request string goes in a single form field named "r".
        values.add(new NetworkValue("r", data));
        String json = mClient.post("http://playvideolink.com/data", values);
        return new JSONObject(json);
    }

    private String extractFileId(String url) throws Exception {
        Matcher m = Regex.findFirst(UrlPatterns.urlPattern, url);
        return m.group(6);
    }

    public static String getName() {
        return "MoeVideo";
    }

    public static boolean isValid(String url) {
        return Regex.matches(UrlPatterns.urlPattern, url);
    }

    protected HostResult loadFromApi(String url, String fileUrl) throws Exception {
        Vimedia vimedia = new Vimedia();

        String fileId = extractFileId(fileUrl);
        // Only the file id is filled in; the rest of the request string is sent as written.
        String data = String.format("[[\"file/flv_link3\",[{\"uid\":\"%s\",\"reqid\":\"Hur QTaN6c9HANTYWJ2RG6WdsVOzd31BlyfRe8VzSY4EQterNaiw30FcofGnQF6f\"}]]]", fileId);

        JSONObject json = requestData(data);
        JSONArray dataArray = json.getJSONArray("data");
        // The response must have the shape {"data":[{"link":[…]}]}; any missing level throws
        // JSONException and fails the load.
        JSONObject mediaLinks = dataArray.getJSONObject(0);
        JSONArray linkArray = mediaLinks.getJSONArray("link");
        vimedia.link = linkArray.getString(0);
        vimedia.url = url;
        // The media entry carries a Range header of "none" alongside its link.
        vimedia.headers.put("Range", "none");
        return HostResult.create(vimedia);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        // Here the page URL is both the source of the file id and the recorded URL.
        return loadFromApi(url, url);
    }

}
