package com.raltatia.datacollection.utils;

/**
 * A table column: its name, its Java value type and the version that added it.
 */
public interface DbField {
    String getName();

    Class getType();

    int getVersion();
}
