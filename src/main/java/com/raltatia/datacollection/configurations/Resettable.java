package com.raltatia.datacollection.configurations;

/**
 * Marks settings holders that can be loaded again.
 */
public interface Resettable {
}
