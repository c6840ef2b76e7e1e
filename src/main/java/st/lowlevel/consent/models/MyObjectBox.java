/*
 * Builds the ObjectBox schema for ConsentInfo as a serialized model and wraps it in a
 * BoxStoreBuilder, with the ConsentInfo_ metadata registered. The entity, property and index ids
 * here must match those in ConsentInfo_, because ConsentInfoCursor writes values by those property
 * ids.
 */
package st.lowlevel.consent.models;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    private static byte[] buildModel() {
        ModelBuilder modelBuilder = new ModelBuilder();

        // Records the highest entity, index and relation ids in use, each with its unique id; no
        // relations exist, so the relation values are 0.
        modelBuilder.lastEntityId(1, 5796608124851472666L).lastIndexId(1, 7881923433015918088L).lastRelationId(0, 0L);

        ModelBuilder.EntityBuilder __entity_ConsentInfo = modelBuilder.entity("ConsentInfo");
        __entity_ConsentInfo.id(1, 5796608124851472666L).lastPropertyId(4, 1241847287010988536L);

        __entity_ConsentInfo.flags(1);
        __entity_ConsentInfo.property("date", 10).id(1, 7532102666315945357L);
        __entity_ConsentInfo.property("granted", 1).id(2, 8546014332807008892L).flags(4);
        // The key property carries index id 1, which backs the @Index annotation on
        // ConsentInfo.key.
        __entity_ConsentInfo.property("key", 9).id(3, 4852384244856034309L).flags(2048).indexId(1, 7881923433015918088L);
        __entity_ConsentInfo.property("id", 6).id(4, 1241847287010988536L).flags(129);
        __entity_ConsentInfo.entityDone();

        return modelBuilder.build();
    }

    public static BoxStoreBuilder builder() {
        // The builder is returned without being built, so configuring it and calling build() are
        // left to the caller.
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModel());
        builder.entity(ConsentInfo_.__INSTANCE);
        return builder;
    }
}
