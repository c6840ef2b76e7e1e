/*
 * Describes the MediaEntry entity to ObjectBox as entity id 2 with five properties, supplying the
 * Property objects for queries, the id getter and the cursor factory that MediaEntryCursor builds
 * on. Its property ids 1 to 5 match the MediaEntry block in MyObjectBox.buildModel.
 */
package com.dramemex.entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MediaEntry". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MediaEntry_ implements EntityInfo<MediaEntry>
{
    public static final String __ENTITY_NAME = "MediaEntry";

    public static final int __ENTITY_ID = 2;

    public static final String __DB_NAME = "MediaEntry";

    public static final Class<MediaEntry> __ENTITY_CLASS = MediaEntry.class;

    /**
     * ObjectBox opens MediaEntryCursor instances for a transaction through this factory.
     */
    public static final CursorFactory<MediaEntry> __CURSOR_FACTORY = new MediaEntryCursor.MediaEntryCursorFactory();

    @Internal
    static final MediaEntryIdGetter idGetter = new MediaEntryIdGetter();

    /**
     * Built before the properties below, because each Property takes this instance as its owner
     * and static fields initialize in order.
     */
    public static final MediaEntry_ __INSTANCE = new MediaEntry_();

    /**
     * Arguments are owner, ordinal, property id, Java type and name; the ordinal indexes
     * __ALL_PROPERTIES and the id is what MediaEntryCursor reads.
     */
    public static final Property<MediaEntry> duration = new Property<>(__INSTANCE, 0, 1, long.class, "duration");
    public static final Property<MediaEntry> lastModified =
            new Property<>(__INSTANCE, 1, 2, long.class, "lastModified");

    public static final Property<MediaEntry> title = new Property<>(__INSTANCE, 2, 3, String.class, "title");

    /**
     * Marked as the id property; MediaEntry sets its value itself from the path hash.
     */
    public static final Property<MediaEntry> id = new Property<>(__INSTANCE, 3, 4, long.class, "id", true, "id");

    public static final Property<MediaEntry> path = new Property<>(__INSTANCE, 4, 5, String.class, "path");

    /**
     * Array order follows the ordinals 0 to 4.
     */
    @SuppressWarnings("unchecked") public static final Property<MediaEntry>[] __ALL_PROPERTIES = new Property[] {
            duration, lastModified, title, id, path
    };

    public static final Property<MediaEntry> __ID_PROPERTY = id;

    @Override
    public String getEntityName()
    {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId()
    {
        // Literal 2, equal to __ENTITY_ID.
        return 2;
    }

    @Override
    public Class<MediaEntry> getEntityClass()
    {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName()
    {
        return __DB_NAME;
    }

    @Override
    public Property<MediaEntry>[] getAllProperties()
    {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MediaEntry> getIdProperty()
    {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MediaEntry> getIdGetter()
    {
        return idGetter;
    }

    @Override
    public CursorFactory<MediaEntry> getCursorFactory()
    {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id straight from the field; getId delegates to readId, which MediaEntryCursor
     * calls directly.
     */
    @Internal
    static final class MediaEntryIdGetter implements IdGetter<MediaEntry>
    {
        public long readId(MediaEntry object)
        {
            return object.id;
        }

        @Override
        public long getId(MediaEntry object)
        {
            return readId(object);
        }
    }
}
