/*
 * Holds a parsed playlist: entries bucketed by group name in a hash map, plus a flat map of string
 * parameters read from the header line. addEntry creates a group's list on first use and appends
 * to it. A null group is stored and looked up under the empty string, so the two are the same
 * group.
 */
package com.dramemex.m3u;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telratro.vihosts.models.StringMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class M3U {
    /**
     * A HashMap, so getGroups returns groups in no particular order.
     */
    private Map<String, List<M3UEntry>> entriesByGroup = new HashMap<>();
    private StringMap parameters = new StringMap();

    @NonNull
    private List<M3UEntry> getOrCreateEntries(@Nullable String group) {
        if (group == null) {
            group = "";
        }

        if (!entriesByGroup.containsKey(group)) {
            entriesByGroup.put(group, new ArrayList<M3UEntry>());
        }

        return entriesByGroup.get(group);
    }

    public void addEntry(@Nullable String group, @NonNull M3UEntry entry) {
        getOrCreateEntries(group).add(entry);
    }

    public void addParameter(@NonNull String key, @NonNull String value) {
        parameters.put(key, value);
    }

    public void addParameters(@NonNull StringMap parameters) {
        this.parameters.putAll(parameters);
    }

    /**
     * Returns null, not an empty list, for a group that never had an entry added.
     */
    public List<M3UEntry> getEntries(@Nullable String group) {
        if (group == null) {
            group = "";
        }

        return entriesByGroup.get(group);
    }

    @NonNull
    public Set<String> getGroups() {
        return entriesByGroup.keySet();
    }

    public String getParameter(@NonNull String key) {
        return parameters.get(key);
    }

    /**
     * Counts the empty-string group too, so entries with no group make up a group of their own.
     */
    public boolean hasSingleGroup() {
        return getGroups().size() == 1;
    }
}
