/*
 * Writes PlaybackState objects into ObjectBox: the factory builds the cursor for a transaction,
 * and put sends the url and position with their PlaybackState_ property ids in one collect313311
 * call, then stores the returned key in the entity's id.
 */
package com.dramemex.entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for {@link PlaybackState}.
 */
@SuppressWarnings("unused")
public final class PlaybackStateCursor extends Cursor<PlaybackState>
{
    @Internal
    static final class PlaybackStateCursorFactory implements CursorFactory<PlaybackState>
    {
        @Override
        public Cursor<PlaybackState> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities)
        {
            return new PlaybackStateCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final PlaybackState_.PlaybackStateIdGetter idGetter = PlaybackState_.__ID_GETTER;

    private static final int __ID_position = PlaybackState_.position.id;
    private static final int __ID_URL = PlaybackState_.url.id;

    public PlaybackStateCursor(Transaction tx, long cursor, BoxStore boxStore)
    {
        super(tx, cursor, PlaybackState_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PlaybackState entity)
    {
        return idGetter.getId(entity);
    }

    /**
     * Puts an object into its ObjectBox database and also sets its ID property if it has one (after inserting).
     *
     * @param entity the object to put.
     */
    @Override
    public final long put(PlaybackState entity)
    {
        long pk = entity.id;

        String url = entity.url;
        // A null url gets id 0 and is left out of the write.
        int __id3 = url != null ? __ID_URL : 0;

        // The url fills the first string slot; position goes to the first long slot on every put,
        // with no null check.
        pk = collect313311(cursor, pk, 3, __id3, url, 0, null, 0, null, 0, null, __ID_position, entity.position, 0,
                0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);

        // Storing the key back means later puts of this object update its row.
        entity.id = pk;

        return pk;
    }
}
