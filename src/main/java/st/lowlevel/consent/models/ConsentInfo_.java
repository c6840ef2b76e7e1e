/*
 * Metadata that ObjectBox uses to map ConsentInfo to its database entity. It names the entity,
 * declares the four properties with their ordinals and property ids, marks id as the primary key,
 * and supplies the cursor factory and id getter. ConsentInfoCursor reads its property ids and its
 * id getter from here, and MyObjectBox registers __INSTANCE with the store builder. The property
 * ids here must agree with those declared in MyObjectBox's model.
 */
package st.lowlevel.consent.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class ConsentInfo_ implements EntityInfo<ConsentInfo> {
    // ObjectBox internal entity details
    public static final String __DB_NAME = "ConsentInfo";
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "ConsentInfo";
    public static final Class<ConsentInfo> __ENTITY_CLASS = ConsentInfo.class;
    public static final CursorFactory<ConsentInfo> __CURSOR_FACTORY = new ConsentInfoCursor.ConsentInfoCursorFactory();
    @Internal
    static final ConsentInfoIdGetter idGetter = new ConsentInfoIdGetter();

    /**
     * __INSTANCE must be initialized before the Property fields below, which pass it as their
     * entity, because static initializers run in textual order.
     */
    public final static ConsentInfo_ __INSTANCE = new ConsentInfo_();

    /**
     * The arguments are the ordinal, the property id (matching MyObjectBox), the Java type and the
     * name.
     */
    public final static Property<ConsentInfo> date = new Property<>(__INSTANCE, 0, 1, Date.class, "date");
    public final static Property<ConsentInfo> granted = new Property<>(__INSTANCE, 1, 2, boolean.class, "granted");
    public final static Property<ConsentInfo> key = new Property<>(__INSTANCE, 2, 3, String.class, "key");
    /**
     * The extra true and "id" arguments mark this property as the primary key, with the database
     * name id.
     */
    public final static Property<ConsentInfo> id = new Property<>(__INSTANCE, 3, 4, long.class, "id", true, "id");

    /**
     * The array order follows the ordinals 0 to 3 given above.
     */
    public final static Property<ConsentInfo>[] __ALL_PROPERTIES = new Property[]{
            date,
            granted,
            key,
            id
    };

    public final static Property<ConsentInfo> __ID_PROPERTY = id;

    @Override
    public Class<ConsentInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<ConsentInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ConsentInfo> getIdGetter() {
        return idGetter;
    }

    @Override
    public Property<ConsentInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<ConsentInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Internal
    static final class ConsentInfoIdGetter implements IdGetter<ConsentInfo> {
        @Override
        public long getId(ConsentInfo object) {
            return getInfoId(object);
        }

        /**
         * Reads the field directly; ConsentInfoCursor calls this typed method, while ObjectBox
         * goes through getId.
         */
        public long getInfoId(ConsentInfo entity) {
            return entity.id;
        }
    }
}
