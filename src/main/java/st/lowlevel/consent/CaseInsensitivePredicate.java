/*
 * Wraps a fixed string as a stream predicate that accepts any value equal to it when letter case
 * is ignored.
 */
package st.lowlevel.consent;

import com.annimon.stream.function.Predicate;

final class CaseInsensitivePredicate implements Predicate {
    private final String expected;

    private CaseInsensitivePredicate(String expected) {
        this.expected = expected;
    }

    static Predicate of(String expected) {
        return new CaseInsensitivePredicate(expected);
    }

    @Override
    public boolean test(Object t) {
        // The tested value is cast to String, so a value of another type throws
        // ClassCastException.
        return expected.equalsIgnoreCase((String) t);
    }
}
