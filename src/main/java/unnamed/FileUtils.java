/*
 * Static wrappers that give file operations the app's own names. Most forward to utilcode's
 * FileUtils, written fully qualified because it shares this class's simple name.
 */
package unnamed;

import java.io.File;
import java.util.List;

/**
 * File helpers over utilcode's FileUtils.
 */
public class FileUtils {

    public static boolean isFileExists(File file) {
        return com.blankj.utilcode.util.FileUtils.isFileExists(file);
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * Makes the folder the file at this path goes into.
     */
    public static boolean mkdirs(String filePath) {
        // Only the parent of filePath is created, because the last segment counts as a file name;
        // a folder path leaves that folder itself uncreated.
        return com.blankj.utilcode.util.FileUtils.createOrExistsDir(new File(filePath).getParentFile());
    }

    public static boolean deleteFile(String path) {
        return com.blankj.utilcode.util.FileUtils.delete(path);
    }

    public static boolean deleteFile(File file) {
        return com.blankj.utilcode.util.FileUtils.delete(file);
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static boolean deleteDirectory(File dir) {
        // The same utilcode call as deleteFile(File); utilcode's delete removes folders as well as
        // files.
        return com.blankj.utilcode.util.FileUtils.delete(dir);
    }

    public static List<File> listFiles(String dirPath) {
        return com.blankj.utilcode.util.FileUtils.listFilesInDir(dirPath);
    }

    public static List<File> listFilesWithFilter(String dirPath, IGetFileFilter filter, boolean recursive) {
        // The method reference adapts IGetFileFilter to utilcode's filter type; recursive makes
        // the listing descend into subfolders too.
        return com.blankj.utilcode.util.FileUtils.listFilesInDirWithFilter(dirPath, filter::getFilter, recursive);
    }
}
