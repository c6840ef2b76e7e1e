/*
 * Describes the PlaybackState entity to ObjectBox: its database name, entity id, the three stored
 * properties (position, id, url), which one is the key, and how cursors are created and ids are
 * read. The overridden getters at the bottom just return the static constants, so the runtime and
 * queries share one set of Property objects through this class.
 */
package com.dramemex.entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PlaybackState_ implements EntityInfo<PlaybackState>
{
    public static final String __DB_NAME = "PlaybackState";
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "PlaybackState";
    public static final Class<PlaybackState> __ENTITY_CLASS = PlaybackState.class;
    public static final CursorFactory<PlaybackState> __CURSOR_FACTORY = new PlaybackStateCursor.PlaybackStateCursorFactory();
    @Internal
    static final PlaybackStateIdGetter __ID_GETTER = new PlaybackStateIdGetter();
    /**
     * Must be declared before the Property fields, because static fields are initialised in order
     * and each Property receives __INSTANCE; moved below them, the properties would receive null.
     */
    public final static PlaybackState_ __INSTANCE = new PlaybackState_();
    /**
     * Arguments are the owning info, the ordinal (its index in __ALL_PROPERTIES), the property id,
     * the Java type and the field name, so position is ordinal 0 with property id 1.
     */
    public static final Property<PlaybackState> position = new Property<>(__INSTANCE, 0, 1, int.class, "position");
    /**
     * The extra true flag marks id as the primary key, stored under the database name id.
     */
    public static final Property<PlaybackState> id = new Property<>(__INSTANCE, 1, 2, long.class, "id", true, "id");
    public static final Property<PlaybackState> url = new Property<>(__INSTANCE, 2, 3, String.class, "url");
    /**
     * Array order has to match the ordinals 0, 1 and 2 given above.
     */
    public static final Property<PlaybackState>[] __ALL_PROPERTIES = new Property[]{
        position,
        id,
        url
    };
    public static final Property<PlaybackState> __ID_PROPERTY = id;

    
    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<PlaybackState> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<PlaybackState>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PlaybackState> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PlaybackState> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<PlaybackState> getIdGetter() {
        return __ID_GETTER;
    }
    
    @Internal
    static final class PlaybackStateIdGetter implements IdGetter<PlaybackState> {
        
        @Override
        public long getId(PlaybackState object) {
            // Reads the public id field directly, so passing null throws NullPointerException.
            return object.id;
        }
    }
}
