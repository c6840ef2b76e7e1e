/*
 * Describes the Bookmark entity to ObjectBox as entity id 1, supplying its four Property objects
 * for queries and cursors, the id getter and the cursor factory. BookmarkCursor reads its property
 * ids and id getter from here, and the ids match the Bookmark block in MyObjectBox.buildModel.
 */
package com.dramemex.entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "Bookmark". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Bookmark_ implements EntityInfo<Bookmark>
{
    public static final String __ENTITY_NAME = "Bookmark";

    public static final int __ENTITY_ID = 1;

    public static final String __DB_NAME = "Bookmark";

    public static final Class<Bookmark> __ENTITY_CLASS = Bookmark.class;

    /**
     * ObjectBox calls this factory to open a BookmarkCursor inside a transaction.
     */
    public static final CursorFactory<Bookmark> __CURSOR_FACTORY = new BookmarkCursor.BookmarkCursorFactory();

    @Internal
    static final BookmarkIdGetter idGetter = new BookmarkIdGetter();

    /**
     * Must be created before the Property fields below, since each is built with it as owner and
     * static initializers run in text order.
     */
    public static final Bookmark_ __INSTANCE = new Bookmark_();

    public static final Property<Bookmark> date = new Property<>(__INSTANCE, 0, 1, Date.class, "date");
    public static final Property<Bookmark> title = new Property<>(__INSTANCE, 1, 2, String.class, "title");

    /**
     * The true flag and "id" db name mark this as the primary key property, also exposed as
     * __ID_PROPERTY; its property id 3 sits between title and url.
     */
    public static final Property<Bookmark> id = new Property<>(__INSTANCE, 2, 3, long.class, "id", true, "id");

    public static final Property<Bookmark> url = new Property<>(__INSTANCE, 3, 4, String.class, "url");

    /**
     * Ordered by ordinal 0 to 3, so each property's position in the array equals its ordinal.
     */
    @SuppressWarnings("unchecked") public static final Property<Bookmark>[] __ALL_PROPERTIES = new Property[] {
            date, title, id, url
    };

    public static final Property<Bookmark> __ID_PROPERTY = id;

    @Override
    public String getEntityName()
    {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId()
    {
        // Returns the literal 1, the same value as __ENTITY_ID.
        return 1;
    }

    @Override
    public Class<Bookmark> getEntityClass()
    {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName()
    {
        return __DB_NAME;
    }

    @Override
    public Property<Bookmark>[] getAllProperties()
    {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Bookmark> getIdProperty()
    {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Bookmark> getIdGetter()
    {
        return idGetter;
    }

    @Override
    public CursorFactory<Bookmark> getCursorFactory()
    {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class BookmarkIdGetter implements IdGetter<Bookmark>
    {
        public long readId(Bookmark object)
        {
            return object.id;
        }

        @Override
        public long getId(Bookmark object)
        {
            return readId(object);
        }
    }
}
