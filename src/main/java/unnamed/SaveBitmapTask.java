/*
 * Saves a drawing as a PNG in the activity's app-specific external files folder on a background
 * thread. When requested, it also writes a second copy, composited with an optional overlay, into
 * a public DCIM subfolder. doInBackground writes the private file first, and its finally block
 * builds the gallery copy by decoding that file. savedDir is set in the background and read by
 * onPostExecute to build the path passed to the listener. The listener must be set before
 * onPostExecute runs to hear the result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.garvarel.color.fy.controller.adapter.paint.FingerPaintActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class SaveBitmapTask extends AsyncTask<Void, Void, Boolean> {
    public Bitmap bitmap;
    public Bitmap overlay;
    public String fileName;
    public String savedDir;
    /**
     * Held weakly so the background work does not keep the activity alive; get() returns null once
     * the activity is collected.
     */
    public final WeakReference<FingerPaintActivity> activityRef;
    public OnSaveSuccessListener listener;
    public boolean saveToGallery;

    public SaveBitmapTask(Bitmap bitmap, Bitmap overlay, String fileName, FingerPaintActivity activity, boolean saveToGallery) {
        this.bitmap = bitmap;
        this.overlay = overlay;
        this.fileName = fileName;
        this.activityRef = new WeakReference<>(activity);
        this.saveToGallery = saveToGallery;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            FingerPaintActivity activity = activityRef.get();
            // A collected activity ends the task with false, so the listener receives null.
            if (activity == null) {
                return false;
            }

            // getExternalFilesDir can return null when storage is unavailable; the
            // NullPointerException that follows reaches the outer catch and the task returns
            // false.
            savedDir = activity.getExternalFilesDir("ColorFy").getAbsolutePath();

            File dir = new File(savedDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, fileName);

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                // This true stands only if the finally block below completes, because any
                // exception thrown there reaches the outer catch and replaces it with false.
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        // a failed close does not change the result
                    }
                }

                // the gallery copy is attempted whether or not the private save succeeded
                if (saveToGallery) {
                    // fileName must contain a dot: with none, sep is -1, substring throws, and the
                    // task returns false. For "pic.png", fileNameTMP is "pic".
                    int sep = fileName.lastIndexOf(".");
                    String fileNameTMP = fileName.substring(0, sep);
                    // The copy is rebuilt from the file just written; if that write failed,
                    // decodeFile returns null and getWidth throws into the outer catch, giving
                    // false.
                    Bitmap scaledOriginal = BitmapFactory.decodeFile(savedDir + File.separator + fileName);
                    Bitmap newbitmap = Bitmap.createBitmap(scaledOriginal.getWidth(),
                            scaledOriginal.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(newbitmap);

                    // The overlay is drawn second at the origin so it sits on top, unscaled; any
                    // part larger than the saved image is clipped by the canvas.
                    if (overlay != null) {
                        canvas.drawBitmap(scaledOriginal, 0, 0, null);
                        canvas.drawBitmap(overlay, 0, 0, null);
                    } else {
                        canvas.drawBitmap(scaledOriginal, 0, 0, null);
                    }

                    // send media
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On API 29 and later the copy goes through MediaSaver into a DCIM
                        // subfolder chosen by the device check, with no local catch, so an
                        // exception here turns the result into false.
                        String folderSaveName = "";

                        if (ImageFileUtils.isXiaomiDevice()) {
                            long millisTime = System.currentTimeMillis();
                            // A millisecond suffix gives each save its own name, so "pic" becomes
                            // "pic_" plus the current time plus ".png" and earlier gallery copies
                            // are not overwritten.
                            String newFileNameTMP = fileNameTMP + "_" + millisTime + ".png";

                            String folderSave = "DCIM" + File.separator + "Camera" + File.separator + newFileNameTMP;

                            folderSaveName = Environment.getExternalStoragePublicDirectory(folderSave).getPath();

                            if (!FileUtils.exists(folderSaveName)) {
                                FileUtils.mkdirs(folderSaveName);
                            }

                            MediaSaver.save(activityRef.get(), newbitmap, newFileNameTMP, "Camera");
                        } else {
                            long millisTime = System.currentTimeMillis();
                            String newFileNameTMP = fileNameTMP + "_" + millisTime + ".png";
                            String folderSave = "DCIM" + File.separator + "PaintColor" + File.separator + newFileNameTMP;

                            folderSaveName = Environment.getExternalStoragePublicDirectory(folderSave).getPath();
                            if (!FileUtils.exists(folderSaveName)) {
                                FileUtils.mkdirs(folderSaveName);
                            }

                            MediaSaver.save(activityRef.get(), newbitmap, newFileNameTMP, "PaintColor");
                        }


                        // folderSaveName is the path built by whichever branch ran above; the scan
                        // uses the activity's application context, so the activity must still be
                        // reachable here.
                        MediaSaver.scanFile(activityRef.get().getApplicationContext(), folderSaveName);
                    } else {
                        // Below API 29 the PNG is written directly to the public DCIM path with a
                        // stream and then scanned; failures here are swallowed, so the result set
                        // by the private save stands.
                        try {
                            String newFileName ="";
                            if (ImageFileUtils.isXiaomiDevice()) {
                                newFileName = Environment.getExternalStoragePublicDirectory("DCIM" + File.separator + "Camera" +
                                        File.separator + fileNameTMP + "_" + System.currentTimeMillis() + ".png").getPath();

                                if(!FileUtils.exists(newFileName)) {
                                    FileUtils.mkdirs(newFileName);
                                }

                                File outfile = new File(newFileName);
                                FileOutputStream outfileOut = new FileOutputStream(outfile);

                                newbitmap.compress(Bitmap.CompressFormat.PNG, 100, outfileOut);
                                outfileOut.close();
                                MediaSaver.scanFile(activityRef.get().getApplicationContext(), newFileName);
                            } else {
                                newFileName = Environment.getExternalStoragePublicDirectory("DCIM" + File.separator + "PaintColor" +
                                        File.separator + fileNameTMP + "_" + System.currentTimeMillis() + ".png").getPath();

                                if(!FileUtils.exists(newFileName)) {
                                    FileUtils.mkdirs(newFileName);
                                }

                                File outfile = new File(newFileName);
                                FileOutputStream outfileOut = new FileOutputStream(outfile);

                                newbitmap.compress(Bitmap.CompressFormat.PNG, 100, outfileOut);
                                outfileOut.close();
                                MediaSaver.scanFile(activityRef.get().getApplicationContext(), newFileName);
                            }
                        } catch (Exception exception) {
                            // the gallery copy is best effort
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        } catch (OutOfMemoryError error) {
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean isSucess) {
        // A real path is reported only for a true result with a live, non-finishing activity;
        // every other case reports null to the listener.
        if (isSucess) {
            super.onPostExecute(isSucess);

            FingerPaintActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                if (listener != null) {
                    listener.onSaveSuccess(savedDir + File.separator + fileName);
                    if (saveToGallery) {
                        // The toast sits inside the listener check, so it appears only when a
                        // listener is set.
                        ToastUtil.makeText(activity, "Saved to gallery", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (listener != null) {
                    listener.onSaveSuccess(null);
                }
            }
        } else {
            if (listener != null) {
                listener.onSaveSuccess(null);
            }
        }
    }

    /**
     * Callback for the task outcome: pathSave is the private PNG path on success and null
     * otherwise.
     */
    public interface OnSaveSuccessListener {
        void onSaveSuccess(String pathSave);
    }

    public void setOnSaveSuccessListener(OnSaveSuccessListener listener) {
        this.listener = listener;
    }
}
