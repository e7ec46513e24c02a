/*
 * Sets the stored coin balance to 10, replacing any balance already saved.
 */
package unnamed;

import android.content.Context;

/**
 * First launch of the main screen: the coin balance starts at 10.
 */
public class FirstChooseHelper {

    public static void init(Context context) {
        ObjectProvider.get(context, CoinStore.class).setCoins(10);
    }
}
