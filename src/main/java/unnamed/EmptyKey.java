/*
 * A stateless JsonElement with a shared INSTANCE: every EmptyKey equals every other, and all share
 * one hash code.
 */
package unnamed;

public final class EmptyKey extends JsonElement {
    public static final EmptyKey INSTANCE = new EmptyKey();

    @Deprecated public EmptyKey() {
    }


    /**
     * Equals since this class has no state
     */
    @Override public boolean equals(Object o) {
        return this == o || o instanceof EmptyKey;
    }

    @Override
    public int hashCode() {
        return EmptyKey.class.hashCode();
    }
}
