/*
 * Turns a parsed update document into an UpdateList. The same root object serves as the defaults
 * source for an UpdateFactory and as the container of entries. An updates array is used as it is,
 * and a document without one is treated as a single entry. An entry that fails to parse is dropped
 * instead of failing the whole list.
 */
package com.telratro.simpleupdater.models.factories;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.telratro.simpleupdater.models.UpdateList;
import com.telratro.simpleupdater.utils.JSONIterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateListFactory {

    @NonNull
    private static JSONArray getUpdatesArray(@NonNull JSONObject object) throws Exception {
        if (object.has("updates")) {
            // getJSONArray throws if updates exists but is not an array, so create throws in that
            // case.
            return object.getJSONArray("updates");
        } else {
            JSONArray array = new JSONArray();
            array.put(object);
            return array;
        }
    }

    @NonNull
    public static UpdateList create(JSONObject object) throws Exception {
        UpdateList updates = new UpdateList();
        UpdateFactory factory = new UpdateFactory(object);
        JSONArray array = getUpdatesArray(object);
        // safe turns an exception from any single entry into null, and withoutNulls then removes
        // it. For example, with three entries where the second lacks url, the list holds the first
        // and third.
        Stream.of(new JSONIterator(array))
                .map(Function.Util.safe(UpdateCreator.wrap(factory))).withoutNulls()
                .forEach(UpdateListAdder.wrap(updates));
        return updates;
    }

}
