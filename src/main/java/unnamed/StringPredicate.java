/*
 * Tests strings for equality with a fixed value, and a null input gives false.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class StringPredicate implements Predicate<String> {
    public final String value;

    public StringPredicate(String value) {
        this.value = value;
    }

    @Override
    public boolean test(String o) {
        return value.equals(o);
    }
}
