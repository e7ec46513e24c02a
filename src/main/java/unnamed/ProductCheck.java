package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * The free-colour works saved by the finger-paint screen, one picture per line drawing in
 * getExternalFilesDir("ColorFy") under the drawing's file name (e.g. "animal_1.png").
 */
public class ProductCheck {

    private static File savedFile(Context context, String fileName) {
        return new File(context.getExternalFilesDir("ColorFy"), fileName);
    }

    /**
     * Whether the drawing has a saved coloured copy.
     */
    public static boolean isOwned(Context context, String fileName) {
        return savedFile(context, fileName).isFile();
    }

    /**
     * The saved copy's absolute path, or null when there is none.
     */
    public static String getLocalPath(Context context, String fileName) {
        File file = savedFile(context, fileName);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /**
     * Whether the picture was unlocked by a purchase or a reward. Neither service exists in this
     * build (see AdHelper), so nothing is unlocked.
     */
    public static boolean isUnlocked(Context context, String path) {
        return false;
    }

    /**
     * The saved works, newest first, or null when the folder can't be read.
     */
    public static ArrayList<String> getImagePaths(Context context) {
        try {
            File dir = context.getExternalFilesDir("ColorFy");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return ImageFileUtils.listFilesSortedByDate(dir.getAbsolutePath());
        } catch (Exception e) {
            return null;
        }
    }

    public static void deleteImage(String fileName, Context context) {
        FileUtils.deleteFile(savedFile(context, fileName));
    }
}
