package unnamed;

public class HashCodeKeyFactory implements KeyFactory {

    @Override
    public String createKey(String stableId) {
        // Different ids can produce the same key. A null stableId throws NullPointerException.
        return String.valueOf(stableId.hashCode());
    }
}
