package com.raltatia.datacollection.permissions;

/**
 * Answers a permission check with the platform's result code (0 granted, -1 denied, -2 denied by app op).
 */
public interface PermissionsEvaluator {
    int evaluatePermission(String permission);
}
