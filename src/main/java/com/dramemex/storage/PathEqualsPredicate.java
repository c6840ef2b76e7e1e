/*
 * Predicate that matches values equal to one fixed path; StorageList.contains uses it to search
 * mapped paths.
 */
package com.dramemex.storage;

import com.annimon.stream.function.Predicate;

final class PathEqualsPredicate implements Predicate
{

    private final String value;

    private PathEqualsPredicate(String value)
    {
        this.value = value;
    }

    static Predicate of(String value)
    {
        return new PathEqualsPredicate(value);
    }

    @Override
    public boolean test(Object path)
    {
        return value.equals(path);
    }

}
