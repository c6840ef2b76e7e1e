/*
 * Stand-in for a Drive metadata listing (play-services-drive is not served). After release it
 * holds nothing.
 */
package com.google.android.gms.drive;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MetadataBuffer implements Iterable<Metadata> {

    private final List<Metadata> items;

    public MetadataBuffer(@NonNull List<Metadata> items) {
        this.items = new ArrayList<>(items);
    }

    @NonNull
    @Override
    public Iterator<Metadata> iterator() {
        return items.iterator();
    }

    public void release() {
        items.clear();
    }
}
