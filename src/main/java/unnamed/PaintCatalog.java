/*
 * Process-wide static state: a list of items and the one marked selected, which select sets by
 * matching key and name.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalog entries a paint screen can mark as the picture being painted. Nothing in the app adds
 * entries, so the list stays empty.
 */
public class PaintCatalog {

    public static final List<Item> items = new ArrayList<>();

    public static Item selected;

    /**
     * The context and value arguments are unused; when no item matches, selected keeps its
     * previous value, which is null at start.
     */
    public static void select(Context context, String key, String name, String value) {
        for (Item item : items) {
            // The loop does not stop at a match, so among items with the same key and name the
            // last one wins.
            if (item.getKey().equals(key) && item.getName().equals(name)) {
                selected = item;
            }
        }
    }

    public static class Item {
        private final String key;
        private final String name;
        private final String value;

        public Item(String key, String name, String value) {
            this.key = key;
            this.name = name;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
