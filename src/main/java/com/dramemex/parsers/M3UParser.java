/*
 * Turns an M3U or M3U8 stream into a Wiselist named after its file. M3UFactory parses the stream.
 * When database is true, each group's entries become Station objects. These go into a named Group
 * when the file has several groups, and directly onto the wiselist otherwise.
 */
package com.dramemex.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dramemex.m3u.M3U;
import com.dramemex.m3u.M3UEntry;
import com.dramemex.m3u.M3UFactory;
import com.dramemex.models.Group;
import com.dramemex.models.Station;
import com.dramemex.models.Wiselist;
import com.dramemex.models.interfaces.IWiselist;
import com.dramemex.parsers.interfaces.IParser;
import com.dramemex.storage.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class M3UParser implements IParser {
    private static final List<String> extensions = Arrays.asList("m3u", "m3u8");

    @NonNull
    private String stripBrackets(@NonNull String string) {
        // Removes every bracketed segment, so "News [HD]" becomes "News " with the trailing space
        // kept; an unclosed "[" is left as it is.
        return string.replaceAll("\\[[^]]+\\]", "");
    }
    
    private void addGroups(@NonNull Wiselist wiselist, @NonNull M3U m3UFile) {
        Set<String> groups = m3UFile.getGroups();
        wiselist.url = m3UFile.getParameter("url");
        
        for (String name : groups) {
            addEntries(wiselist, m3UFile, name);
        }
    }
    
    private void addEntries(@NonNull Wiselist wiselist, @NonNull M3U m3UFile, @Nullable String group) {
        IWiselist list = wiselist;
        // An empty group name, or a file with only one group, adds the stations straight to the
        // wiselist instead of to a new Group.
        if (!TextUtils.isEmpty(group) && !m3UFile.hasSingleGroup()) {
            Group groupObject = new Group();
            groupObject.name = stripBrackets(group);
            wiselist.groups.add(groupObject);
            list = groupObject;
        }

        for (M3UEntry entry : m3UFile.getEntries(group)) {
            Station station = new Station();

            station.image = entry.logo;
            station.isHost = null;
            station.name = stripBrackets(entry.name);
            station.url = stripRawPrefix(entry.url);
            station.headers.putAll(entry.headers);

            list.stations.add(station);
        }
    }

    @NonNull
    private String stripRawPrefix(@NonNull String string) {
        // Drops the rtmp raw option prefix so the rest of the string serves as the URL; other URLs
        // come back unchanged.
        return string.startsWith("rtmp://$OPT:rtmp-raw=") ? string.replace("rtmp://$OPT:rtmp-raw=", "") : string;
    }

    @Override
    public boolean canParse(@Nullable String type) {
        return type != null && extensions.contains(type);
    }

    @NonNull
    @Override
    public Wiselist create(@NonNull File file, @NonNull InputStream data, boolean database) throws Exception {
        Wiselist wiselist = new Wiselist(file);
        M3U m3UFile = M3UFactory.create(data, database);
        wiselist.name = FileUtils.getName(file);

        wiselist.url = m3UFile.getParameter("url");
        // Outside database mode only the name and url are filled, so no groups or stations are
        // added here.
        if (database) {
            addGroups(wiselist, m3UFile);
        }
        
        return wiselist;
    }
}
