package com.raltatia.datacollection.configurations;

/**
 * Holds local and remote id pairs; the caller compares them field by field.
 */
public class RemoteConfigIdComparer {

    int localMetaId;
    int remoteMetaId;

    int localConfigId;
    int remoteConfigId;

    String localCohortId;
    String remoteCohortId;

    private RemoteConfigIdComparer(Builder builder) {
        this.localMetaId = builder.localMetaId;
        this.remoteMetaId = builder.remoteMetaId;
        this.localConfigId = builder.localConfigId;
        this.remoteConfigId = builder.remoteConfigId;
        this.localCohortId = builder.localCohortId;
        this.remoteCohortId = builder.remoteCohortId;

    }

    /**
     * Unset fields keep the sentinels below, which match ConfigImpl's fallbacks, so two unset
     * sides compare equal.
     */
    public static class Builder {
        // -999 means server's metadata doesn't exist
        int localMetaId = -999;
        int remoteMetaId = -999;

        // -999 means server's configuration doesn't exist
        int localConfigId = -999;
        int remoteConfigId = -999;

        // "" means server's cohort id doesn't exist
        String localCohortId = "";
        String remoteCohortId = "";

        RemoteConfigIdComparer build() {
            return new RemoteConfigIdComparer(this);
        }
    }
}
