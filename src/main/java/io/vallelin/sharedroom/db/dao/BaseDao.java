package io.vallelin.sharedroom.db.dao;

/**
 * The base of the SDK's DAOs.
 */
public interface BaseDao {
}
