/*
 * Builds one Update from a JSON entry. It reads the required fields strictly and the optional text
 * fields leniently. The url and version fields use the throwing JSONObject getters, so if either
 * is missing or has the wrong type, create throws. The optional strings fall back first to the
 * defaults object given at construction and then to a fixed value. Because the readers are
 * protected, a subclass can change how each field is read.
 */
package com.telratro.simpleupdater.models.factories;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telratro.simpleupdater.models.Update;

import org.json.JSONObject;

public class UpdateFactory {

    /**
     * UpdateListFactory passes the whole root document here, so an entry in its updates array can
     * inherit changelog and vername from the root.
     */
    private JSONObject defaults;

    public UpdateFactory(@NonNull JSONObject defaults) {
        this.defaults = defaults;
    }

    @NonNull
    public Update create(@NonNull JSONObject object) throws Exception {
        Update update = new Update();
        // Unlike the other text fields, arch never consults defaults. It becomes "all" when the
        // key is missing or empty.
        update.arch = optString(object, "arch", "all", false);
        update.changelog = optString(object, "changelog", true);
        update.url = getString(object, "url");
        update.vername = optString(object, "vername", true);
        update.version = getInt(object, "version");
        return update;
    }

    protected int getInt(@NonNull JSONObject object, @NonNull String key) throws Exception {
        return object.getInt(key);
    }

    protected String getString(@NonNull JSONObject object, @NonNull String key) throws Exception {
        return object.getString(key);
    }

    protected String optString(@NonNull JSONObject object, @NonNull String key, String fallback,
                               boolean fallbackDefaults) {
        // JSONObject.optString returns an empty string for a missing key, so a missing value and
        // an empty one are handled the same way.
        String optString = object.optString(key);
        // Look the key up in the root object when the entry itself lacks it
        if (TextUtils.isEmpty(optString) && fallbackDefaults && defaults != object) {
            // The identity check skips this lookup when the entry is the root itself, as in a
            // document without an updates array.
            optString = defaults.optString(key);
        }
        return TextUtils.isEmpty(optString) ? fallback : optString;
    }

    protected String optString(@NonNull JSONObject object, @NonNull String key,
                               boolean fallbackDefaults) {
        // An empty string is the last fallback, so these fields are never null.
        return optString(object, key, "", fallbackDefaults);
    }

}
