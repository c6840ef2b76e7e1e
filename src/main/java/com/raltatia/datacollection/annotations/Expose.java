package com.raltatia.datacollection.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the types, members and constants that form the SDK's public surface.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Expose {
}
