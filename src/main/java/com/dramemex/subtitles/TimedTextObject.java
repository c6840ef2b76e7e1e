package com.dramemex.subtitles;

import java.util.TreeMap;

/**
 * A parsed subtitle: its captions by start time in milliseconds.
 */
public class TimedTextObject {
    public String fileName = "";
    public TreeMap<Integer, Caption> captions = new TreeMap<>();

    /**
     * Captions that start together keep their order: a later one goes one millisecond on.
     */
    void addCaption(Caption caption) {
        int key = caption.start.getMseconds();
        while (captions.containsKey(key)) {
            key++;
        }
        captions.put(key, caption);
    }
}
