package com.dramemex.entities;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the binary store model; entity, property and index ids must stay stable across builds or
 * existing data no longer maps.
 */
public class MyObjectBox
{
    private static byte[] buildModel()
    {
        ModelBuilder modelBuilder = new ModelBuilder();

        // Last ids must be at least the highest id used below, so new entities or indexes get
        // fresh numbers; PlayEntry holds entity 4 and index 4.
        modelBuilder.lastEntityId(4, 7506984418538593636L);
        modelBuilder.lastIndexId(4, 6112344664311163527L);
        // No relations are declared, so the relation counter stays at zero.
        modelBuilder.lastRelationId(0, 0L);

        // Inits for entity "Bookmark"
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Bookmark");
        entityBuilder.id(1, 1813092803948864031L).lastPropertyId(4, 7598229159846221568L);

        // Inits for @Entity annotation
        entityBuilder.flags(1);

        // Inits for property "date"
        entityBuilder.property("date", 10).id(1, 230596497058456715L);

        // Inits for property "title"
        entityBuilder.property("title", 9).id(2, 1397153057903874807L);

        // Inits for property "id"
        entityBuilder.property("id", 6).id(3, 5319770564407340905L).flags(1);
        // Indexed url, backing the @Index on Bookmark.url with index id 1.
        entityBuilder.property("url", 9)
                .id(4, 7598229159846221568L)
                .flags(2048)
                .indexId(1, 6457362588770018941L);

        entityBuilder.entityDone();
        // Inits for entity "MediaEntry"
        ModelBuilder.EntityBuilder entityBuilder2 = modelBuilder.entity("MediaEntry");
        entityBuilder2.id(2, 3961452806680540547L).lastPropertyId(5, 6703913290547048824L);

        // Inits for @Entity annotation
        entityBuilder2.flags(1);

        // Inits for property "duration"
        entityBuilder2.property("duration", 6).id(1, 4471704224900051105L).flags(4);

        // Inits for property "lastModified"
        entityBuilder2.property("lastModified", 6).id(2, 5110875858554509650L).flags(4);

        // Inits for property "title"
        entityBuilder2.property("title", 9).id(3, 5747560427965464048L);

        // Inits for property "id"
        entityBuilder2.property("id", 6).id(4, 8684259138231724353L).flags(129);
        entityBuilder2.property("path", 9)
                .id(5, 6703913290547048824L)
                .flags(2048)
                .indexId(2, 6184932669554277477L);

        entityBuilder2.entityDone();
        // Inits for entity "PlaybackState"
        ModelBuilder.EntityBuilder entityBuilder3 = modelBuilder.entity("PlaybackState");
        entityBuilder3.id(3, 3049092652863690820L).lastPropertyId(3, 5523318534867291869L);

        // Inits for @Entity annotation
        entityBuilder3.flags(1);

        // Inits for property "position"
        entityBuilder3.property("position", 5).id(1, 2616249984600745774L).flags(4);

        // Inits for property "id"
        entityBuilder3.property("id", 6).id(2, 641856728115200662L).flags(1);
        entityBuilder3.property("url", 9)
                .id(3, 5523318534867291869L)
                .flags(2048)
                .indexId(3, 7617942718075366880L);

        entityBuilder3.entityDone();
        // Inits for entity "PlayEntry"
        ModelBuilder.EntityBuilder entityBuilder4 = modelBuilder.entity("PlayEntry");
        entityBuilder4.id(4, 7506984418538593636L).lastPropertyId(5, 8554378980697480469L);

        // Inits for @Entity annotation
        entityBuilder4.flags(1);

        // Inits for property "date"
        entityBuilder4.property("date", 10).id(1, 1010026703266187972L);

        // Inits for property "isHost"
        entityBuilder4.property("isHost", 1).id(2, 8177469882174551821L).flags(2);

        // Inits for property "subtitle"
        entityBuilder4.property("subtitle", 9).id(3, 5405476367480681112L);

        // Inits for property "id"
        entityBuilder4.property("id", 6).id(4, 4188446266861768913L).flags(129);
        entityBuilder4.property("url", 9)
                .id(5, 8554378980697480469L)
                .flags(2048)
                .indexId(4, 6112344664311163527L);

        entityBuilder4.entityDone();

        return modelBuilder.build();
    }

    /**
     * Registers all four entities against the model; each one listed must have matching ids in
     * buildModel.
     */
    public static BoxStoreBuilder builder()
    {
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModel());
        builder.entity(Bookmark_.__INSTANCE);
        builder.entity(MediaEntry_.__INSTANCE);
        builder.entity(PlaybackState_.__INSTANCE);
        builder.entity(PlayEntry_.__INSTANCE);

        return builder;
    }
}
