/*
 * Most ownership methods return fixed answers. The file-backed ones resolve a name through
 * savedFile, so isOwned, getLocalPath and deleteImage all look at the same file. getImagePaths
 * lists the folder they share.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * Ownership of the paid templates ("prime" names) and products, the name lookup of the home
 * lists, and the free-colour works saved by the finger-paint screen, one picture per line drawing
 * in getExternalFilesDir("ColorFy") under the drawing's file name (e.g. "animal_1.png"). The store
 * that sells pictures and the rewards that unlock them are services that are not rebuilt: nothing
 * is ever bought or unlocked, so every ownership check answers "not owned".
 */
public class ProductCheck {

    /**
     * The name is used as a plain file name inside the ColorFy folder of the app's external files.
     */
    private static File savedFile(Context context, String fileName) {
        return new File(context.getExternalFilesDir("ColorFy"), fileName);
    }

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
        // An exact, case-sensitive match by equals; a null list throws.
        return names.contains(name);
    }

    /**
     * Whether the drawing has a saved coloured copy.
     */
    public static boolean isOwned(Context context, String fileName) {
        // isFile is false both for a missing path and for a folder of that name, so both count as
        // not owned.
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
     * The saved works, newest first, or null when the folder can't be read.
     */
    public static ArrayList<String> getImagePaths(Context context) {
        // A missing folder is created first, so a first start lists an empty folder instead of
        // failing. Any exception, including the one from a null external files folder, becomes
        // null.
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
