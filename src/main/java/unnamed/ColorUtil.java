/*
 * Converts colour codes with Color.parseColor and holds one static colour shared by everything in
 * the process.
 */
package unnamed;

import android.graphics.Color;

/**
 * Colour codes to colour ints, and the palette's last derived border colour.
 */
public class ColorUtil {

    /**
     * Static and 0 until set; set last wins across all callers.
     */
    public static int currentColor;

    public static int toColorInt(String colorCode) {
        // Takes "#rrggbb", "#aarrggbb" or a colour name; any other string makes parseColor throw.
        return Color.parseColor(colorCode);
    }

    public static void setCurrentColor(int color) {
        currentColor = color;
    }
}
