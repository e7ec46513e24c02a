/*
 * Manages painted images in two app-specific folders, TemplateDoneBitmap and
 * TemplateHandledBitmap. It saves JPEGs whose names end with the image name plus
 * "&paint_color.jpg", and finds, lists (newest first) and deletes them by that suffix. It also
 * exports a bitmap to public DCIM storage, in the Camera folder on Xiaomi devices and PaintColor
 * otherwise, and then requests a media scan. From API 29 the export goes through MediaSaver; below
 * that it writes the file directly. shareImage opens a send chooser for a file. Most methods
 * swallow exceptions, and the lookup methods return null on failure.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.talriren.color.paint.number.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ImageFileUtils {

   /**
    * Computed when the class loads; only the pre-API-29 export path in saveToGallery reads it.
    */
   public static final String paintColorDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "PaintColor" + File.separator;

   /**
    * Deletes every file whose name ends with the suffix; for "cat", a file named
    * "5$t*bobcat&paint_color.jpg" also matches, because only the end of the name is compared.
    */
   public static void deleteDoneImages(String imgName, Context context) {
      try {
         // getExternalFilesDir returns null when external storage is unavailable; the resulting
         // exception is swallowed by the empty catch.
         String path = context.getExternalFilesDir("TemplateDoneBitmap").getAbsolutePath();
         File imgFile = new File(path);
         if (!imgFile.exists()) {
            imgFile.mkdirs();
         }

         File[] files = imgFile.listFiles();
         // An empty or unreadable folder skips filtering, so nothing is deleted.
         if (files != null && files.length > 0) {
            final String suffix = imgName + "&paint_color.jpg";
            List imgNameList = FileUtils.listFilesWithFilter(imgFile.getAbsolutePath(), new IGetFileFilter() {

               public boolean getFilter(File file) {
                  return file.getName().endsWith(suffix);
               }
            }, false);

            for(int i = 0; i < imgNameList.size(); ++i) {
               FileUtils.deleteFile((File) imgNameList.get(i));
            }
         }
      } catch (Exception e) {
      }

   }

   /**
    * Same as deleteDoneImages, but for the TemplateHandledBitmap folder.
    */
   public static void deleteHandledImages(String imgName, Context context) {
      try {
         String path = context.getExternalFilesDir("TemplateHandledBitmap").getAbsolutePath();
         File imgFile = new File(path);
         if (!imgFile.exists()) {
            imgFile.mkdirs();
         }

         File[] files = imgFile.listFiles();
         if (files != null && files.length > 0) {
            final String suffix = imgName + "&paint_color.jpg";
            List imgNameList = FileUtils.listFilesWithFilter(imgFile.getAbsolutePath(), new IGetFileFilter() {

               public boolean getFilter(File file) {
                  return file.getName().endsWith(suffix);
               }
            }, false);

            for(int i = 0; i < imgNameList.size(); ++i) {
               FileUtils.deleteFile((File) imgNameList.get(i));
            }
         }
      } catch (Exception e) {
      }

   }

   /**
    * Returns an empty list for an empty folder and null if anything throws.
    */
   public static ArrayList<String> getDoneBitmapPaths(Context context) {
      try {
         String path = context.getExternalFilesDir("TemplateDoneBitmap").getAbsolutePath();
         File imgFile = new File(path);
         if (!imgFile.exists()) {
            imgFile.mkdirs();
         }

         return listFilesSortedByDate(imgFile.getAbsolutePath());
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Same as getDoneBitmapPaths, for the TemplateHandledBitmap folder.
    */
   public static ArrayList<String> getHandledBitmapPaths(Context context) {
      try {
         String path = context.getExternalFilesDir("TemplateHandledBitmap").getAbsolutePath();
         File imgFile = new File(path);
         if (!imgFile.exists()) {
            imgFile.mkdirs();
         }

         return listFilesSortedByDate(imgFile.getAbsolutePath());
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Has three outcomes: null if the folder is empty or an error occurs, "" if no file matches,
    * and otherwise the path of the first match in the order listFilesWithFilter returns.
    */
   public static String getDoneImagePath(String imgName, Context context) {
      try {
         String path = context.getExternalFilesDir("TemplateDoneBitmap").getAbsolutePath();
         File imgFile = new File(path);
         if (!imgFile.exists()) {
            imgFile.mkdirs();
         }

         File[] files = imgFile.listFiles();
         if (files == null || files.length <= 0) {
            return null;
         } else {
            final String suffix = imgName + "&paint_color.jpg";
            List imgNameList = FileUtils.listFilesWithFilter(imgFile.getAbsolutePath(), new IGetFileFilter() {

               public boolean getFilter(File file) {
                  return file.getName().endsWith(suffix);
               }
            }, false);
            return imgNameList != null && !imgNameList.isEmpty() ? ((File)imgNameList.get(0)).getAbsolutePath() : "";
         }
      } catch (Exception e) {
         return null;
      }
   }

   public static boolean isXiaomiDevice() {
      // An exact, case-sensitive match on the manufacturer string.
      return "Xiaomi".equals(Build.MANUFACTURER);
   }

    // Newest files first.
    public static ArrayList<String> listFilesSortedByDate(String filePath) {
        ArrayList<String> filePaths = new ArrayList();
        File f = new File(filePath);
        // Callers create the folder first; if listFiles still returns null, Arrays.sort throws,
        // and the callers' catch turns that into null.
        File[] files = f.listFiles();
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                long i = a.lastModified() - b.lastModified();
                // Compares by sign instead of casting the difference to int, so large gaps cannot
                // overflow; for a at 2000 and b at 1000, i is 1000, which returns -1 and puts a
                // first.
                return i > 0L ? -1 : (i == 0L ? 0 : 1);
            }

            public boolean equals(Object obj) {
                return true;
            }
        });

        for (int i = 0; i < files.length; ++i) {
            filePaths.add(files[i].getAbsolutePath());
        }

        return filePaths;
    }

    public static void saveToGallery(String svgName, Bitmap bitmap, Context pContext) {
        String path;
        // From API 29 the bitmap is handed to MediaSaver with a DCIM subfolder name, and path is
        // built only for the media scan.
        if (Build.VERSION.SDK_INT >= 29) {
            long d = TimeHelper.fromNow(TimeHelper.toMillis(1L, 86400000));
            String fileName;
            if (isXiaomiDevice()) {
                fileName = svgName + "_" + d + ".jpg";
                // Passing a compound type string to getExternalStoragePublicDirectory appends it,
                // giving DCIM/Camera/fileName.
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + fileName).getPath();
                MediaSaver.saveBitmap(pContext, bitmap, fileName, "Camera");
            } else {
                fileName = svgName + "_" + d + ".jpg";
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "PaintColor" + File.separator + fileName).getPath();
                MediaSaver.saveBitmap(pContext, bitmap, fileName, "PaintColor");
            }

            MediaSaver.scanFile(pContext.getApplicationContext(), path);
        } else {
            String fileName = svgName + "_" + TimeHelper.fromNow(TimeHelper.toMillis(1L, 86400000)) + ".jpg";
            // "mounted" equals Environment.MEDIA_MOUNTED; without mounted storage nothing is
            // written or scanned.
            if (Environment.getExternalStorageState().equals("mounted")) {
                String filePath;
                if (isXiaomiDevice()) {
                    String picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator;
                    filePath = picturePath;
                } else {
                    filePath = paintColorDir;
                }

                File imageFile = new File(filePath + fileName);

                try {
                    // Creates the parent folders and an empty file only when the file is missing;
                    // an existing file of the same name is overwritten by the stream.
                    if (!imageFile.exists()) {
                        imageFile.getParentFile().mkdirs();
                        imageFile.createNewFile();
                    }

                    // try-with-resources closes the stream even if compress throws; failures are
                    // swallowed, and the scan below still runs.
                    try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    }
                } catch (Exception e) {

                }

                MediaSaver.scanFile(pContext.getApplicationContext(), imageFile.getAbsolutePath());
            }

        }
    }

    /**
     * Writes a full-quality JPEG and returns its path even when writing failed, so the path may
     * not point at a real file.
     */
    public static String saveDoneImage(Bitmap bm, String svgName, String tag, Context pContext) {
        String fileFolderPath = pContext.getExternalFilesDir("TemplateDoneBitmap").getAbsolutePath();
        File f = new File(fileFolderPath);

        if (!f.exists()) {
            f.mkdirs();
        }

        // Time, tag and name are separated by $, * and &; for time 1700, tag "t" and name "cat"
        // this gives "1700$t*cat&paint_color.jpg", which the suffix lookups find under "cat".
        String fileName = System.currentTimeMillis() + "$" + tag + "*" + svgName + "&paint_color.jpg";
        File file = new File(f, fileName);
        FileOutputStream fOut = null;

        try {
            fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // The stream is closed in finally whether or not the write succeeded.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                }
            }

        }

        return file.getAbsolutePath();
    }

    /**
     * Same as saveDoneImage, but for the TemplateHandledBitmap folder.
     */
    public static String saveHandledImage(Bitmap bm, String svgName, String tag, Context pContext) {
        String fileFolderPath = pContext.getExternalFilesDir("TemplateHandledBitmap").getAbsolutePath();
        File f = new File(fileFolderPath);

        if (!f.exists()) {
            f.mkdirs();
        }

        String fileName = System.currentTimeMillis() + "$" + tag + "*" + svgName + "&paint_color.jpg";
        File file = new File(f, fileName);
        FileOutputStream fOut = null;

        try {
            fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                }
            }

        }

        return file.getAbsolutePath();
    }

    public static void shareImage(Context context, String filePath) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            File file = new File(filePath);
            Uri uri;
            // If the file is missing, the intent gets no stream extra, but the chooser is still
            // shown.
            if (file.exists() && file.isFile()) {
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.setType("image/*");
                    // From API 24, file URIs cannot be shared with other apps, so a FileProvider
                    // content URI with authority packageName + ".fileprovider" is used instead.
                    uri = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", new File(filePath));
                    intent.putExtra("android.intent.extra.STREAM", uri);
                } else {
                    intent.setType("image/*");
                    uri = Uri.fromFile(file);
                    intent.putExtra("android.intent.extra.STREAM", uri);
                }
            }

            intent.putExtra("android.intent.extra.SUBJECT", context.getResources().getString(R.string.share_subject));
            intent.putExtra("android.intent.extra.TEXT", "");
            // NEW_TASK is needed when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_subject)));
        } catch (Exception e) {
        }

    }
}
