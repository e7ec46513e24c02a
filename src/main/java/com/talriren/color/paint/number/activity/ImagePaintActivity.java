/*
 * Runs a paint-by-number screen. It gets an SVG picture from a download, from the app's local
 * files or from a raw resource, parses its path colors, restores saved progress and fills a
 * horizontal list with the colors still left to paint. The SVG view reports each fill, each
 * percentage change and each exit through the listener set in initWorkers; those callbacks update
 * the counters and drop finished colors from the list. On finish or exit they queue work on a
 * background HandlerThread, which deletes older images and then posts a capture-and-save step back
 * through mainHandler. Paths, unzip folder and percentage go back to the caller as the activity
 * result, and button handlers add coin-bought tint hints, rating, gallery saving and sharing.
 */
package com.talriren.color.paint.number.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.talriren.color.paint.number.R;
import com.talriren.color.paint.number.adapter.TextureRecyclerAdapter;
import com.talriren.color.paint.number.view.ImageSvgView;
import com.umeng.analytics.MobclickAgent;
import com.yiwent.viewlib.ShiftyTextview;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.AdManager;
import unnamed.BitmapUtils;
import unnamed.CoinChangeEvent;
import unnamed.CoinPreferences;
import unnamed.CustomToast;
import unnamed.DisplayUtils;
import unnamed.CacheResponse;
import unnamed.ColorStorage;
import unnamed.DownloadInfo;
import unnamed.DownloadTask;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileDownloadCallback;
import unnamed.HttpRequest;
import unnamed.IdUtils;
import unnamed.ImageFileUtils;
import unnamed.JsonUtil;
import unnamed.MusicPlayer;
import unnamed.NetworkUtils;
import unnamed.PaintRegion;
import unnamed.PreferenceBinder;
import unnamed.RateHelper;
import unnamed.ScreenUtils;
import unnamed.UiUtils;
import unnamed.VibratorUtils;
import unnamed.SvgFileUtil;

/**
 * Most fields are shared by the callbacks, so loading follows one order: parseSvgXml (inside
 * loadRegions) fills title and colorIdList, initSelectedList fills colorDoneMap, loadRegions
 * builds regionList, svgView.load draws, and initWorkers attaches the listener, which needs
 * svgView already assigned.
 */
public class ImagePaintActivity extends AppCompatActivity {

    public String paintPath;
    public RelativeLayout paintToolsRl;
    public MusicPlayer musicPlayer;
    public CoinPreferences coinManager;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Screen width in pixels; it is passed to svgView.load and also sets the top offset of the
     * square crop taken from captures.
     */
    public int screenWidth;
    public boolean rewardShown = false;
    public boolean adDialogShown = false;
    /**
     * Replaced by a new Dialog each time showTintRewardDialog runs; the close button dismisses
     * whichever dialog was built last.
     */
    public Dialog tintDialog;
    public boolean tintDialogShowing;
    /**
     * Every parsed path color in document order, with duplicates kept at the moment of parsing.
     */
    public List<String> colorValueList;
    /**
     * Distinct colors after IdUtils.removeDuplicates; the index i of a color gives it the number
     * label i + 1 in loadRegions.
     */
    public List<String> colorIdList;
    /**
     * Colors not yet finished, in the same order as the recycler rows, so a list index and an
     * adapter position name the same color and removals must touch both.
     */
    public ArrayList<PaintRegion> regionList;
    public String paintName;//用来区分涂色文件的名字
    /**
     * Used as the count shown for the selected color: set from svgView.getColorCount when a color
     * is chosen and lowered by one on each fill callback.
     */
    public int colorCount;//涂色的区域总数
    /**
     * Text of the SVG title element, set by parseSvgXml and used as the key for ColorStorage.
     */
    public String title = "";
    public TextureRecyclerAdapter textureAdapter;
    @BindView(R.id.anim_load_rl)
    public RelativeLayout animLoadRl;
    @BindView(R.id.bottom_content_fm)
    public RelativeLayout bottomContentFm;
    /**
     * Selected color and its row; selectedIndex tells the fill callback which row to remove once
     * that color is complete.
     */
    public String selectedColorId;
    public int selectedIndex;
    /**
     * Read from the stored JSON; when true the painting tools are hidden and the picture opens as
     * finished.
     */
    public boolean isDone;
    /**
     * Path of the finished image saved in this session; onShareClick prefers it over savedPath.
     */
    public String resultPath;
    @BindView(R.id.done_paint_rl)
    public RelativeLayout donePaintRl;
    @BindView(R.id.no_network_rl)
    public RelativeLayout noNetworkRl;
    @BindView(R.id.done_next_txt)
    public TextView doneNextTxt;
    /**
     * Runs on workerThread; message 1 handles a finished picture and message 2 saves an unfinished
     * one on exit.
     */
    public Handler workerHandler;
    /**
     * Created in initWorkers with the looper of the calling thread; the capture and all view
     * changes are posted through it.
     */
    public Handler mainHandler;
    public HandlerThread workerThread;
    @BindView(R.id.doneCancelImg)
    public AppCompatImageView doneCancelImg;
    /**
     * Copy of resultPath that the back and next handlers return once allDone is set.
     */
    public String homeDonePath = "";
    /**
     * File of a picture that was already finished before this screen opened, used by save and
     * share when no fresh capture exists.
     */
    public String savedPath;
    @BindView(R.id.on_back_btn)
    public AppCompatImageView onBackBtn;
    @BindView(R.id.no_network_text)
    public TextView noNetworkText;
    @BindView(R.id.paint_percentage_bar)
    public CircleProgressBar paintPercentageBar;
    @BindView(R.id.paintTintImg)
    public FrameLayout paintTintImg;
    @BindView(R.id.paint_ad_text)
    public TextView paintAdText;
    @BindView(R.id.paintTint_text)
    public TextView paintTintText;
    @BindView(R.id.cRecycler)
    public RecyclerView recyclerView;
    @BindView(R.id.resetImg)
    public AppCompatImageView resetImg;
    public ImageSvgView svgView;
    public String paintPercentage = "";
    /**
     * Screen height divided by width; 1.8 or more picks the tall layout in onCreate.
     */
    public float screenRatio;
    /**
     * Folder name of the unpacked SVG, sent back in every result intent.
     */
    public String svgUnzipPath;
    /**
     * Set when an SVG download succeeds; onOutside only sets a result when it is true.
     */
    public boolean hasResult;

    /**
     * Color to number of paths using it, counted before duplicates are removed; three paths where
     * two share a color give the counts 2 and 1.
     */
    public Map<String, Integer> colorCountMap;
    public HashMap<String, Integer> colorDoneMap;//判断是否完成
    @BindView(R.id.paintTint_png)
    public AppCompatImageView paintTintPng;
    public TextView colorCountText;
    /**
     * Set once the done animation starts; after that the back, next and hardware back handlers
     * return a done result instead of asking the view to exit.
     */
    public boolean allDone;

    /**
     * Full-size cropped capture of the finished picture, kept for onSaveClick and recycled in
     * onDestroy.
     */
    public Bitmap paintBitmap;
    /**
     * One-shot guards: doneSent lets message 2 be queued once and finishSent lets message 1 be
     * queued once, however often the view calls back.
     */
    public boolean doneSent = false;
    public boolean finishSent = false;


    /**
     * Only records RESULT_OK with the done flag, saved path, unzip folder and percentage;
     * finishing the activity is left to the back and next handlers.
     */
    public final void sendDoneResult(String resultPath) {
        Intent intent = new Intent();
        intent.putExtra("done", true);
        intent.putExtra("donePath", resultPath);
        intent.putExtra("svgUnzipPath", svgUnzipPath);
        intent.putExtra("paintPercentage", paintPercentage);
        setResult(RESULT_OK, intent);
    }

    /**
     * Like sendDoneResult but with "unDonePath" and an "edited" flag and no "done" extra, so the
     * caller can tell a partial save from a finished one.
     */
    public final void sendUnDoneResult(String undoneResultPath) {
        Intent intent = new Intent();
        intent.putExtra("unDonePath", undoneResultPath);
        intent.putExtra("paintPercentage", paintPercentage);
        intent.putExtra("svgUnzipPath", svgUnzipPath);
        intent.putExtra("edited", true);
        setResult(RESULT_OK, intent);
    }

    /**
     * Builds a new adapter over regionList on every call, so a second call, as after the PNG
     * download, replaces the adapter and attaches its listeners again through initListeners.
     */
    public final void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        textureAdapter = new TextureRecyclerAdapter(R.layout.paint_recycler_child_item, regionList, this);
        recyclerView.setAdapter(textureAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        textureAdapter.initAdapter();
        initListeners(ImagePaintActivity.this);
    }

    /**
     * Parsing comes first because it fills colorIdList, colorCountMap and, through
     * initSelectedList, colorDoneMap, which the loop below reads.
     */
    public final void loadRegions(InputStream svgInputStream) {
        parseSvgXml(svgInputStream);
        int colorDoneCount = 0;
        for (int i = 0; i < colorIdList.size(); i++) {
            String colorId = colorIdList.get(i);
            int colorTotalCount = colorCountMap.get(colorId);
            // A row is made only for a color with a done count that differs from its total.
            // Example: the third distinct color with 10 paths and 4 done gives a row labelled "3"
            // with 10 and 4; with 10 done it is left out.
            if ((colorDoneMap.get(colorId) != null) && (colorDoneMap != null)) {
                colorDoneCount = colorDoneMap.get(colorId);
                // The image folder name paintName + "_png" matches the folder that downloadPngZip
                // unpacks.
                PaintRegion regionColor = new PaintRegion(colorId, String.valueOf(i + 1), paintName + "_png", colorTotalCount, colorDoneCount);
                if (colorTotalCount != colorDoneCount) {
                    regionList.add(regionColor);
                }
            }
        }
        // The recycler is built after the loop so the adapter starts with the complete list.
        setupRecycler();
    }

    public final void initListeners(Context context) {
        // Tapping a row's color view highlights it, makes it the selected color and shows the
        // count the view reports for that color.
        textureAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            // Select the selected color
            if (id == R.id.colorVg) {
                textureAdapter.setSelectedPosition(position);
                if (regionList != null) {
                    selectedColorId = regionList.get(position).getColorId();
                    selectedIndex = position;
                    colorCount = svgView.getColorCount(selectedColorId);
                    colorCountText.setText(String.valueOf(colorCount));
                }
            }
        });

        // Hide the loading view once the color list is ready
        textureAdapter.setReadyListener(new TextureRecyclerAdapter.OnReadyListener() {
            @Override
            public void onReady() {
                animLoadRl.setVisibility(View.GONE);
                if (svgView != null) {
                    svgView.setLoading(false);
                }
            }
        });
    }

    /**
     * Reads the progress JSON stored under title, so it needs parseSvgXml to have set title and
     * colorIdList. It first sets up the screen and ad for a done or undone picture, then fills
     * colorDoneMap either with zeros or with the saved counts.
     */
    public final void initSelectedList() {
        String jsonResult = ColorStorage.load(title, this);
        isDone = JsonUtil.getBoolean(jsonResult, "isDone");
        if (isDone) {
            //Picture is done
            bottomContentFm.setVisibility(View.GONE);
            paintToolsRl.setVisibility(View.GONE);
            paintTintImg.setVisibility(View.GONE);
            resetImg.setVisibility(View.GONE);

            setLoadingState(true);
            // Finished pictures reuse the image saved earlier, which save and share fall back to
            // since no capture is taken here.
            savedPath = ImageFileUtils.getDoneImagePath(paintName, this);

            paintPercentageBar.setVisibility(View.INVISIBLE);
            onBackBtn.setVisibility(View.GONE);
            // The cancel image is shown only when the height-to-width ratio is below 1.8, the same
            // threshold onCreate uses to pick the layout. Example: 2340 / 1080 is about 2.17.
            if (screenRatio < 1.8f) {
                doneCancelImg.setVisibility(View.VISIBLE);
            }

            // A finished picture shows the interstitial without checking the intent extra, and the
            // time of each ad request is stored under "ad_ten_seconds".
            AdManager.showInterstitial(this, "home_to_paint");
            MobclickAgent.onEvent(this, "num_color_ad_show_style_p", "chaye");
            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("ad_ten_seconds", System.currentTimeMillis()).apply();
        } else {
            setLoadingState(false);
            paintTintImg.setVisibility(View.VISIBLE);

            // The extra defaults to true, so an intent that lacks it still shows the ad.
            boolean isFromHome = getIntent().getBooleanExtra("home_to_paint", true);
            if (isFromHome) {
                AdManager.showInterstitial(this, "home_to_paint");
                MobclickAgent.onEvent(this, "num_color_ad_show_style_p", "chaye");
                PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("ad_ten_seconds", System.currentTimeMillis()).apply();
            }
        }
        //Everything is new to initialize
        JSONArray jsonColor = JsonUtil.getJSONArray(jsonResult, "idArray", new JSONArray());
        // An empty "idArray" is taken as a first open: every color gets zero done, the record is
        // saved so later opens find it, and the method returns before reading "colorArray".
        if (jsonColor.length() == 0) {
            ArrayList<String> selectedPaintIdList = new ArrayList<>();
            for (int i = 0; i < colorIdList.size(); i++) {
                String colorId = colorIdList.get(i);
                colorDoneMap.put(colorId, 0);
            }
            ColorStorage.save(selectedPaintIdList, colorDoneMap, title, false, this);
            ColorStorage.load(title, this);
            return;
        }
        //Initialize the previous selection
        jsonColor = JsonUtil.getJSONArray(jsonResult, "colorArray", new JSONArray());
        // Each entry carries "colorId" and "colorNum"; an entry that raises JSONException is
        // skipped and the rest still load.
        for (int i = 0; i < jsonColor.length(); i++) {
            try {
                String colorId = jsonColor.getJSONObject(i).getString("colorId");
                // A four-character id is lengthened by repeating its last character three times,
                // so "#1a2" becomes "#1a2222", seven characters long.
                if (colorId.length() == 4) {
                    colorId = colorId + colorId.substring(colorId.length() - 1) + colorId.substring(colorId.length() - 1) + colorId.substring(colorId.length() - 1);
                }
                String colorDoneCount = jsonColor.getJSONObject(i).getString("colorNum");
                colorDoneMap.put(colorId, Integer.valueOf(colorDoneCount));
            } catch (JSONException e) {
            }
        }
    }


    /**
     * Sets up the worker thread and its messages, then attaches the listener through which the SVG
     * view drives the rest of the screen; svgView must be assigned before this runs.
     */
    public final void initWorkers() {
        mainHandler = new Handler();
        workerThread = new HandlerThread("handlerThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1://完成画画
                        // Old handled images for this picture are deleted on the worker thread
                        // before the new capture is saved.
                        ImageFileUtils.deleteHandledImages(paintName, ImagePaintActivity.this);
                        mainHandler.post(() -> {
                            try {
                                // The view is captured before the panels change, and the capture
                                // covers svgView alone.
                                Bitmap viewBitmap = DisplayUtils.captureView(svgView);
                                bottomContentFm.setVisibility(View.GONE);
                                paintToolsRl.setVisibility(View.GONE);
                                paintTintImg.setVisibility(View.GONE);
                                resetImg.setVisibility(View.GONE);
                                // The done panel slides up from one panel height below to its
                                // place while the progress bar and back button fade out.
                                ObjectAnimator doneSlideIn = ObjectAnimator.ofFloat(donePaintRl, "translationY", donePaintRl.getHeight(), 0f);
                                ObjectAnimator barFadeOut = ObjectAnimator.ofFloat(paintPercentageBar, "alpha", 1f, 0f);
                                ObjectAnimator backFadeOut = ObjectAnimator.ofFloat(onBackBtn, "alpha", 1f, 0f);
                                barFadeOut.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        paintPercentageBar.setVisibility(View.GONE);
                                    }
                                });
                                backFadeOut.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        onBackBtn.setVisibility(View.GONE);
                                    }
                                });
                                ObjectAnimator cancelFadeIn = ObjectAnimator.ofFloat(doneCancelImg, "alpha", 0f, 1f);
                                // Makes the done panel, and the cancel image for ratios below
                                // 1.8, visible when the fade begins, so they can be seen coming in.
                                backFadeOut.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        donePaintRl.setVisibility(View.VISIBLE);
                                        if (screenRatio < 1.8f) {
                                            doneCancelImg.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                AnimatorSet doneSet = new AnimatorSet();
                                // All four animations start together and each lasts 500 ms.
                                doneSet.play(barFadeOut).with(backFadeOut).with(cancelFadeIn).with(doneSlideIn);
                                doneSet.setDuration(500);
                                doneSet.start();
                                // Set before the save, so a back press during the save already
                                // returns the done result.
                                allDone = true;
                                int bitmapW = viewBitmap.getWidth();
                                try {
                                    // Crops a square as wide as the capture, starting screenWidth
                                    // / 5 from the top; at width 1080 that is a 1080 by 1080
                                    // square from y = 216. If the crop throws, the whole capture
                                    // is used.
                                    viewBitmap = BitmapUtils.crop(viewBitmap, 0, screenWidth / 5, bitmapW, bitmapW);
                                } catch (Exception e) {

                                }
                                // A copy of the cropped capture is kept in paintBitmap for saving
                                // to the gallery, while the saved file comes from a copy
                                // downscaled with factor 2.
                                paintBitmap = Bitmap.createBitmap(viewBitmap);
                                Bitmap doneBitmap = BitmapUtils.downscale(viewBitmap, 2);
                                resultPath = ImageFileUtils.saveDoneImage(doneBitmap, paintName, paintPercentage, ImagePaintActivity.this);
                                sendDoneResult(resultPath);
                                homeDonePath = resultPath;
                                MobclickAgent.onEvent(ImagePaintActivity.this, "num_color_finish_res_p", paintName);
                            } catch (Exception e) {
                            }
                        });
                        break;

                    // Same capture and crop as the finish case, but the image is made smaller
                    // again to 0.8 in each direction and saved as an unfinished picture.
                    case 2://退出时保存未涂完的图片
                        //Do the png file write work
                        ImageFileUtils.deleteHandledImages(paintName, ImagePaintActivity.this);
                        mainHandler.post(() -> {
                            try {
                                Bitmap viewBitmap = DisplayUtils.captureView(svgView);
                                int bitmapW = viewBitmap.getWidth();
                                try {
                                    viewBitmap = BitmapUtils.crop(viewBitmap, 0, screenWidth / 5, bitmapW, bitmapW);
                                } catch (Exception e) {

                                }
                                Bitmap pngBitmap = BitmapUtils.scale(BitmapUtils.downscale(viewBitmap, 2), 0.8f, 0.8f);
                                String undoneResultPath = ImageFileUtils.saveHandledImage(pngBitmap, paintName, paintPercentage, ImagePaintActivity.this);


                                sendUnDoneResult(undoneResultPath);
                                // The smaller bitmap is recycled once saved because nothing else
                                // keeps it.
                                pngBitmap.recycle();

                                // The result is set first and the screen finishes 300 ms later.
                                new Handler().postDelayed(ImagePaintActivity.this::finish, 300);

                                MobclickAgent.onEvent(ImagePaintActivity.this, "num_color_not_finish_res_p", paintName);

                            } catch (Exception e) {
                            }
                        });
                        break;
                }
            }
        };

        svgView.setOnColorListner(new ImageSvgView.ImageSvgListener() {
            @Override
            public void colorFillCounts(String colorId, int position) {
                // Moves the selected row's progress to the position reported by the view and shows
                // the count one lower.
                textureAdapter.setProgress(position);
                if (colorCountMap.get(colorId) != null) {
                    int colorTotalCount = colorCountMap.get(colorId);
                    colorCount = colorCount - 1;
                    colorCountText.setText(String.valueOf(colorCount));
                    // The selected color counts as complete when its total equals position - 1;
                    // for a color with 8 paths that is a callback with position 9.
                    if (colorTotalCount == position - 1) {
                        SharedPreferences defaultSharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(ImagePaintActivity.this);
                        // Vibration is on unless the "vibrate_control" preference was turned off.
                        boolean vibrateOpen1 = defaultSharedPreferences1.getBoolean("vibrate_control", true);
                        if (vibrateOpen1) {
                            VibratorUtils.vibrate(1L);
                        }
                        // Waits 200 ms before removing the finished row, then selects whatever row
                        // moved into the same index.
                        new Handler().postDelayed(() -> {
                            regionList.remove(selectedIndex);
                            textureAdapter.notifyItemRemoved(selectedIndex);
                            textureAdapter.setSelectedPosition(selectedIndex);
                            int positionNew = selectedIndex;
                            // Stops when no rows remain or the removed row was the last; with 3
                            // rows and selectedIndex 2, size becomes 2, equals the index, and the
                            // count is left unchanged.
                            if ((regionList.size() == 0) || (positionNew == regionList.size())) {
                                return;
                            }
                            String nextColorId = regionList.get(positionNew).getColorId();
                            selectedIndex = positionNew;
                            colorCount = svgView.getColorCount(nextColorId);
                            colorCountText.setText(String.valueOf(colorCount));
                        }, 200);
                    }
                }

            }

            @Override
            public void paintPercentage(String donePercentage) {
                paintPercentage = donePercentage;
                int donePercentageInt;
                if ((donePercentage.length() > 0) && donePercentage.contains("%")) {
                    donePercentageInt = Integer.parseInt(donePercentage.substring(0, donePercentage.indexOf("%")));
                } else {
                    donePercentageInt = 99;
                }
                paintPercentageBar.setProgress(donePercentageInt);
            }

            @Override
            public void setOnPaintFinish() {
                //Done click
                Message msg = Message.obtain();
                msg.what = 1;
                if (finishSent) return;
                finishSent = true;
                workerHandler.sendMessage(msg);

                MobclickAgent.onEvent(ImagePaintActivity.this, "main_click_res_p" + paintPercentage);
            }

            @Override
            public void onInside() {
                Message msg = Message.obtain();
                msg.what = 2;
                if (doneSent) return;
                doneSent = true;
                workerHandler.sendMessage(msg);
            }

            @Override
            public void onOutside() {
                if (hasResult) {//判断是否保存到本地
                    Intent intent = new Intent();
                    intent.putExtra("svgUnzipPath", svgUnzipPath);
                    intent.putExtra("paintPercentage", paintPercentage);
                    setResult(RESULT_OK, intent);
                }
                finish();
                overridePendingTransition(0, R.anim.toptobottom);
            }
        });
    }

    public void hideResetImg() {
        resetImg.setVisibility(View.GONE);
    }

    /**
     * The reset button is shown only while the done panel is gone; this is the one place in the
     * class that makes it visible.
     */
    public void showResetImg() {
        if (donePaintRl.getVisibility() == View.GONE) {
            resetImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloads the PNG zip into the "zipPng" external files folder. On success it unpacks it,
     * deletes the zip and rebuilds the recycler so the rows can use the unpacked images. On error
     * or without network it only hides the loading overlay.
     */
    public final void downloadPngZip(String paintPng, String fileName) {
        if (NetworkUtils.isAvailable(this)) {
            HttpRequest
                    .get("https://assets.example/ts_paint_color/" + paintPng)
                    .execute(new FileDownloadCallback(getExternalFilesDir("zipPng").getAbsolutePath() + File.separator, fileName + ".zip") {
                        @Override
                        public void onError(CacheResponse<File> response) {
                            animLoadRl.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(CacheResponse<File> response) {
                            String pngZipFullPath = getExternalFilesDir("zipPng").getAbsolutePath() + File.separator +
                                    File.separator + fileName + ".zip";//压缩文件绝对路径
                            String paintFullPath = SvgFileUtil.unzipPng(ImagePaintActivity.this, pngZipFullPath, fileName);//解压文件绝对路径
                            File zipFile = response.body();
                            if (zipFile != null && zipFile.exists()) {
                                zipFile.delete();
                            }

                            setupRecycler();
                        }

                        @Override
                        public void onProgress(DownloadInfo progress) {
                        }
                    });
        } else {
            animLoadRl.setVisibility(View.GONE);
        }
    }

    /**
     * Below API 29 the SVG zip goes to a "paintcolor" folder under the public Downloads directory;
     * from API 29 downloadSvgToCache uses the app's own external files folder. A failed download
     * shows the network panel with the loading-failed text, and no network shows the poor-network
     * text.
     */
    public final void downloadSvgFile(String paintPath, String fileName) {
        if (NetworkUtils.isAvailable(this)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                HttpRequest
                        .get(paintPath)
                        .execute(new FileDownloadCallback(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                                + File.separator + "paintcolor", fileName + ".zip") {
                            @Override
                            public void onError(CacheResponse<File> response) {
                                noNetworkRl.setVisibility(View.VISIBLE);
                                paintPercentageBar.setVisibility(View.GONE);
                                paintTintImg.setVisibility(View.GONE);
                                resetImg.setVisibility(View.GONE);
                                paintToolsRl.setVisibility(View.GONE);
                                noNetworkText.setText(R.string.text_network_loading_failed);
                            }

                            @Override
                            public void onSuccess(CacheResponse<File> response) {
                                // Marks that a download arrived, which onOutside checks before
                                // setting a result.
                                hasResult = true;
                                String zipFullPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                                        + File.separator + "paintcolor" + File.separator + fileName + ".zip";
                                svgUnzipPath = SvgFileUtil.unzipSvg(ImagePaintActivity.this, zipFullPath, fileName);
                                File zipFile = response.body();

                                //Delete compressed files
                                if (zipFile != null && zipFile.exists()) {
                                    zipFile.delete();
                                }
                                InputStream svgInputStream = SvgFileUtil.openSvg(ImagePaintActivity.this, fileName);
                                if (svgInputStream != null) {
                                    //Show paint
                                    svgView = findViewById(R.id.svgView);
                                    svgView.setLoading(true);
                                    loadRegions(svgInputStream);//Load color number area
                                    svgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                    //Preselect the first color
                                    if (!regionList.isEmpty()) {
                                        svgView.load(ImagePaintActivity.this, svgInputStream, regionList.get(0).getColorId(), false, screenWidth);
                                        colorCount = regionList.get(0).getCount();
                                        colorCountText.setText(String.valueOf(colorCount));
                                    } else {
                                        // When no color is left, the view is loaded with white and
                                        // the true flag, and no count is shown.
                                        svgView.load(ImagePaintActivity.this, svgInputStream, "#ffffff", true, screenWidth);
                                    }
                                    //Initialize the child thread of the data
                                    initWorkers();
                                    noNetworkRl.setVisibility(View.GONE);
                                    paintToolsRl.setVisibility(View.VISIBLE);
                                    paintPercentageBar.setVisibility(View.VISIBLE);
                                    paintTintImg.setVisibility(View.VISIBLE);
                                } else {
                                    noNetworkRl.setVisibility(View.VISIBLE);
                                    paintPercentageBar.setVisibility(View.GONE);
                                    paintTintImg.setVisibility(View.GONE);
                                    resetImg.setVisibility(View.GONE);
                                    paintToolsRl.setVisibility(View.GONE);
                                    noNetworkText.setText(R.string.text_network_loading_failed);
                                }
                            }

                            @Override
                            public void onProgress(DownloadInfo progress) {
                            }
                        });
            } else {
                downloadSvgToCache(paintPath, fileName);
            }
        } else {
            noNetworkRl.setVisibility(View.VISIBLE);
            paintPercentageBar.setVisibility(View.GONE);
            paintTintImg.setVisibility(View.GONE);
            resetImg.setVisibility(View.GONE);
            paintToolsRl.setVisibility(View.GONE);
            noNetworkText.setText(R.string.text_poor_network);
        }
    }

    /**
     * Same success and failure handling as downloadSvgFile, but the zip is written under the
     * "TempProject" external files folder.
     */
    public final void downloadSvgToCache(String paintPath, String fileName) {
        File cacheDir = getExternalFilesDir("TempProject");
        DownloadTask request = HttpRequest
                .get(paintPath);
        request.execute(new FileDownloadCallback((cacheDir != null ? cacheDir.getAbsolutePath() : null)
                + File.separator + "paintcolor", fileName + ".zip") {
            @Override
            public void onError(CacheResponse<File> response) {
                noNetworkRl.setVisibility(View.VISIBLE);
                paintPercentageBar.setVisibility(View.GONE);
                paintTintImg.setVisibility(View.GONE);
                resetImg.setVisibility(View.GONE);
                paintToolsRl.setVisibility(View.GONE);
                noNetworkText.setText(R.string.text_network_loading_failed);
            }

            @Override
            public void onSuccess(CacheResponse<File> response) {
                hasResult = true;
                String zipFullPath = cacheDir != null ? cacheDir.getAbsolutePath()
                        + File.separator + "paintcolor" + File.separator + fileName + ".zip" : null;
                svgUnzipPath = SvgFileUtil.unzipSvg(ImagePaintActivity.this, zipFullPath, fileName);
                File zipFile = response.body();

                //Delete compressed files
                if (zipFile != null && zipFile.exists()) {
                    zipFile.delete();
                }
                InputStream svgInputStream = SvgFileUtil.openSvg(ImagePaintActivity.this, fileName);
                if (svgInputStream != null) {
                    //Show paint
                    svgView = findViewById(R.id.svgView);
                    svgView.setLoading(true);
                    loadRegions(svgInputStream);//Load color number area
                    svgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    //Preselect the first color
                    if (!regionList.isEmpty()) {
                        svgView.load(ImagePaintActivity.this, svgInputStream, regionList.get(0).getColorId(), false, screenWidth);
                        colorCount = regionList.get(0).getCount();
                        colorCountText.setText(String.valueOf(colorCount));
                    } else {
                        svgView.load(ImagePaintActivity.this, svgInputStream, "#ffffff", true, screenWidth);
                    }
                    //Initialize the child thread of the data
                    initWorkers();
                    noNetworkRl.setVisibility(View.GONE);
                    paintToolsRl.setVisibility(View.VISIBLE);
                    paintPercentageBar.setVisibility(View.VISIBLE);
                    paintTintImg.setVisibility(View.VISIBLE);
                } else {
                    noNetworkRl.setVisibility(View.VISIBLE);
                    paintPercentageBar.setVisibility(View.GONE);
                    paintTintImg.setVisibility(View.GONE);
                    resetImg.setVisibility(View.GONE);
                    paintToolsRl.setVisibility(View.GONE);
                    noNetworkText.setText(R.string.text_network_loading_failed);
                }
            }

            @Override
            public void onProgress(DownloadInfo progress) {
            }
        });
    }

    /**
     * Walks the SVG with a namespace-aware pull parser. The text of a title tag becomes title, and
     * each path tag with exactly three attributes adds the value of its first attribute as a
     * color. Other tags are passed over.
     */
    public final void parseSvgXml(InputStream svgInputStream) {
        String title = "";
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(svgInputStream, "UTF-8");
            int eventType = parser.getEventType();
            List<String> colorList = new ArrayList<>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if (name.equals("title")) {
                            title = parser.nextText();
                        }
                        if (name.equals("path") && parser.getAttributeCount() == 3) {
                            String styleValue = parser.getAttributeValue(0);
                            colorList.add(styleValue);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            colorValueList = colorList;
            this.title = title;
            // Counting happens before duplicates are removed, so each total is the number of paths
            // per color.
            colorCountMap = IdUtils.countColors(colorList);
            IdUtils.removeDuplicates(colorList);
            colorIdList = colorList;
            //Initialize the selected color
            initSelectedList();
        } catch (IOException | XmlPullParserException e) {
        }
    }

    public final void showInfoDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(R.string.ads_prompt).setMessage(R.string.ad_tutorial_paint_page)
                .setPositiveButton("Get it", (dialogInterface, which) -> dialogInterface.dismiss()).create();
        dialog.show();
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        messageView.getLineSpacingExtra();
        messageView.getLineSpacingExtra();
        // AlertDialog creates its buttons during show(), so the positive button is colored only
        // after the dialog is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#fd8d99"));
        try {
            Field alertField = AlertDialog.class.getDeclaredField("mAlert");
            alertField.setAccessible(true);
            Object alertController = alertField.get(dialog);
            Field titleField = alertController.getClass().getDeclaredField("mTitleView");
            titleField.setAccessible(true);
            TextView titleView = (TextView) titleField.get(alertController);
        } catch (Exception e) {
        }
    }

    public final void clearTintState() {
    }

    /**
     * Builds the tint shop dialog, showing the coin balance in the Roboto font. Each option plays
     * a press animation and acts when it ends: three coin packs trade coins for tints, one option
     * runs the ad-hint flow, and the close button dismisses.
     */
    public final void showTintRewardDialog(Context context) {
        View convertView = View.inflate(context, R.layout.paint_color_dialog, null);
        TextView paintTintTitle = convertView.findViewById(R.id.dialog_title);
        ShiftyTextview paintCoinText = convertView.findViewById(R.id.dialog_detail_remain_coin);
        TextView paintTint50Text = convertView.findViewById(R.id.dialog_count50);
        TextView paintTint50Png = convertView.findViewById(R.id.dialog_price50);
        TextView paintTint120Text = convertView.findViewById(R.id.dialog_price120);
        TextView paintTint120Free = convertView.findViewById(R.id.dialog_ad_text);
        TextView paintTint200Text = convertView.findViewById(R.id.dialog_count200);
        TextView paintTint200Png = convertView.findViewById(R.id.dialog_price200);
        TextView paintTint300Text = convertView.findViewById(R.id.dialog_count120);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        paintTintTitle.setTypeface(type);

        paintCoinText.setTypeface(type);
        paintCoinText.setDuration(10);
        paintCoinText.setNumberString(String.valueOf(coinManager.getCoins()));
        paintTint50Text.setTypeface(type);
        paintTint50Png.setTypeface(type);
        paintTint120Text.setTypeface(type);
        paintTint120Free.setTypeface(type);
        paintTint200Text.setTypeface(type);
        paintTint200Png.setTypeface(type);
        paintTint300Text.setTypeface(type);

        ImageView closeDialogImg = convertView.findViewById(R.id.dialog_cancel);
        ImageView paint120 = convertView.findViewById(R.id.dialog_ad);
        ImageView paint200 = convertView.findViewById(R.id.dialog_recharge_img200);
        ImageView paint300 = convertView.findViewById(R.id.dialog_recharge_img120);
        ImageView paint50 = convertView.findViewById(R.id.dialog_recharge_img50);
        tintDialog = new Dialog(context);
        tintDialog.setContentView(convertView);
        tintDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //去掉分隔线
        @SuppressWarnings("ConstantConditions") int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = tintDialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(0);
        }

        // After the press animation, 50 coins buy one tint. Example: 130 coins and tintnum 0
        // become 80 coins and tintnum 1. The change is posted on the event bus with the before and
        // after values and counted down on screen over 1500 ms.
        paint50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator starScaleX1 = ObjectAnimator.ofFloat(paint50, "scaleX", 1f, 0.9f);
                ObjectAnimator starScaleX2 = ObjectAnimator.ofFloat(paint50, "scaleX", 0.9f, 1f);
                ObjectAnimator starScaleY1 = ObjectAnimator.ofFloat(paint50, "scaleY", 1f, 0.9f);
                ObjectAnimator starScaleY2 = ObjectAnimator.ofFloat(paint50, "scaleY", 0.9f, 1f);
                starScaleY2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (coinManager.getCoins() >= 50) {
                            int proTint = prefs.getInt("tintnum", 3);
                            prefsEditor.putInt("tintnum", proTint + 1).apply();
                            paintTintText.setText(String.valueOf(proTint + 1));
                            paintTintPng.setImageResource(R.drawable.prop_tint);
                            int beforeCoin = coinManager.getCoins();
                            int afterCoin = beforeCoin - 50;
                            coinManager.setCoins(afterCoin);
                            CoinChangeEvent coinEvent = new CoinChangeEvent();
                            coinEvent.setAfterCoin(afterCoin);
                            coinEvent.setBeforeCoin(beforeCoin);
                            EventBus.getDefault().post(coinEvent);
                            paintCoinText.setDuration(1500);
                            paintCoinText.setNumberString(String.valueOf(beforeCoin), String.valueOf(afterCoin));
                        } else {
                            UiUtils.showToast(ImagePaintActivity.this, R.string.out_of_coin_buy_more);
                        }
                    }
                });
                AnimatorSet startSet = new AnimatorSet();
                // The X and Y shrink run together and the regrow follows; setDuration gives each
                // 200 ms, so the purchase check runs about 400 ms after the tap.
                startSet.play(starScaleX1).with(starScaleY1).before(starScaleX2).before(starScaleY2);
                startSet.setDuration(200);
                startSet.start();
            }
        });

        // This view costs 120 coins and adds three tints, and it stores and shows the new count
        // the same way as the 50-coin option.
        paint300.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator starScaleX1 = ObjectAnimator.ofFloat(paint300, "scaleX", 1f, 0.9f);
                ObjectAnimator starScaleX2 = ObjectAnimator.ofFloat(paint300, "scaleX", 0.9f, 1f);
                ObjectAnimator starScaleY1 = ObjectAnimator.ofFloat(paint300, "scaleY", 1f, 0.9f);
                ObjectAnimator starScaleY2 = ObjectAnimator.ofFloat(paint300, "scaleY", 0.9f, 1f);
                starScaleY2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (coinManager.getCoins() >= 120) {
                            int proTint = prefs.getInt("tintnum", 3);
                            prefsEditor.putInt("tintnum", proTint + 3).apply();
                            paintTintText.setText(String.valueOf(proTint + 3));
                            paintTintPng.setImageResource(R.drawable.prop_tint);
                            int beforeCoin = coinManager.getCoins();
                            int afterCoin = beforeCoin - 120;
                            coinManager.setCoins(afterCoin);
                            CoinChangeEvent coinEvent = new CoinChangeEvent();
                            coinEvent.setAfterCoin(afterCoin);
                            coinEvent.setBeforeCoin(beforeCoin);
                            EventBus.getDefault().post(coinEvent);
                            paintCoinText.setDuration(1500);
                            paintCoinText.setNumberString(String.valueOf(beforeCoin), String.valueOf(afterCoin));
                        } else {
                            UiUtils.showToast(ImagePaintActivity.this, R.string.out_of_coin_buy_more);
                        }
                    }
                });
                AnimatorSet startSet = new AnimatorSet();
                startSet.play(starScaleX1).with(starScaleY1).before(starScaleX2).before(starScaleY2);
                startSet.setDuration(200);
                startSet.start();
            }
        });

        // The 200-coin option adds five tints.
        paint200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator starScaleX1 = ObjectAnimator.ofFloat(paint200, "scaleX", 1f, 0.9f);
                ObjectAnimator starScaleX2 = ObjectAnimator.ofFloat(paint200, "scaleX", 0.9f, 1f);
                ObjectAnimator starScaleY1 = ObjectAnimator.ofFloat(paint200, "scaleY", 1f, 0.9f);
                ObjectAnimator starScaleY2 = ObjectAnimator.ofFloat(paint200, "scaleY", 0.9f, 1f);
                starScaleY2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (coinManager.getCoins() >= 200) {
                            int proTint = prefs.getInt("tintnum", 3);
                            prefsEditor.putInt("tintnum", proTint + 5).apply();
                            paintTintText.setText(String.valueOf(proTint + 5));
                            paintTintPng.setImageResource(R.drawable.prop_tint);
                            int beforeCoin = coinManager.getCoins();
                            int afterCoin = beforeCoin - 200;
                            coinManager.setCoins(afterCoin);
                            CoinChangeEvent coinEvent = new CoinChangeEvent();
                            coinEvent.setAfterCoin(afterCoin);
                            coinEvent.setBeforeCoin(beforeCoin);
                            EventBus.getDefault().post(coinEvent);
                            paintCoinText.setDuration(1500);
                            paintCoinText.setNumberString(String.valueOf(beforeCoin), String.valueOf(afterCoin));
                        } else {
                            UiUtils.showToast(ImagePaintActivity.this, R.string.out_of_coin_buy_more);
                        }
                    }
                });
                AnimatorSet startSet = new AnimatorSet();
                startSet.play(starScaleX1).with(starScaleY1).before(starScaleX2).before(starScaleY2);
                startSet.setDuration(200);
                startSet.start();
            }
        });

        // The first tap shows the info dialog and stores "show_ad_dialog" as false; later taps set
        // the reward flags and call clearTintState instead.
        paint120.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator starScaleX1 = ObjectAnimator.ofFloat(paint120, "scaleX", 1f, 0.9f);
                ObjectAnimator starScaleX2 = ObjectAnimator.ofFloat(paint120, "scaleX", 0.9f, 1f);
                ObjectAnimator starScaleY1 = ObjectAnimator.ofFloat(paint120, "scaleY", 1f, 0.9f);
                ObjectAnimator starScaleY2 = ObjectAnimator.ofFloat(paint120, "scaleY", 0.9f, 1f);
                starScaleY2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        boolean showAdDialog = PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean("show_ad_dialog", true);
                        if (showAdDialog) {
                            showInfoDialog();
                            PreferenceManager.getDefaultSharedPreferences(context)
                                    .edit().putBoolean("show_ad_dialog", false).apply();
                        } else {
                            rewardShown = true;
                            adDialogShown = false;
                            clearTintState();
                        }
                    }
                });
                AnimatorSet startSet = new AnimatorSet();
                startSet.play(starScaleX1).with(starScaleY1).before(starScaleX2).before(starScaleY2);
                startSet.setDuration(200);
                startSet.start();
            }
        });

        // The dialog closes only after the press animation ends, and tintDialogShowing is cleared
        // first.
        closeDialogImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator starScaleX1 = ObjectAnimator.ofFloat(closeDialogImg, "scaleX", 1f, 0.9f);
                ObjectAnimator starScaleX2 = ObjectAnimator.ofFloat(closeDialogImg, "scaleX", 0.9f, 1f);
                ObjectAnimator starScaleY1 = ObjectAnimator.ofFloat(closeDialogImg, "scaleY", 1f, 0.9f);
                ObjectAnimator starScaleY2 = ObjectAnimator.ofFloat(closeDialogImg, "scaleY", 0.9f, 1f);
                starScaleY2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        tintDialogShowing = false;
                        tintDialog.dismiss();
                    }
                });
                AnimatorSet startSet = new AnimatorSet();
                startSet.play(starScaleX1).with(starScaleY1).before(starScaleX2).before(starScaleY2);
                startSet.setDuration(200);
                startSet.start();
            }
        });

        // Focus flags are changed around show() and the system UI is hidden; any exception there
        // is dropped and the code below still runs.
        @SuppressWarnings("ConstantConditions") Window dialogWindow = tintDialog.getWindow();
        try {
            UiUtils.setNotFocusable(dialogWindow);
            tintDialog.show();
            UiUtils.hideSystemUi(dialogWindow);
            UiUtils.clearNotFocusable(dialogWindow);
        } catch (Exception e) {

        }
        // Set after show so the dialog fills the screen, centered; back cancels it, while touches
        // outside do not.
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        tintDialog.setCancelable(true);
        tintDialog.setCanceledOnTouchOutside(false);
        tintDialog.getWindow().setAttributes(attributes);
    }

    /**
     * Builds a rating dialog 330 dp wide. "Rate now" logs an event, opens the store through
     * RateHelper and dismisses, while "later" and close only dismiss.
     */
    public final void showRateDialog() {
        View convertView = View.inflate(this, R.layout.paint_rate_dialog, null);
        ImageView closeDialogImg = (AppCompatImageView) convertView.findViewById(R.id.cancel_btn);
        TextView title = convertView.findViewById(R.id.rate_title);
        TextView starText = convertView.findViewById(R.id.rate_explanation);
        TextView rateNowBtn = convertView.findViewById(R.id.rate_ok);
        TextView rateLaterBtn = convertView.findViewById(R.id.rate_cancel);

        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        starText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        rateNowBtn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        rateLaterBtn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        // These calls replace the asset font on the title and the rate button with the bold
        // default font.
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        rateNowBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(convertView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        int dividerId = getResources().getIdentifier("android:id/titleDivider",
                null, null);
        View divider = dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(0);
        }

        rateNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ImagePaintActivity.this, "star_dialogs_rate_click");
                RateHelper.openMarket(ImagePaintActivity.this);
                dialog.dismiss();
            }
        });

        rateLaterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ImagePaintActivity.this, "star_dialogs_later_click");
                dialog.dismiss();
            }
        });

        closeDialogImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        try {
            dialog.show();
        } catch (Exception ex) {

        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 330 dp converted to pixels, so the dialog width matches across screen densities.
        lp.width = Math.round(DisplayUtils.dpToPx(330f));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(lp);
    }

    @OnClick(R.id.on_back_btn)
    public void onBackClick() {
        MobclickAgent.onEvent(this, "paint_edit_back_click");
        // Before the picture is done, leaving is handed to svgView.exit. With no view yet, as
        // while a download is pending, the screen closes with the slide-down animation.
        if (!allDone) {
            if (svgView != null) {
                svgView.exit(true);
            } else {
                finish();
                overridePendingTransition(0, R.anim.toptobottom);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("done", true);
            intent.putExtra("homeDonePath", homeDonePath);
            intent.putExtra("paintPercentage", paintPercentage);
            intent.putExtra("svgUnzipPath", svgUnzipPath);
            setResult(RESULT_OK, intent);
            // Once done, the done result is set and the screen finishes 300 ms later.
            new Handler().postDelayed(this::finish, 300);
        }
    }


    @Override
    public void onBackPressed() {
        // Same as onBackClick, except that with no view it falls back to the default back
        // behavior.
        if (!allDone) {
            if (svgView != null) {
                svgView.exit(true);
            } else {
                super.onBackPressed();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("done", true);
            intent.putExtra("homeDonePath", homeDonePath);
            intent.putExtra("paintPercentage", paintPercentage);
            intent.putExtra("svgUnzipPath", svgUnzipPath);
            setResult(RESULT_OK, intent);
            new Handler().postDelayed(this::finish, 300);
        }
    }

    @OnClick(R.id.done_call_rl)
    public void onPaintedRateClick() {
        MobclickAgent.onEvent(this, "paint_edit_rate_click");
        showRateDialog();
    }

    @OnClick(R.id.done_save_rl)
    public void onSaveClick() {
        //Save to gallery
        try {
            MobclickAgent.onEvent(this, "paint_edit_save_click");
            // Prefers the capture from this session; otherwise it decodes the image saved when an
            // earlier session finished the picture. Any exception shows a failure toast.
            if (paintBitmap != null) {
                ImageFileUtils.saveToGallery(paintName, paintBitmap, this);
                CustomToast.create(this, "Saved to gallery", Toast.LENGTH_SHORT).show();
            } else if ((savedPath != null) && !TextUtils.isEmpty(savedPath)) {
                Bitmap bitmap = BitmapUtils.decodeFile(savedPath);
                ImageFileUtils.saveToGallery(paintName, bitmap, this);
                CustomToast.create(this, "Saved to gallery", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            CustomToast.create(this, "Saved Fail", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.done_share_rl)
    public void onShareClick() {
        MobclickAgent.onEvent(this, "paint_edit_share_click");
        // Shares the image saved in this session, or else the one from an earlier finish.
        if (resultPath != null) {
            ImageFileUtils.shareImage(this, resultPath);
        } else if ((savedPath != null) && !TextUtils.isEmpty(savedPath)) {
            ImageFileUtils.shareImage(this, savedPath);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The ratio picks the layout; 1920 / 1080 is about 1.78, below 1.8, so that screen
            // gets the short layout.
            screenRatio = (float) ScreenUtils.getScreenHeight() / ScreenUtils.getScreenWidth();
            if (screenRatio >= 1.8f) {
                setContentView(R.layout.activity_image_paint);
            } else {
                setContentView(R.layout.activity_image_paint_short);
            }
            ButterKnife.bind(this);
            musicPlayer = new MusicPlayer();

            // Coin balance store used by the tint shop.
            coinManager = PreferenceBinder.get(ImagePaintActivity.this, CoinPreferences.class);
            prefs = PreferenceManager.getDefaultSharedPreferences(ImagePaintActivity.this);
            prefsEditor = prefs.edit();

            // Tint count defaults to 3; at zero the empty tint icon is shown.
            int tintNum = prefs.getInt("tintnum", 3);
            paintTintText.setText(String.valueOf(tintNum));
            if (tintNum == 0) {
                paintTintPng.setImageResource(R.drawable.prop_tint_zero);
            }

            boolean musicOpen = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("music_control", false);
            if (musicOpen) {
                musicPlayer.start(this);
            }

            colorCountText = findViewById(R.id.progress_count);
            paintToolsRl = findViewById(R.id.bottom_bar);

            screenWidth = ScreenUtils.getScreenWidth();
            colorIdList = new ArrayList<>();
            colorValueList = new ArrayList<>();

            regionList = new ArrayList<>();
            colorCountMap = new HashMap<>();
            colorDoneMap = new HashMap<>();

            // The path decides where the SVG comes from, and the name is used for file names,
            // image folders and analytics.
            paintPath = getIntent().getStringExtra("home_fragment_paint");
            paintName = getIntent().getStringExtra("home_fragment_paint_name");
            //如果不为空
            if (paintPath != null) {
                // The picture comes from the network, local storage or a raw resource
                if (paintPath.contains("https://")) {
                    // Both downloads start at once; the overlay stays up until the adapter reports
                    // ready or the PNG download fails.
                    animLoadRl.setVisibility(View.VISIBLE);
                    donePaintRl.setVisibility(View.GONE);
                    downloadPngZip(paintName + "_png.zip", paintName + "_png");
                    downloadSvgFile(paintPath, paintName);
                } else if (paintPath.contains(getPackageName())) {//如果从本地的mine进来
                    svgView = findViewById(R.id.svgView);
                    svgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    svgUnzipPath = paintName;
                    InputStream svgInputStream = SvgFileUtil.openSvg(ImagePaintActivity.this, paintName);
                    loadRegions(svgInputStream);
                    if (!regionList.isEmpty()) {
                        donePaintRl.setVisibility(View.GONE);
                        svgView.load(ImagePaintActivity.this, svgInputStream, regionList.get(0).getColorId(), false, screenWidth);
                        colorCount = regionList.get(0).getCount();
                        colorCountText.setText(String.valueOf(colorCount));
                    } else {
                        // With no colors left, the done panel is shown straight away.
                        donePaintRl.setVisibility(View.VISIBLE);
                        svgView.load(ImagePaintActivity.this, svgInputStream, "#ffffff", true, screenWidth);
                    }
                    initWorkers();
                } else {
                    svgView = findViewById(R.id.svgView);
                    svgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    svgUnzipPath = paintName;
                    // getIdentifier returns 0 when no raw resource has that name, and the code
                    // then falls back to the stored SVG file.
                    int svgRawRes = getResources().getIdentifier(paintPath, "raw", getPackageName());
                    if (svgRawRes != 0) {
                        InputStream svgInputStream = getResources().openRawResource(svgRawRes);
                        loadRegions(svgInputStream);
                        if (!regionList.isEmpty()) {
                            donePaintRl.setVisibility(View.GONE);
                            svgView.load(ImagePaintActivity.this, svgInputStream, regionList.get(0).getColorId(), false, screenWidth);
                            colorCount = regionList.get(0).getCount();
                            colorCountText.setText(String.valueOf(colorCount));
                        } else {
                            donePaintRl.setVisibility(View.VISIBLE);
                            svgView.load(ImagePaintActivity.this, svgInputStream, "#ffffff", true, screenWidth);
                        }
                        initWorkers();
                    } else {
                        InputStream svgInputStream = SvgFileUtil.openSvg(ImagePaintActivity.this, paintName);
                        loadRegions(svgInputStream);
                        if (!regionList.isEmpty()) {
                            donePaintRl.setVisibility(View.GONE);
                            svgView.load(ImagePaintActivity.this, svgInputStream, regionList.get(0).getColorId(), false, screenWidth);
                            colorCount = regionList.get(0).getCount();
                            colorCountText.setText(String.valueOf(colorCount));
                        } else {
                            donePaintRl.setVisibility(View.VISIBLE);
                            svgView.load(ImagePaintActivity.this, svgInputStream, "#ffffff", true, screenWidth);
                        }
                        initWorkers();
                    }
                }
            }

            paintPercentage = getIntent().getStringExtra("home_fragment_paint_percentage");
            int donePercentageInt;
            // Parses the percentage from the caller: "37%" gives 37, while null, empty or text
            // without "%" gives 0.
            if ((paintPercentage != null) && (paintPercentage.length() > 0) && paintPercentage.contains("%")) {
                donePercentageInt = Integer.parseInt(paintPercentage.substring(0, paintPercentage.indexOf("%")));
            } else {
                donePercentageInt = 0;
            }
            paintPercentageBar.setProgress(donePercentageInt);

            onInitDone();

            // Full-screen flag and no window background, set after the content is in place.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
            CustomToast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music stops on every pause, and onRestart starts it again if the preference allows.
        musicPlayer.stop();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            if (musicPlayer != null) {
                musicPlayer.stop();
            }
            if (workerThread != null) {
                // Quitting the thread and clearing the handler drops any capture step still
                // waiting in the queue.
                workerThread.quit();
                workerHandler.removeCallbacksAndMessages(null);
            }

            if (paintBitmap != null) {
                // The gallery copy is released here, since it is kept for the whole life of the
                // screen.
                paintBitmap.recycle();
                paintBitmap = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onRestart() {

        super.onRestart();
        // Restarts music after the screen comes back, if the "music_control" preference is on.
        boolean musicOpen = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("music_control", false);
        if (musicOpen) {
            musicPlayer.start(this);
        }
    }

    @OnClick(R.id.doneCancelImg)
    public void onDoneBackClick() {
        finish();
        overridePendingTransition(0, R.anim.toptobottom);
    }

    @OnClick(R.id.done_next_txt)
    public void onNextClick() {
        MobclickAgent.onEvent(this, "paint_edit_back_click");
        // Like onBackClick, but with no view it does nothing instead of closing.
        if (!allDone) {
            if (svgView != null) {
                svgView.exit(true);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("done", true);
            intent.putExtra("homeDonePath", homeDonePath);
            intent.putExtra("paintPercentage", paintPercentage);
            intent.putExtra("svgUnzipPath", svgUnzipPath);
            setResult(RESULT_OK, intent);
            new Handler().postDelayed(this::finish, 300);
        }
    }

    @OnClick(R.id.retry)
    public void onNetworkRetry() {
        // Retries both downloads with the same names onCreate used.
        downloadPngZip(paintName + "_png.zip", paintName + "_png");
        downloadSvgFile(paintPath, paintName);

    }

    @OnClick(R.id.resetImg)
    public void onPaintResetTint() {
        svgView.resetTint(true);
    }

    /**
     * With no tints left, the shop dialog opens. Otherwise one tint is spent and the view applies
     * it; going from 1 to 0 also switches to the empty icon.
     */
    @OnClick(R.id.paintTintImg)
    public void onPaintTint() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ImagePaintActivity.this);
        SharedPreferences.Editor edit = prefs.edit();
        int tintNum = prefs.getInt("tintnum", 3);
        if (tintNum == 0) {
            showTintRewardDialog(ImagePaintActivity.this);
            MobclickAgent.onEvent(ImagePaintActivity.this, "free_color_ad_show_style_p", "free_color_click_tip_reward");
            paintTintPng.setImageResource(R.drawable.prop_tint_zero);
        } else {
            edit.putInt("tintnum", tintNum - 1).apply();
            paintTintText.setText(String.valueOf(tintNum - 1));
            if (svgView != null) {
                svgView.useTint(true);
            }
            if (tintNum - 1 == 0) {
                paintTintPng.setImageResource(R.drawable.prop_tint_zero);
            }
        }

    }

    public final void onInitDone() {
    }

    public final void setLoadingState(boolean done) {
    }

}
