/*
 * Singleton whose reset deletes the app-specific external folder ResTemplateJson with all its
 * contents; getExternalFilesDir creates the folder if absent before it is deleted.
 */
package unnamed;

import android.content.Context;

/**
 * The painting data the app keeps between runs.
 */
public class PaintDataManager {
    private static final PaintDataManager INSTANCE = new PaintDataManager();

    public static PaintDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the category template lists saved by earlier runs (TemplateJsonStore), so the
     * bundled ones are read anew.
     */
    public void reset(Context context) {
        FileUtils.deleteDirectory(context.getExternalFilesDir("ResTemplateJson"));
    }
}
