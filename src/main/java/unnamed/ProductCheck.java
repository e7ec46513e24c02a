package unnamed;

import android.content.Context;

/**
 * Checks on the pictures the user has. verify runs before a free-colour work is saved; nothing in
 * the app shows a rule for it and the save goes on whatever it finds, so it checks nothing.
 */
public class ProductCheck {

    public static void verify(String imageName, Context context) {
    }
}
