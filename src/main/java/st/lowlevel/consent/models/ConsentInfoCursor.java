/*
 * ObjectBox cursor that writes ConsentInfo entities into the store. put flattens the entity's
 * fields into one native collect call, keyed by the property ids taken from ConsentInfo_, and then
 * stores the returned id back on the entity. The nested factory is what ConsentInfo_ hands to
 * ObjectBox so that it can create this cursor for a transaction.
 */
package st.lowlevel.consent.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class ConsentInfoCursor extends Cursor<ConsentInfo> {
    private static final ConsentInfo_.ConsentInfoIdGetter idGetter = ConsentInfo_.idGetter;

    private final static int dateId = ConsentInfo_.date.id;
    private final static int grantedId = ConsentInfo_.granted.id;
    private final static int keyId = ConsentInfo_.key.id;

    public ConsentInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ConsentInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ConsentInfo entity) {
        return idGetter.getInfoId(entity);
    }

    @Override
    public final long put(ConsentInfo entity) {
        String key = entity.key;
        // A null key passes property id 0 instead of keyId, so its value is not paired with a real
        // property.
        int __id3 = key != null ? keyId : 0;
        Date date = entity.date;
        int __id4 = date != null ? dateId : 0;
        // The date is stored as epoch milliseconds from getTime(), and a missing date sends 0 with
        // property id 0.
        long __id5 = __id4 != 0 ? date.getTime() : 0L;
        // granted is encoded as 1L for true and 0L for false.
        long __id6 = collect313311(cursor, entity.id, 3, __id3, key, 0, null, 0, null, 0, null, __id4, __id5, grantedId, entity.granted ? 1L : 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // The id returned by the store is written back, so the caller's object carries its stored
        // id.
        entity.id = __id6;
        return __id6;
    }

    @Internal
    static final class ConsentInfoCursorFactory implements CursorFactory<ConsentInfo> {
        @Override
        public Cursor<ConsentInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ConsentInfoCursor(tx, cursor, boxStore);
        }
    }
}
