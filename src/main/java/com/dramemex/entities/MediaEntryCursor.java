/*
 * Writes MediaEntry objects into ObjectBox: the nested factory creates the cursor for a
 * transaction, and put passes title, path, duration and lastModified to one native collect call
 * keyed by their MediaEntry_ property ids, then copies the returned key back to the entity.
 */
package com.dramemex.entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for {@link MediaEntry}.
 */
@SuppressWarnings("unused")
public final class MediaEntryCursor extends Cursor<MediaEntry>
{
    @Internal
    static final class MediaEntryCursorFactory implements CursorFactory<MediaEntry>
    {
        @Override
        public Cursor<MediaEntry> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities)
        {
            return new MediaEntryCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final MediaEntry_.MediaEntryIdGetter idGetter = MediaEntry_.idGetter;

    /**
     * Ids 1, 2, 3 and 5; id 4 is the key and travels as pk, not as a value slot.
     */
    private static final int __ID_duration = MediaEntry_.duration.id;
    private static final int __ID_lastModified = MediaEntry_.lastModified.id;
    private static final int __ID_title = MediaEntry_.title.id;
    private static final int __ID_path = MediaEntry_.path.id;

    public MediaEntryCursor(Transaction tx, long cursor, BoxStore boxStore)
    {
        super(tx, cursor, MediaEntry_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MediaEntry entity)
    {
        return idGetter.readId(entity);
    }

    /**
     * Puts an object into its ObjectBox database and also sets its ID property if it has one (after inserting).
     *
     * @param entity the object to put.
     */
    @Override
    public final long put(MediaEntry entity)
    {
        long pk = entity.id;

        String title = entity.title;
        // Null strings get id 0, which makes collect313311 skip that slot.
        int __id3 = title != null ? __ID_title : 0;
        String path = entity.path;
        int __id4 = path != null ? __ID_path : 0;

        // Primitive longs are never null, so duration and lastModified are always written, even
        // when 0.
        pk = collect313311(cursor, pk, 3, __id3, title, __id4, path, 0, null, 0, null, __ID_duration, entity.duration,
                __ID_lastModified, entity.lastModified, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);

        // A nonzero id set from the path hash is kept as the key; a zero id is replaced by the one
        // the store assigns.
        entity.id = pk;

        return pk;
    }
}
