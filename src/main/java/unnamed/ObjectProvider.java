/*
 * Each call builds a new CoinStore and casts it to the requested type; a type CoinStore is not
 * makes the cast throw ClassCastException.
 */
package unnamed;

import android.content.Context;

/**
 * Hands out the app's preference-backed stores. The coin store is the only one asked for, as
 * CoinStore or as its CoinPreferences interface; every instance reads and writes the same
 * SharedPreferences file.
 */
public class ObjectProvider {

    public static <T> T get(Context context, Class<T> type) {
        return type.cast(new CoinStore(context));
    }
}
