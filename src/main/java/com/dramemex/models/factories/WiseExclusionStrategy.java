/*
 * Gson exclusion rule that, unless keepAll is set, leaves out fields named groups or stations so
 * only a playlist's header fields are written or read.
 */
package com.dramemex.models.factories;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.annotations.SerializedName;

public class WiseExclusionStrategy implements ExclusionStrategy {
    private boolean keepAll;

    public WiseExclusionStrategy(boolean keepAll) {
        this.keepAll = keepAll;
    }

    @Override
    public boolean shouldSkipClass(Class<?> c) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        if (keepAll) {
            return false;
        }

        SerializedName serialized = f.getAnnotation(SerializedName.class);
        // The serialized name is checked first, so a field renamed to "stations" by the annotation
        // is skipped even if its Java name differs.
        String field = (serialized != null) ? serialized.value() : f.getName();

        return (field.equals("groups") || field.equals("stations"));
    }

}
