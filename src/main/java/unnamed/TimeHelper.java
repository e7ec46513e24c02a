/*
 * Both methods work in milliseconds as long. toMillis multiplies in long arithmetic, so (3, 60000)
 * gives 180000 without int overflow.
 */
package unnamed;

/**
 * Time spans in milliseconds.
 */
public class TimeHelper {

    /**
     * timeSpan units of unit milliseconds each, e.g. (1, 86400000) is one day.
     */
    public static long toMillis(long timeSpan, int unit) {
        return timeSpan * unit;
    }

    /**
     * The time that lies millis milliseconds from now.
     */
    public static long fromNow(long millis) {
        return System.currentTimeMillis() + millis;
    }
}
