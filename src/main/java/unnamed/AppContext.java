/*
 * Returns the object PaintApplication.getInstance() gives back, which ActivityStarter and
 * BitmapUtil use to start activities and load resources.
 */
package unnamed;

import android.app.Application;

import com.talriren.color.paint.number.PaintApplication;

/**
 * The running application, for the helpers that are called without a Context.
 */
public class AppContext {

    public static Application get() {
        return PaintApplication.getInstance();
    }
}
