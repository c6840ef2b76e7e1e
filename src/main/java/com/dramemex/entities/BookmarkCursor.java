/*
 * Writes Bookmark objects into ObjectBox: the factory builds a cursor per transaction, and put
 * maps each field to its property id from Bookmark_, packs them into one native collect call, then
 * stores the returned key back on the object.
 */
package com.dramemex.entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor implementation for {@link Bookmark}.
 */
@SuppressWarnings("unused")
public final class BookmarkCursor extends Cursor<Bookmark>
{
    @Internal
    static final class BookmarkCursorFactory implements CursorFactory<Bookmark>
    {
        @Override
        public Cursor<Bookmark> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities)
        {
            return new BookmarkCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final Bookmark_.BookmarkIdGetter idGetter = Bookmark_.idGetter;

    /**
     * Property ids from Bookmark_ (date 1, title 2, url 4) that tag each value passed in put; id 3
     * is the key and travels as pk.
     */
    private static final int __ID_date = Bookmark_.date.id;
    private static final int __ID_title = Bookmark_.title.id;
    private static final int __ID_URL = Bookmark_.url.id;

    public BookmarkCursor(Transaction tx, long cursor, BoxStore boxStore)
    {
        super(tx, cursor, Bookmark_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Bookmark entity)
    {
        return idGetter.readId(entity);
    }

    /**
     * Puts an object into its ObjectBox database and also sets its ID property if it has one (after inserting).
     *
     * @param entity the object to put.
     */
    @Override
    public final long put(Bookmark entity)
    {
        long pk = entity.id;

        String url = entity.url;
        // A zero id marks a slot as unused, so a null url or title is simply not written.
        int __id3 = url != null ? __ID_URL : 0;
        String title = entity.title;
        int __id2 = title != null ? __ID_title : 0;
        Date date = entity.date;
        int __id1 = date != null ? __ID_date : 0;

        // Dates are stored as epoch milliseconds; a null date leaves both id and value at 0, so
        // getTime is never called on it.
        long refDate = __id1 != 0 ? date.getTime() : 0;

        pk = collect313311(cursor, pk, 3, __id2, title, __id3, url, 0, null, 0, null, __id1, refDate, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);

        // Writing the returned key back lets a later put of the same object update its row rather
        // than insert a new one.
        entity.id = pk;

        return pk;
    }
}
