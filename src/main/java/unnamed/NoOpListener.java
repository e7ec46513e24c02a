/*
 * Static event and error callbacks whose bodies ignore their integer arguments.
 */
package unnamed;

public class NoOpListener {
    public static void onEvent(int event) {}

    public static void onError(int errorCode) {}
}
