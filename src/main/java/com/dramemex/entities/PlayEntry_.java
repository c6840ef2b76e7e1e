/*
 * Describes the PlayEntry entity to ObjectBox as entity id 4, supplying the five Property objects
 * used in queries, the id getter and the cursor factory. PlayEntryCursor takes its property ids
 * from here; they match the PlayEntry block in MyObjectBox.buildModel.
 */
package com.dramemex.entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "PlayEntry". Can be used for QueryBuilder and for referencing DB names.
 */
public final class PlayEntry_ implements EntityInfo<PlayEntry>
{
    public static final String __ENTITY_NAME = "PlayEntry";

    public static final int __ENTITY_ID = 4;

    public static final String __DB_NAME = "PlayEntry";

    public static final Class<PlayEntry> __ENTITY_CLASS = PlayEntry.class;

    /**
     * Hands ObjectBox a way to open a PlayEntryCursor within a transaction.
     */
    public static final CursorFactory<PlayEntry> __CURSOR_FACTORY = new PlayEntryCursor.PlayEntryCursorFactory();

    @Internal
    static final PlayEntryIdGetter idGetter = new PlayEntryIdGetter();

    /**
     * Declared ahead of the properties because each Property is built with this instance as owner,
     * and static initializers run top to bottom.
     */
    public static final PlayEntry_ __INSTANCE = new PlayEntry_();

    public static final Property<PlayEntry> date = new Property<>(__INSTANCE, 0, 1, Date.class, "date");
    /**
     * Typed Boolean, not boolean, matching the nullable field that the cursor stores as 0 or 1.
     */
    public static final Property<PlayEntry> isHost = new Property<>(__INSTANCE, 1, 2, Boolean.class, "isHost");
    public static final Property<PlayEntry> subtitle = new Property<>(__INSTANCE, 2, 3, String.class, "subtitle");

    /**
     * The id property, flagged true; PlayEntry assigns its value from the url hash.
     */
    public static final Property<PlayEntry> id = new Property<>(__INSTANCE, 3, 4, long.class, "id", true, "id");

    public static final Property<PlayEntry> url = new Property<>(__INSTANCE, 4, 5, String.class, "url");

    /**
     * Ordered by ordinal, date 0 through url 4.
     */
    @SuppressWarnings("unchecked") public static final Property<PlayEntry>[] __ALL_PROPERTIES = new Property[] {
            date, isHost, subtitle, id, url
    };

    public static final Property<PlayEntry> __ID_PROPERTY = id;

    @Override
    public String getEntityName()
    {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId()
    {
        // Literal 4, the same as __ENTITY_ID.
        return 4;
    }

    @Override
    public Class<PlayEntry> getEntityClass()
    {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName()
    {
        return __DB_NAME;
    }

    @Override
    public Property<PlayEntry>[] getAllProperties()
    {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PlayEntry> getIdProperty()
    {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<PlayEntry> getIdGetter()
    {
        return idGetter;
    }

    @Override
    public CursorFactory<PlayEntry> getCursorFactory()
    {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class PlayEntryIdGetter implements IdGetter<PlayEntry>
    {
        /**
         * Reads the field directly; PlayEntryCursor calls this and getId forwards to it.
         */
        public long readId(PlayEntry object)
        {
            return object.id;
        }

        @Override
        public long getId(PlayEntry object)
        {
            return readId(object);
        }
    }
}
