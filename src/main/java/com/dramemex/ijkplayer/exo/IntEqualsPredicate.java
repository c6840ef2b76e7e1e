/*
 * Predicate matching an Integer element equal to the stored int, used by IjkExoSupport to test
 * content types.
 */
package com.dramemex.ijkplayer.exo;

import com.annimon.stream.function.Predicate;

/*package*/ final class IntEqualsPredicate implements Predicate {

    private final int value;

    /*package*/ IntEqualsPredicate(int value) {
        this.value = value;
    }

    @Override
    public boolean test(Object t) {
        return IjkExoSupport.intEquals(value, (Integer) t);
    }

}
