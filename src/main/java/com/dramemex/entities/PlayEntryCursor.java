/*
 * Writes PlayEntry objects into ObjectBox: its factory creates the cursor for a transaction, and
 * put turns each field into an id/value slot, with strings as text, the date as epoch milliseconds
 * and the Boolean as 0 or 1, sends them in a single collect313311 call and stores the returned key
 * on the entity.
 */
package com.dramemex.entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor implementation for {@link PlayEntry}.
 */
@SuppressWarnings("unused")
public final class PlayEntryCursor extends Cursor<PlayEntry>
{
    @Internal
    static final class PlayEntryCursorFactory implements CursorFactory<PlayEntry>
    {
        @Override
        public Cursor<PlayEntry> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities)
        {
            return new PlayEntryCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final PlayEntry_.PlayEntryIdGetter idGetter = PlayEntry_.idGetter;

    /**
     * Property ids 1, 2, 3 and 5 from PlayEntry_; the key, id 4, goes through pk.
     */
    private static final int __ID_date = PlayEntry_.date.id;
    private static final int __ID_isHost = PlayEntry_.isHost.id;
    private static final int __ID_subtitle = PlayEntry_.subtitle.id;
    private static final int __ID_URL = PlayEntry_.url.id;

    public PlayEntryCursor(Transaction tx, long cursor, BoxStore boxStore)
    {
        super(tx, cursor, PlayEntry_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PlayEntry entity)
    {
        return idGetter.readId(entity);
    }

    /**
     * Puts an object into its ObjectBox database and also sets its ID property if it has one (after inserting).
     *
     * @param entity the object to put.
     */
    @Override
    public final long put(PlayEntry entity)
    {
        long pk = entity.id;

        String subtitle = entity.subtitle;
        int __id3 = subtitle != null ? __ID_subtitle : 0;
        String url = entity.url;
        int __id4 = url != null ? __ID_URL : 0;
        Date date = entity.date;
        int __id1 = date != null ? __ID_date : 0;

        // A null date keeps id 0, so the slot is skipped and getTime never runs on it.
        long refDate = __id1 != 0 ? date.getTime() : 0;
        Boolean isHost = entity.isHost;
        int __id2 = isHost != null ? __ID_isHost : 0;

        // The && checks the id first, so a null isHost is never unboxed; true becomes 1, false or
        // null 0, and null stays unwritten.
        long refisHost = __id2 != 0 && isHost ? 1 : 0;

        pk = collect313311(cursor, pk, 3, __id3, subtitle, __id4, url, 0, null, 0, null, __id1, refDate, __id2,
                refisHost, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);

        entity.id = pk;

        return pk;
    }
}
