package com.belbelix.sdk.network.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.base.GetClientAdCommand;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.MediationCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.nativeassets.model.NativeAdData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ad server's mediation answer: the commands to try in order and the refresh interval.
 * <pre>
 * {"refreshInterval": s, "ttl": s, "impressionPercent": n, "commands": [
 *   {"type": "show", "network", "token", "html" | "vast" | "native", "callbacks": {"clickUrls", "impressionUrls"}},
 *   {"type": "server", "network", "token", "requestData"},
 *   {"type": "client", "network", "token", "settings": {..}}]}
 * </pre>
 */
public class MediationResponse {

    private final int refreshInterval;
    @NonNull
    private final List<MediationCommand> commands;

    private MediationResponse(int refreshInterval, @NonNull List<MediationCommand> commands) {
        this.refreshInterval = refreshInterval;
        this.commands = Collections.unmodifiableList(commands);
    }

    @NonNull
    public static MediationResponse parse(@NonNull JSONObject json) throws ResponseParsingException {
        try {
            final List<MediationCommand> commands = new ArrayList<>();
            final JSONArray array = json.getJSONArray("commands");
            for (int i = 0; i < array.length(); i++) {
                final JSONObject command = array.getJSONObject(i);
                final String type = command.getString("type");
                final String network = command.optString("network", "belbelix");
                final String token = optString(command, "token");
                if ("show".equals(type)) {
                    final JSONObject callbacks = command.optJSONObject("callbacks");
                    final JSONObject nativeData = command.optJSONObject("native");
                    commands.add(new ShowAdCommand(network, token, optString(command, "html"),
                            optString(command, "vast"), nativeData == null ? null : NativeAdData.fromJson(nativeData),
                            new Callbacks(strings(callbacks, "clickUrls"), strings(callbacks, "impressionUrls"))));
                } else if ("server".equals(type)) {
                    commands.add(new GetServerAdCommand(network, token, optString(command, "requestData")));
                } else if ("client".equals(type)) {
                    final Map<String, String> settings = new HashMap<>();
                    final JSONObject object = command.optJSONObject("settings");
                    if (object != null) {
                        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                            final String key = keys.next();
                            settings.put(key, object.getString(key));
                        }
                    }
                    commands.add(new GetClientAdCommand(network, token, settings));
                }
            }
            return new MediationResponse(json.optInt("refreshInterval", 0), commands);
        } catch (JSONException e) {
            throw new ResponseParsingException("Couldn't parse response: [" + json + "]", e);
        }
    }

    @Nullable
    private static String optString(@NonNull JSONObject json, @NonNull String name) {
        return json.isNull(name) ? null : json.optString(name, null);
    }

    @NonNull
    private static List<String> strings(@Nullable JSONObject json, @NonNull String name) throws JSONException {
        final List<String> result = new ArrayList<>();
        final JSONArray array = json == null ? null : json.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            result.add(array.getString(i));
        }
        return result;
    }

    /**
     * Seconds between banner refreshes, 0 for none.
     */
    public int getRefreshInterval() {
        return refreshInterval;
    }

    @NonNull
    public List<MediationCommand> getCommands() {
        return commands;
    }
}
