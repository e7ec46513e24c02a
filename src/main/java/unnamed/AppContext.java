package unnamed;

import android.app.Application;

/**
 * The running application, for the helpers that are called without a Context.
 */
public class AppContext {

    public static Application get() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
