package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Ownership of the paid templates ("prime" names) and products, the name lookup of the home
 * lists, and the check before a free-colour work is saved. The store that sells them is a service
 * that is not rebuilt: nothing is ever bought, so every ownership check answers "not owned".
 */
public class ProductCheck {

    /** Runs before a free-colour work is saved; nothing in the app shows a rule for it, and the
     * save goes on whatever it finds, so it checks nothing. */
    public static void verify(String imageName, Context context) {
    }

    public static boolean hasProduct(Context context, String productKey) {
        return false;
    }

    public static boolean hasItem(Context context, String name) {
        return false;
    }

    public static boolean isUnlocked(Context context, String key) {
        return false;
    }

    public static boolean isPurchased(Context context, String name) {
        return false;
    }

    public static boolean containsName(ArrayList<String> names, String name) {
        return names.contains(name);
    }
}
