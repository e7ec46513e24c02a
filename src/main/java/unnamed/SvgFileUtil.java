/*
 * Two halves share one folder layout. unzip and unzipPng write a picture's files into a folder
 * named after it through unzipTo, and openSvg later finds the .svg in the svgUnzip folder of that
 * name. Every method reports failure by returning null instead of throwing.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloaded pictures on the device. A picture's zip is unpacked into
 * getExternalFilesDir("svgUnzip")/<name>/ (its texture zip into
 * getExternalFilesDir("templatePng")/<pngName>/), and openSvg reads the picture back by name.
 * <p>
 * The paint screens read an SVG in this plain subset (the same for bundled res/raw/<name>.svg):
 * UTF-8, one {@code <title>} naming the picture (it keys the saved progress) before the paths, and
 * {@code <path>} elements whose attributes are read by position. A path with exactly three
 * attributes is a region: first the colour as "<any word> #rrggbb" (seven characters; for a
 * texture picture a file name such as "t_a.png"), then the path data (M L H V C S Q T A Z), then a
 * tag "<x>_<y>_<size>" giving the anchor of the region's number and its text size in SVG units,
 * unique per region. A path with two attributes ("<any word> <any word>", path data) is an outline
 * drawn in black. Other elements and attributes (viewBox, transform, style) are ignored; the
 * picture is drawn from x = 0, y = 0 and scaled to the view width, so it should be about square.
 */
public class SvgFileUtil {

    /**
     * Unpacks the zip and returns the folder it went into, or null when it could not.
     */
    public static String unzip(Context context, String zipPath, String name) {
        // The name becomes a folder under svgUnzip, so a second zip with the same name overwrites
        // files of the first.
        return unzipTo(zipPath, new File(context.getExternalFilesDir("svgUnzip"), name));
    }

    public static String unzipSvg(Context context, String zipPath, String name) {
        return unzip(context, zipPath, name);
    }

    public static String unzipPng(Context context, String zipPath, String pngName) {
        return unzipTo(zipPath, new File(context.getExternalFilesDir("templatePng"), pngName));
    }

    /**
     * The picture unpacked for this name, read into memory so that reset() goes back to its
     * start; null when there is none.
     */
    public static InputStream openSvg(Context context, String name) {
        // listFiles is null when the folder is missing or unreadable, which falls through to the
        // final null.
        File[] files = new File(context.getExternalFilesDir("svgUnzip"), name).listFiles();
        if (files != null) {
            for (File file : files) {
                // The first .svg in listFiles order is used, and that order is not defined, so a
                // folder with several gives no fixed choice.
                if (file.getName().endsWith(".svg")) {
                    try (InputStream in = new FileInputStream(file)) {
                        // Buffering the whole file lets the caller mark and reset the stream,
                        // which a FileInputStream does not support, and it closes the file at
                        // once.
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        copy(in, out);
                        return new ByteArrayInputStream(out.toByteArray());
                    } catch (IOException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private static String unzipTo(String zipPath, File dir) {
        // A null path returns null before any folder is created.
        if (zipPath == null) {
            return null;
        }
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            // The target folder is made first, so even an empty zip returns a valid folder path.
            dir.mkdirs();
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A zip may list files without their folder entries, so parent folders are made
                // for every file.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // copy stops at the end of the current entry, because ZipInputStream.read
                    // returns -1 there and not only at the end of the archive.
                    copy(zip, out);
                }
            }
            return dir.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
