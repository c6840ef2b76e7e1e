package com.bribetra.sdk.model.response;

import com.bribetra.sdk.exception.data.InvalidDataException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to an ad request: its placements in ranking order ("pl") and whether the order was
 * forced ("f").
 */
public class AdResponse {

    public long requestTime;
    public List<Placement> placements = new ArrayList<>();
    public boolean forced;

    public static AdResponse fromJson(JSONObject json) throws JSONException, InvalidDataException {
        AdResponse response = new AdResponse();
        JSONArray placements = json.getJSONArray("pl");
        for (int i = 0; i < placements.length(); i++) {
            response.placements.add(Placement.fromJson(placements.getJSONObject(i)));
        }
        response.forced = json.optBoolean("f");
        return response;
    }
}
