/*
 * Shows one colour-by-number picture: the SVG comes from a download, unzipped app files or a raw
 * resource, its path colours become per-colour totals, saved progress from ColorStorage is merged
 * in, and unfinished colours fill a horizontal list. PaintSvgView reports painting through a
 * listener set in initPaintView; counts update the list and labels, while done and pause events go
 * as messages 1 and 2 to a worker-thread ActivityMessageHandler that saves the picture and sets
 * the result. finishOnBack switches closing from the view to returning a done result.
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
import com.talriren.color.paint.number.adapter.RecyclerViewAdapter;
import com.talriren.color.paint.number.view.PaintSvgView;
import com.yiwent.viewlib.ShiftyTextview;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.IdUtils;
import unnamed.DimenUtil;
import unnamed.PaintCatalog;
import unnamed.DownloadTask;
import unnamed.FileUtils;
import unnamed.ObjectProvider;
import org.greenrobot.eventbus.EventBus;
import unnamed.BitmapUtil;
import unnamed.ColorStorage;
import unnamed.CoinEvent;
import unnamed.MusicPlayer;
import unnamed.JsonUtil;
import unnamed.FileDownloadCallback;
import unnamed.NetworkUtil;
import unnamed.UiHelper;
import unnamed.CoinStore;
import unnamed.SvgFileUtil;
import unnamed.RateUtil;
import unnamed.ScreenUtil;
import unnamed.ColorItem;
import unnamed.HttpRequest;
import unnamed.VibrateUtil;
import unnamed.ToastUtil;
import unnamed.DownloadInfo;
import unnamed.AdHelper;
import unnamed.CacheResponse;
import unnamed.ImageFileUtils;

public class PaintActivity extends AppCompatActivity {

    @BindView(R.id.paint_anim_load_rl)
    public RelativeLayout animLoadRl;
    @BindView(R.id.paint_done_next)
    public TextView doneNextTxt;
    @BindView(R.id.paint_done_cancel)
    public AppCompatImageView doneCancelImg;
    @BindView(R.id.paint_done_layout_rl)
    public RelativeLayout donePaintRl;
    @BindView(R.id.bottom_content_fm)
    public RelativeLayout bottomContentFm;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    public CircleProgressBar paintPercentageBar;
    @BindView(R.id.no_network_rl)
    public RelativeLayout noNetworkRl;
    @BindView(R.id.paint_reset)
    public AppCompatImageView resetImg;
    @BindView(R.id.paint_on_back_btn)
    public AppCompatImageView onBackBtn; // 非done状态的返回按钮
    @BindView(R.id.paint_tint_iv)
    public FrameLayout paintTintImg;
    @BindView(R.id.paint_tint_text)
    public TextView paintTintText;
    @BindView(R.id.paint_tint_img)
    public AppCompatImageView paintTintPng;
    /**
     * Default shared preferences and an editor on them, opened in onCreate; the tint dialog reads
     * and writes "tintnum" through these.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Position in regions of the colour currently chosen; the listener removes the item at this
     * position when its colour is finished.
     */
    public int selectedIndex;
    @BindView(R.id.paint_ad_tips_text)
    public TextView paintAdText;
    @BindView(R.id.no_network_text)
    public TextView noNetworkText;

    /**
     * Coin balance source for the tint dialog, obtained from ObjectProvider in onCreate.
     */
    public CoinStore coinModel;
    public Dialog tintDialog;

    /**
     * Distinct colour ids in first-seen order from the parsed SVG; a colour's position plus one is
     * its number label.
     */
    public List<String> colorIds;
    /**
     * One colour code per counted path, duplicates kept.
     */
    public List<String> colorCodes;
    /**
     * Colours not yet fully painted, shown in the bottom list; empty means the picture is
     * finished.
     */
    public ArrayList<ColorItem> regions;
    /**
     * Total path count per colour, built from the parsed codes.
     */
    public Map<String, Integer> colorCounts;
    /**
     * Painted count per colour, restored by readSavedColors or set to zero for a new picture.
     */
    public HashMap<String, Integer> selectedCounts;
    //If Svg Loaded
    public boolean svgLoaded;
    public int screenWidth;
    /**
     * Worker-looper handler that receives the done and pause messages; mainHandler is where that
     * worker posts view work back.
     */
    public Handler workHandler;
    public Handler mainHandler;

    /**
     * When true, back, next and the back button return a done result and finish after 300 ms
     * instead of asking the view to finish.
     */
    public boolean finishOnBack;

    /**
     * Bitmap of the finished picture kept for saving to the gallery; recycled in onDestroy.
     */
    public Bitmap donePreview;
    /**
     * Path of the done image saved in this session; share prefers it.
     */
    public String donePath;

    public String selectedColor;
    /**
     * Looked up from the layout only when a picture is opened; stays null when no source loads,
     * which the back handlers check.
     */
    public PaintSvgView svgView;
    /**
     * Count shown in remainingText for the selected colour, set from selectColor or from the first
     * region's count.
     */
    public int remainingCount;
    public boolean isDone;
    /**
     * Title read from the SVG's title element; it keys the saved progress in ColorStorage.
     */
    public String svgTitle = "";
    /**
     * Returned by unzip after a download, or the paint name for local pictures; every result
     * intent carries it.
     */
    public String svgUnzipPath;
    public String paintPath;
    public String paintName;
    /**
     * Done image path for a picture opened already done, used by save and share when nothing newer
     * exists.
     */
    public String savedPath;
    /**
     * Done image path returned by back and next once finishOnBack is set; empty until a done image
     * is saved.
     */
    public String homeDonePath = "";
    public TextView remainingText;
    /**
     * Screen height divided by width, set in onCreate; 1.8 splits the two layouts.
     */
    public float aspectRatio;

    public RelativeLayout bottomBar;
    public RecyclerViewAdapter adapter;
    /**
     * Guards so each of the pause and done messages is sent at most once.
     */
    public boolean saveSent = false;
    public boolean doneSent = false;
    /**
     * Progress text such as "45%"; starts from the intent, is updated by onProgressChanged, and is
     * passed to the image save calls and every result.
     */
    public String paintPercentage = "";
    public MusicPlayer musicPlayer;
    public HandlerThread workThread;
    public boolean adShown, adPending;

    public boolean tintDialogShown = false;

    /**
     * Static accessors used by ActivityMessageHandler and the listener classes to read and write
     * this activity's fields; each setter returns the value it stored.
     */
    public static String getPaintName(PaintActivity activity) {
        return activity.paintName;
    }

    public static Handler getMainHandler(PaintActivity activity) {
        return activity.mainHandler;
    }

    public static PaintSvgView getSvgView(PaintActivity activity) {
        return activity.svgView;
    }

    public static RelativeLayout getBottomBar(PaintActivity activity) {
        return activity.bottomBar;
    }

    public static boolean setFinishOnBack(PaintActivity activity, boolean finishOnBack) {
        activity.finishOnBack = finishOnBack;
        return finishOnBack;
    }

    public static int getScreenWidth(PaintActivity activity) {
        return activity.screenWidth;
    }

    public static Bitmap setDonePreview(PaintActivity activity, Bitmap donePreview) {
        activity.donePreview = donePreview;
        return donePreview;
    }

    public static String setDonePath(PaintActivity activity, String donePath) {
        activity.donePath = donePath;
        return donePath;
    }

    public static String getPaintPercentage(PaintActivity activity) {
        return activity.paintPercentage;
    }

    public static void invokeReturnDone(PaintActivity activity, String path) {
        activity.returnDoneResult(path);
    }

    public static String getDonePath(PaintActivity activity) {
        return activity.donePath;
    }

    public static String setHomeDonePath(PaintActivity activity, String homeDonePath) {
        activity.homeDonePath = homeDonePath;
        return homeDonePath;
    }

    public static void invokeReturnUnDone(PaintActivity activity, String path) {
        activity.returnUnDoneResult(path);
    }

    public static float getAspectRatio(PaintActivity activity) {
        return activity.aspectRatio;
    }

    /**
     * Until finishOnBack is set, a loaded picture is closed through svgView.setFinished(true);
     * once it is set, the done result is returned and the activity finishes 300 ms later. With no
     * view or listener it finishes at once with the quick fade-out.
     */
    @OnClick(R.id.paint_on_back_btn)
    public void onBackClick() {
        if (!finishOnBack) {
            // Without a picture (its file gone) the view has no listener to save and close.
            if (svgView != null && svgView.colorListener != null) {
                svgView.setFinished(true);
            } else {
                finish();
                overridePendingTransition(0, R.anim.quick_fade_out);
            }
        } else {
            // The done intent carries homeDonePath, which runDoneAnimation and loadDoneBitmap set
            // to the saved done image path.
            Intent intent = new Intent();
            intent.putExtra("done", true);
            intent.putExtra("homeDonePath", homeDonePath);
            intent.putExtra("paintPercentage", paintPercentage);
            intent.putExtra("svgUnzipPath", svgUnzipPath);
            setResult(RESULT_OK, intent);

            // Handler() binds to the calling thread's looper, here the main thread running the
            // click, so finish runs there 300 ms later.
            Handler handler = new Handler();
            handler.postDelayed(this::finish, 300);
        }
    }

    /**
     * Same two states as onBackClick, but with no view or listener the default back behaviour runs
     * instead of the fade-out.
     */
    @Override
    public void onBackPressed() {
        if (!finishOnBack) {
            // Without a picture (its file gone) the view has no listener to save and close.
            if (svgView != null && svgView.colorListener != null) {
                svgView.setFinished(true);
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

            Handler handler = new Handler();
            handler.postDelayed(this::finish, 300);
        }
    }

    /**
     * Each use spends one tint from the "tintnum" preference, which starts at 3 when absent, and
     * turns on scaling in the view; at 0 the tint dialog offers more. For example, a stored 1
     * becomes 0, the label reads 0 and the icon switches to its empty image.
     */
    @OnClick(R.id.paint_tint_iv)
    public void onPaintTint() {
        SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences1.edit();
        int tintCount = sharedPreferences1.getInt("tintnum", 3);
        if (tintCount == 0) {
            showTintDialog(this);
            paintTintPng.setImageResource(R.drawable.prop_tint_zero);
        } else {
            tintCount = tintCount - 1;
            editor.putInt("tintnum", tintCount).apply();
            paintTintText.setText(String.valueOf(tintCount));
            // Scaling is enabled only when a view exists; the tint is spent either way.
            if (svgView != null) svgView.setScaling(true);

            if (tintCount == 0) {
                paintTintPng.setImageResource(R.drawable.prop_tint_zero);
            }
        }
    }

    /**
     * Closes without setting a new result, so whatever result was last set is the one delivered.
     */
    @OnClick(R.id.paint_done_cancel)
    public void onDoneBackClick() {
        finish();
        overridePendingTransition(0, R.anim.quick_fade_out);
    }

    public final void setAnimating(boolean animating) {
    }

    /**
     * Before the picture is done it only hands setFinished(true) to the view, doing nothing when
     * svgView is null; afterwards it behaves like back.
     */
    @OnClick(R.id.paint_done_next)
    public void onNextClick() {
        if (!finishOnBack) {
            if (svgView != null) svgView.setFinished(true);
        } else {
            Intent intent = new Intent();
            intent.putExtra("done", true);
            intent.putExtra("homeDonePath", homeDonePath);
            intent.putExtra("paintPercentage", paintPercentage);
            intent.putExtra("svgUnzipPath", svgUnzipPath);
            setResult(RESULT_OK, intent);

            Handler handler = new Handler();
            handler.postDelayed(this::finish, 300);
        }
    }

    /**
     * Resetting zoom hides the reset button; showResetButton brings it back only while the done
     * layout is gone.
     */
    @OnClick(R.id.paint_reset)
    public void onPaintResetTint() {
        svgView.zoomHelper.reset();
        hideResetButton();
        svgView.setResetMode(true);
    }

    /**
     * Retries the same download from the no-network panel with the intent's path and name.
     */
    @OnClick(R.id.no_network_retry)
    public void onNetworkRetry() {
        loadRemoteSvg(paintPath, paintName);
    }

    public void hideResetButton() {
        resetImg.setVisibility(View.GONE);
    }

    /**
     * Keeps the reset button hidden once the done layout is showing.
     */
    public void showResetButton() {
        if (donePaintRl.getVisibility() == View.GONE) {
            resetImg.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.done_paint_rate)
    public void onPaintedRateClick() {
        showRewardDialog();
    }

    /**
     * Prefers the in-memory donePreview from this session; otherwise decodes savedPath, which
     * readSavedColors sets for a picture opened already done. Any failure, including a decode or
     * gallery error, shows "Saved Fail"; with neither source nothing happens.
     */
    @OnClick(R.id.done_save_img_rl)
    public void onSaveClick() {
        try {
            if (donePreview != null) {
                ImageFileUtils.saveToGallery(paintName, donePreview, PaintActivity.this);
                ToastUtil.makeText(this, "Saved to gallery", Toast.LENGTH_SHORT).show();
            } else if (savedPath != null && !TextUtils.isEmpty(savedPath)) {
                Bitmap tempBitmap = BitmapUtil.decodeFile(savedPath);
                ImageFileUtils.saveToGallery(paintName, tempBitmap, PaintActivity.this);
                ToastUtil.makeText(this, "Saved to gallery", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ToastUtil.makeText(this, "Saved Fail", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares donePath from this session first, then savedPath; with neither, nothing happens.
     */
    @OnClick(R.id.done_share_img_rl)
    public void onShareClick() {
        if (donePath != null) {
            ImageFileUtils.shareImage(this, donePath);
        } else if (savedPath != null && !TextUtils.isEmpty(savedPath)) {
            ImageFileUtils.shareImage(this, savedPath);
        }
    }

    /**
     * setResult only records the intent; the caller receives it when the activity finishes, so a
     * later setResult before finishing replaces it.
     */
    public final void returnDoneResult(String path) {
        Intent intent = new Intent();
        intent.putExtra("done", true);
        intent.putExtra("donePath", path);
        intent.putExtra("svgUnzipPath", svgUnzipPath);
        intent.putExtra("paintPercentage", paintPercentage);
        setResult(RESULT_OK, intent);
    }

    /**
     * Result for an unfinished picture: unDonePath points at the saved progress image and edited
     * is true.
     */
    public final void returnUnDoneResult(String path) {
        Intent intent = new Intent();
        intent.putExtra("unDonePath", path);
        intent.putExtra("paintPercentage", paintPercentage);
        intent.putExtra("svgUnzipPath", svgUnzipPath);
        intent.putExtra("edited", true);
        setResult(RESULT_OK, intent);
    }

    /**
     * Builds a horizontal list over regions; change animations are turned off so item updates such
     * as progress and selection redraw in place without the default cross-fade.
     */
    public final void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerViewAdapter(R.layout.activity_paint_recycler_itemview, regions, this);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.init();

        setItemClickListener(this);
    }

    /**
     * 构建底部颜色的集合
     *
     * @param svgInputStream svg文件的输入流
     */
    public final void buildRegionList(InputStream svgInputStream) {
        // parseSvgXml fills colorIds, colorCounts and svgTitle and, through readSavedColors,
        // selectedCounts; the loop below needs all four.
        parseSvgXml(svgInputStream);

        // Each distinct colour keeps label i + 1 even when earlier colours are skipped, so numbers
        // depend only on parse order. For example, with A (5 paths, 5 painted) and B (3 paths, 1
        // painted), only B is added, labelled 2, with count 3 and 1 painted.
        for (int i = 0; i < colorIds.size(); i++) {
            String k = colorIds.get(i);
            // colorCounts holds an entry for every id in colorIds, since both come from the same
            // code list.
            int v = colorCounts.get(k);
            // A colour with no painted-count entry is left out of the list.
            if (selectedCounts.get(k) != null && selectedCounts != null) {
                int selectedCount = selectedCounts.get(k);
                ColorItem color = new ColorItem(k, String.valueOf(i + 1), v, selectedCount);

                // Fully painted colours, where the total equals the painted count, are not added.
                if (v != selectedCount) {
                    regions.add(color);
                }
            }
        }

        // setupRecycler runs even when regions is empty; callers then treat the picture as
        // finished.
        setupRecycler();
    }


    /**
     * Only taps on the swatch (colorVg, the child the adapter registers) select a colour. A tap
     * updates selectedColor, selectedIndex and the remaining count returned by
     * svgView.selectColor. Exceptions, such as a stale position or a view not yet loaded, are
     * swallowed.
     */
    public final void setItemClickListener(Context context) {
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            try {
                if (view.getId() == R.id.colorVg) {
                    adapter.setSelectedPosition(position);
                    if (regions != null) {
                        selectedColor = regions.get(position).getColor();
                        selectedIndex = position;
                        // selectColor's return value becomes the count shown, so the label is
                        // reset on every tap rather than kept from the previous colour.
                        remainingCount = svgView.selectColor(selectedColor);
                        remainingText.setText(String.valueOf(remainingCount));
                    }
                }
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Restores saved state for svgTitle, so it must run after the title is parsed, which
     * parseSvgXml ensures by calling it last. A done picture hides the editing controls and points
     * savedPath at the done image; either branch may load the "home_to_paint" ad and record the
     * time in "ad_ten_seconds".
     */
    public final void readSavedColors() {
        String json = ColorStorage.load(svgTitle, this);
        isDone = JsonUtil.optBoolean(json, "isDone");
        if (isDone) {
            bottomContentFm.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            paintTintImg.setVisibility(View.GONE);
            resetImg.setVisibility(View.GONE);
            setAnimating(true);
            savedPath = ImageFileUtils.getDoneImagePath(paintName, this);
            paintPercentageBar.setVisibility(View.INVISIBLE);
            onBackBtn.setVisibility(View.GONE);
            // Only the shorter-screen layout (activity_paint_full, chosen in onCreate when the
            // ratio is below 1.8) shows the cancel image here.
            if (aspectRatio < 1.8f) {
                doneCancelImg.setVisibility(View.VISIBLE);
            }
            AdHelper.load(this, "home_to_paint");
            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("ad_ten_seconds", System.currentTimeMillis()).apply();
        } else {
            setAnimating(false);
            paintTintImg.setVisibility(View.VISIBLE);
            // The ad is loaded for an unfinished picture only when the intent's "home_to_paint"
            // extra is true or missing.
            boolean isFromHome = getIntent().getBooleanExtra("home_to_paint", true);
            if (isFromHome) {
                AdHelper.load(this, "home_to_paint");
                PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("ad_ten_seconds", System.currentTimeMillis()).apply();
            }
        }

        JSONArray jsonArray = JsonUtil.optJSONArray(json, "idArray", new JSONArray());
        // No saved colour ids means a fresh picture: every distinct colour starts at zero painted,
        // and that state is saved as not done before returning.
        if (jsonArray.length() == 0) {
            ArrayList<String> colorIdList = new ArrayList<>();
            for (int i = 0; i < colorIds.size(); i++) {
                String k = colorIds.get(i);
                selectedCounts.put(k, 0);
            }
            ColorStorage.save(colorIdList, selectedCounts, svgTitle, false, this);
            ColorStorage.load(svgTitle, this);
            return;
        }

        // Saved entries map colour ids to painted counts; ids are widened the same way parseSvgXml
        // widens codes, so the keys match colorCounts. For example, "#abc" becomes "#abcccc". An
        // entry missing colorId or colorNum is skipped.
        JSONArray jsonColor = JsonUtil.optJSONArray(json, "colorArray", new JSONArray());
        for (int i = 0; i < jsonColor.length(); i++) {
            try {
                String colorID = jsonColor.getJSONObject(i).getString("colorId");
                if (colorID.length() == 4) {
                    String colorIdRight = colorID.substring(colorID.length() - 1);
                    colorID = colorID + colorIdRight + colorIdRight + colorIdRight;
                }
                String colorNum = jsonColor.getJSONObject(i).getString("colorNum");
                selectedCounts.put(colorID, Integer.valueOf(colorNum));
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Creates the main handler and a worker HandlerThread whose ActivityMessageHandler does the
     * saving, then wires the view's colour listener. mainHandler binds to the calling thread's
     * looper, and the worker keeps running until onDestroy quits it.
     */
    public final void initPaintView() {
        mainHandler = new Handler();

        workThread = new HandlerThread("handlerThread");
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        workThread.start();
        workHandler = new ActivityMessageHandler(this, workThread.getLooper());
        svgView.setOnColorListner(new PaintSvgView.ColorListener() {
            // Each painted path lowers remainingCount by one. When the colour's total equals
            // count minus one, the device vibrates if "vibrate_control" is on (default true),
            // and 200 ms later the item at selectedIndex is removed.
            @Override
            public void onColorCounted(String color, int count) {
                try {
                    adapter.setProgress(count);
                    if (colorCounts.get(color) != null) {
                        int colorCount = colorCounts.get(color);
                        remainingCount = remainingCount - 1;
                        remainingText.setText(String.valueOf(remainingCount));
                        if (colorCount == count - 1) {
                            boolean vibrate = PreferenceManager.getDefaultSharedPreferences(PaintActivity.this).getBoolean("vibrate_control", true);
                            if (vibrate) {
                                VibrateUtil.vibrate(1L);
                            }
                            // The removal is delayed 200 ms and then selects whatever now sits at
                            // the same position. For example, regions A, B, C with B finished at
                            // selectedIndex 1 become A, C and C is selected; if C at index 2
                            // finished, the position equals the new size 2 and nothing new is
                            // selected.
                            new Handler().postDelayed(() -> {
                                regions.remove(selectedIndex);
                                adapter.notifyItemRemoved(selectedIndex);
                                int realPosition = selectedIndex;
                                adapter.setSelectedPosition(realPosition);
                                if (regions.size() == 0 || realPosition == regions.size()) {

                                } else {
                                    String canColorID = regions.get(realPosition).getColor();
                                    selectedIndex = realPosition;
                                    remainingCount = svgView.selectColor(canColorID);
                                    remainingText.setText(String.valueOf(remainingCount));
                                }
                            }, 200);
                        }
                    }
                } catch (Exception ignore) {
                }
            }

            // The text is stored as paintPercentage for later results, and its number before "%"
            // drives the bar. For example, "45%" sets 45, while text without "%" sets 99. A
            // non-numeric prefix throws and leaves the bar unchanged.
            @Override
            public void onProgressChanged(String progressTxt) {
                try {
                    paintPercentage = progressTxt;
                    int percentNum = 99;
                    if (progressTxt.length() > 0 && progressTxt.contains("%")) {
                        percentNum = Integer.parseInt(progressTxt.substring(0, progressTxt.indexOf("%")));
                    }
                    paintPercentageBar.setProgress(percentNum);
                } catch (Exception ignore) {
                }
            }

            // Message 1 makes ActivityMessageHandler delete handled images, run the done animation
            // and save the done image; doneSent keeps repeat callbacks from sending it twice.
            @Override
            public void onColoringDone() {
                Message message = Message.obtain();
                message.what = 1;
                if (doneSent) return;
                doneSent = true;
                workHandler.sendMessage(message);
            }

            // Message 2 leads to saving the unfinished picture, setting the undone result and
            // finishing; saveSent keeps it to a single send.
            @Override
            public void onColoringPaused() {
                Message message = Message.obtain();
                message.what = 2;
                if (saveSent) return;
                saveSent = true;
                workHandler.sendMessage(message);
            }

            // Returns svgUnzipPath and the percentage only for a downloaded picture; otherwise the
            // activity finishes with whatever result was set before.
            @Override
            public void onColoringResumed() {
                if (svgLoaded) {
                    Intent intent = new Intent();
                    intent.putExtra("svgUnzipPath", svgUnzipPath);
                    intent.putExtra("paintPercentage", paintPercentage);
                    setResult(RESULT_OK, intent);
                }
                finish();
                overridePendingTransition(0, R.anim.quick_fade_out);
            }
        });
    }

    /**
     * Downloads the picture as <name>.zip, unzips it, deletes the zip and builds the screen from
     * the extracted SVG. Below API 29 it uses paintcolor under the public Downloads folder; from
     * API 29 downloadSvgToAppFiles uses the app's own external files. Without a connection only
     * the no-network panel with the poor-network text is shown.
     */
    public final void loadRemoteSvg(String svgPath, String svgName) {
        if (NetworkUtil.isConnected(PaintActivity.this)) {
            /*下载svg文件*/
            if (Build.VERSION.SDK_INT < 29) {
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "paintcolor";
                String filename = svgName + ".zip";
                HttpRequest.get(svgPath)
                        .execute(new FileDownloadCallback(filePath, filename) {

                            @Override
                            public void onError(CacheResponse<File> cacheResponse) {
                                // Download failure hides the loading, progress, tint, reset and
                                // bottom-bar views and shows the retry panel, whose button calls
                                // this method again.
                                noNetworkRl.setVisibility(View.VISIBLE);
                                animLoadRl.setVisibility(View.GONE);
                                paintPercentageBar.setVisibility(View.GONE);
                                paintTintImg.setVisibility(View.GONE);
                                resetImg.setVisibility(View.GONE);
                                bottomBar.setVisibility(View.GONE);
                                noNetworkText.setText(R.string.text_network_loading_failed);
                            }

                            @Override
                            public void onSuccess(CacheResponse<File> cacheResponse) {
                                // Set before unzipping, so onColoringResumed returns a result even
                                // if the SVG then fails to open.
                                svgLoaded = true;
                                // The zip path is rebuilt from the same folder and name the
                                // callback was given.
                                String svgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "paintcolor" + File.separator + svgName + ".zip";
                                svgUnzipPath = SvgFileUtil.unzip(PaintActivity.this, svgPath, svgName);
                                File file = cacheResponse.body();
                                // The zip is deleted once unzipped; the SVG is then read from the
                                // extracted files by name.
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                                InputStream svgInputStream = SvgFileUtil.openSvg(PaintActivity.this, svgName);
                                if (null == svgInputStream) {
                                    noNetworkRl.setVisibility(View.VISIBLE);
                                    animLoadRl.setVisibility(View.GONE);
                                    paintPercentageBar.setVisibility(View.GONE);
                                    paintTintImg.setVisibility(View.GONE);
                                    resetImg.setVisibility(View.GONE);
                                    bottomBar.setVisibility(View.GONE);
                                    noNetworkText.setText(R.string.text_network_loading_failed);
                                } else {
                                    // buildRegionList runs before setupView because the first
                                    // unfinished region decides the starting colour and remaining
                                    // count; with no region left the view gets white and the
                                    // finished flag.
                                    buildRegionList(svgInputStream);
                                    svgView = findViewById(R.id.svgView);
                                    svgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                    if (!regions.isEmpty()) {
                                        svgView.setupView(PaintActivity.this, svgInputStream, regions.get(0).getColor(), false, screenWidth);
                                        remainingCount = regions.get(0).getCount();
                                        remainingText.setText(String.valueOf(remainingCount));
                                    } else {
                                        svgView.setupView(PaintActivity.this, svgInputStream, "#ffffff", true, screenWidth);
                                    }
                                    // The listener and worker thread are set up only after the
                                    // view exists, since initPaintView registers on svgView.
                                    initPaintView();
                                    // The loading and no-network panels are hidden and the
                                    // painting controls shown only on this success path.
                                    animLoadRl.setVisibility(View.GONE);
                                    noNetworkRl.setVisibility(View.GONE);
                                    bottomBar.setVisibility(View.VISIBLE);
                                    paintPercentageBar.setVisibility(View.VISIBLE);
                                    paintTintImg.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onProgress(DownloadInfo downloadProgressInfo) {

                            }
                        });
            } else {
                downloadSvgToAppFiles(svgPath, svgName);
            }
        } else {
            noNetworkRl.setVisibility(View.VISIBLE);
            animLoadRl.setVisibility(View.GONE);
            paintPercentageBar.setVisibility(View.GONE);
            paintTintImg.setVisibility(View.GONE);
            resetImg.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            noNetworkText.setText(R.string.text_poor_network);
        }
    }

    public final void downloadSvgToAppFiles(String svgPath, String svgName) {
        // getExternalFilesDir can return null when shared storage is unavailable; the zip path
        // passed to unzip is then null.
        File dir = getExternalFilesDir("TempProject");
        DownloadTask task = HttpRequest.get(svgPath);
        FileDownloadCallback callback = new FileDownloadCallback((dir != null ? dir.getAbsolutePath() : null) + File.separator + "paintcolor", svgName + ".zip") {

            @Override
            public void onError(CacheResponse<File> cacheResponse) {
                noNetworkRl.setVisibility(View.VISIBLE);
                animLoadRl.setVisibility(View.GONE);
                paintPercentageBar.setVisibility(View.GONE);
                paintTintImg.setVisibility(View.GONE);
                resetImg.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                noNetworkText.setText(R.string.text_network_loading_failed);
            }

            @Override
            public void onSuccess(CacheResponse<File> cacheResponse) {
                svgLoaded = true;
                String zipPath;
                if (dir != null) {
                    zipPath = dir.getAbsolutePath() + File.separator + "paintcolor" + File.separator + svgName + ".zip";
                } else {
                    zipPath = null;
                }
                svgUnzipPath = SvgFileUtil.unzip(PaintActivity.this, zipPath, svgName);
                File file = cacheResponse.body();
                if (file != null && file.exists()) {
                    file.delete();
                }
                // From here on the steps match the pre-29 path in loadRemoteSvg.
                InputStream svgInputStream = SvgFileUtil.openSvg(PaintActivity.this, svgName);
                if (null == svgInputStream) {
                    noNetworkRl.setVisibility(View.VISIBLE);
                    animLoadRl.setVisibility(View.GONE);
                    paintPercentageBar.setVisibility(View.GONE);
                    paintTintImg.setVisibility(View.GONE);
                    resetImg.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    noNetworkText.setText(R.string.text_network_loading_failed);
                } else {
                    buildRegionList(svgInputStream);
                    svgView = findViewById(R.id.svgView);
                    svgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    if (!regions.isEmpty()) {
                        svgView.setupView(PaintActivity.this, svgInputStream, regions.get(0).getColor(), false, screenWidth);
                        remainingCount = regions.get(0).getCount();
                        remainingText.setText(String.valueOf(remainingCount));
                    } else {
                        svgView.setupView(PaintActivity.this, svgInputStream, "#ffffff", true, screenWidth);
                    }
                    initPaintView();
                    animLoadRl.setVisibility(View.GONE);
                    noNetworkRl.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.VISIBLE);
                    paintPercentageBar.setVisibility(View.VISIBLE);
                    paintTintImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgress(DownloadInfo downloadProgressInfo) {

            }
        };
        // The request starts only here, after the callback with its target folder is built.
        task.execute(callback);
    }

    /**
     * Reads the SVG with a pull parser and, only after the whole document is read, replaces
     * colorCodes, svgTitle, colorCounts and colorIds, then calls readSavedColors, which needs the
     * new title. Any parse error is swallowed before that point, so the fields keep their earlier
     * values.
     */
    public final void parseSvgXml(InputStream inputStream) {
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(inputStream, "UTF-8");

            int eventType = parser.getEventType();
            List<String> colorCodeList = new ArrayList<>();
            String svgTitles = "";
            String currentTag = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        currentTag = parser.getName();
                        if (currentTag.equals("title")) {
                            // nextText moves the parser to the title's end tag, so the following
                            // path check still sees "title" and is skipped.
                            svgTitles = parser.nextText();
                        }
                        // Only path elements with exactly three attributes are counted; the colour
                        // is the second space-separated token of the first attribute.
                        if (currentTag.equals("path") && parser.getAttributeCount() == 3) {
                            String colorCode = parser.getAttributeValue(0).split(" ")[1];
                            // A four-character code is widened by repeating its last character
                            // three times, for example "#abc" to "#abcccc"; readSavedColors widens
                            // saved ids the same way.
                            if (colorCode.length() == 4) {
                                String colorId = colorCode.substring(colorCode.length() - 1);
                                colorCode = colorCode + colorId + colorId + colorId;
                            }
                            colorCodeList.add(colorCode);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
            colorCodes = colorCodeList;
            svgTitle = svgTitles;
            // IdUtils is given the full list, one entry per path, so counts are path totals per
            // colour.
            colorCounts = IdUtils.countColors(colorCodeList);
            colorIds = IdUtils.distinctColors(colorCodeList);

            readSavedColors();
        } catch (Exception e) {
        }
    }

    public final void setupExtras() {
    }

    /**
     * Explains the ad tutorial; the tint dialog calls it the first time its video option is
     * pressed.
     */
    public final void showInfoDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(R.string.ads_prompt)
                .setMessage(R.string.ad_tutorial_paint_page)
                .setPositiveButton("Get it", (dialog1, which) -> {
                    dialog1.dismiss();
                })
                .create();
        dialog.show();

        TextView tv = (TextView) dialog.findViewById(android.R.id.message);
        tv.getLineSpacingExtra();
        tv.getLineSpacingExtra();
        // getButton works only after show, because AlertDialog creates its buttons then.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#fd8d99"));


        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            TextView mTitleView = (TextView) mTitle.get(mAlertController);
        } catch (Exception e) {
        }
    }

    public final void showAdPrompt() {
    }

    /**
     * Shows the rate prompt from the done screen: get runs RateUtil.rate and dismisses, buy and
     * close only dismiss. Title and get text end up in the default bold typeface, since the second
     * setTypeface replaces Roboto.
     */
    public final void showRewardDialog() {
        View view = View.inflate(this, R.layout.reward_dialog, null);
        ImageView imageView = (AppCompatImageView) view.findViewById(R.id.reward_close);
        TextView titleText = view.findViewById(R.id.reward_title);
        TextView textTips = view.findViewById(R.id.reward_text);
        TextView getText = view.findViewById(R.id.reward_get);
        TextView buyText = view.findViewById(R.id.reward_buy);

        Typeface robotoCondensed = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        titleText.setTypeface(robotoCondensed);
        textTips.setTypeface(robotoCondensed);
        getText.setTypeface(robotoCondensed);
        buyText.setTypeface(robotoCondensed);

        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        getText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        Dialog rewardDialog = new Dialog(this);
        rewardDialog.setContentView(view);
        rewardDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The divider is looked up by name and tinted only when the lookup finds it.
        int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = rewardDialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }

        getText.setOnClickListener(v -> onDialogDismissClick(rewardDialog, v));
        buyText.setOnClickListener(v -> rewardDialog.dismiss());
        imageView.setOnClickListener(v -> rewardDialog.dismiss());

        // A failed show is ignored; the window attributes below are still applied.
        try {
            rewardDialog.show();
        } catch (Exception e) {
        }
        // Width of 330 dp in pixels and centred placement are applied after show; touches outside
        // do not close the dialog, but back does.
        WindowManager.LayoutParams attributes = rewardDialog.getWindow().getAttributes();
        attributes.width = Math.round(DimenUtil.dp2px(330));
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        rewardDialog.setCancelable(true);
        rewardDialog.setCanceledOnTouchOutside(false);
        rewardDialog.getWindow().setAttributes(attributes);
    }

    private void onDialogDismissClick(Dialog dialog, View view) {
        // 按钮点击
        RateUtil.rate(this);
        dialog.dismiss();
    }

    /**
     * Playback restarts here after onPause stopped it, only when "music_control" is on; it is off
     * when the preference is absent.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(this);
        boolean music_control = sharedPreferences1.getBoolean("music_control", false);
        if (music_control) {
            musicPlayer.play(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Picks the layout by aspect ratio, binds views, restores the tint count and music, then opens
     * the picture from the intent. For example, 2340 / 1080 is about 2.17 and uses activity_paint,
     * while 1920 / 1080 is about 1.78 and uses activity_paint_full. Any exception closes the
     * activity with an error toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The ratio is stored before any layout is set because readSavedColors and
            // ShowDoneLayoutListener compare it with 1.8.
            float value = (float) ScreenUtil.getScreenHeight() / (float) ScreenUtil.getScreenWidth();
            aspectRatio = value;
            if (value >= 1.8f) {
                setContentView(R.layout.activity_paint);
            } else {
                setContentView(R.layout.activity_paint_full);
            }

            // Binding must follow setContentView; every @BindView field is null until then,
            // including those read just below.
            ButterKnife.bind(this);

            musicPlayer = new MusicPlayer();
            coinModel = ObjectProvider.get(this, CoinStore.class);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor = prefs.edit();
            // The tint count defaults to 3 when never stored; at 0 the icon shows its empty image.
            int complete_time = prefs.getInt("tintnum", 3);
            paintTintText.setText(String.valueOf(complete_time));
            if (complete_time == 0) {
                paintTintPng.setImageResource(R.drawable.prop_tint_zero);
            }

            // Music starts on create when "music_control" is on; onPause stops it and onRestart
            // restarts it.
            SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(this);
            boolean music_control = sharedPreferences1.getBoolean("music_control", false);
            if (music_control) {
                musicPlayer.play(this);
            }

            remainingText = findViewById(R.id.progress_count);
            bottomBar = findViewById(R.id.bottom_bar);
            // screenWidth feeds setupView and the crop offset of screenWidth / 5 used when saving
            // images.
            screenWidth = ScreenUtil.getScreenWidth();
            // These collections must exist before any loading below, since parseSvgXml and
            // buildRegionList write into them.
            colorIds = new ArrayList<>();
            colorCodes = new ArrayList<>();
            regions = new ArrayList<>();
            colorCounts = new HashMap<>();
            selectedCounts = new HashMap<>();

            // The intent supplies the source path, the picture name and, further down, the
            // progress text.
            paintPath = getIntent().getStringExtra("home_fragment_paint");
            paintName = getIntent().getStringExtra("home_fragment_paint_name");
            // Only the first catalog item whose name matches is selected.
            for (PaintCatalog.Item item : PaintCatalog.items) {
                if (item.getName().equals(paintName)) {
                    PaintCatalog.select(this, item.getKey(), item.getName(), item.getValue());
                    break;
                }
            }
            // Three sources by path: an https URL is downloaded; a path containing the package
            // name is an unzipped local picture opened by name; anything else is tried as a raw
            // resource name, falling back to the unzipped files when no such resource exists. A
            // null path loads nothing.
            if (paintPath != null) {
                if (paintPath.contains("https://")) {
                    animLoadRl.setVisibility(View.VISIBLE);
                    donePaintRl.setVisibility(View.GONE);
                    loadRemoteSvg(paintPath, paintName);
                } else {
                    if (paintPath.contains(getPackageName())) {
                        svgView = findViewById(R.id.svgView);
                        svgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        svgUnzipPath = paintName;
                        // For these local sources svgUnzipPath is simply the paint name.
                        InputStream svgInputStream = SvgFileUtil.openSvg(this, svgUnzipPath);
                        if (null != svgInputStream) {
                            buildRegionList(svgInputStream);
                            // With unfinished colours the first one is preselected; with none, the
                            // done layout shows, the view gets white and the finished flag, and
                            // loadDoneBitmap saves the result image.
                            if (!regions.isEmpty()) {
                                donePaintRl.setVisibility(View.GONE);
                                svgView.setupView(this, svgInputStream, regions.get(0).getColor(), false, screenWidth);
                                remainingCount = regions.get(0).getCount();
                                remainingText.setText(String.valueOf(remainingCount));
                            } else {
                                donePaintRl.setVisibility(View.VISIBLE);
                                svgView.setupView(this, svgInputStream, "#ffffff", true, screenWidth);
                                loadDoneBitmap();
                            }
                            initPaintView();
                        }
                    } else {
                        svgView = findViewById(R.id.svgView);
                        svgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        svgUnzipPath = paintName;
                        // getIdentifier returns 0 when no raw resource has this name, which
                        // selects the unzipped-file fallback below.
                        int rawId = getResources().getIdentifier(paintPath, "raw", getPackageName());
                        if (rawId != 0) {
                            InputStream svgInputStream = getResources().openRawResource(rawId);
                            if (null != svgInputStream) {
                                buildRegionList(svgInputStream);
                                if (!regions.isEmpty()) {
                                    donePaintRl.setVisibility(View.GONE);
                                    svgView.setupView(this, svgInputStream, regions.get(0).getColor(), false, screenWidth);
                                    remainingCount = regions.get(0).getCount();
                                    remainingText.setText(String.valueOf(remainingCount));
                                } else {
                                    donePaintRl.setVisibility(View.VISIBLE);
                                    svgView.setupView(this, svgInputStream, "#ffffff", true, screenWidth);
                                    loadDoneBitmap();
                                }
                                initPaintView();
                            }
                        } else { //读取本地存储的图片，主要是Mine中打开已经涂色的Svg
                            InputStream svgInputStream = SvgFileUtil.openSvg(this, paintName);
                            if (null != svgInputStream) {
                                buildRegionList(svgInputStream);
                                if (!regions.isEmpty()) {
                                    donePaintRl.setVisibility(View.GONE);
                                    svgView.setupView(this, svgInputStream, regions.get(0).getColor(), false, screenWidth);
                                    remainingCount = regions.get(0).getCount();
                                    remainingText.setText(String.valueOf(remainingCount));
                                } else {
                                    donePaintRl.setVisibility(View.VISIBLE);
                                    svgView.setupView(this, svgInputStream, "#ffffff", true, screenWidth);
                                    loadDoneBitmap();
                                }
                                initPaintView();
                            }
                        }
                    }
                }
            }

            // The incoming percentage sets the bar before any painting; for example "37%" gives
            // 37, and null, empty or text without "%" gives 0.
            paintPercentage = getIntent().getStringExtra("home_fragment_paint_percentage");
            int progressNum = 0;
            if (paintPercentage != null && paintPercentage.length() > 0 && paintPercentage.contains("%")) {
                progressNum = Integer.parseInt(paintPercentage.substring(0, paintPercentage.indexOf("%")));
            }
            paintPercentageBar.setProgress(progressNum);

            setupExtras();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
            // finish only schedules the close, so the toast shown after it still appears.
            UiHelper.showCustomToast(this, R.string.error);
        }
    }

    // 加载 Done 状态下的 Bitmap
    public final void loadDoneBitmap() {
        // Finds the first file under TemplateDoneBitmap whose path contains paintName and deletes
        // it, then after 500 ms captures the view and saves a fresh done image with the same steps
        // as runDoneAnimation, setting donePreview, donePath, homeDonePath and the done result.
        // finishOnBack is set so closing returns that result.
        List<File> files = FileUtils.listFiles(getExternalFilesDir("TemplateDoneBitmap").getAbsolutePath());
        String p = null;
        for (File f : files) {
            // Matching is by substring of the full path, so the first listed file containing
            // paintName anywhere is chosen.
            if (f.getAbsolutePath().contains(paintName)) {
                p = f.getAbsolutePath();
                break;
            }
        }
        if (p != null) {
            FileUtils.deleteFile(p);
            // Posting to the decor view runs the capture on the main thread 500 ms later, after
            // onCreate has returned.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = DimenUtil.captureView(svgView);
                    finishOnBack = true;
                    int width = bitmap.getWidth();
                    try {
                        // For a screen width of 1080 the crop starts 216 pixels down and is width
                        // by width; on failure the uncropped capture is kept.
                        bitmap = BitmapUtil.crop(bitmap, 0, screenWidth / 5, width, width); //截取底层svg背景图片
                    } catch (Exception e) {
                    }

                    donePreview = Bitmap.createBitmap(bitmap);
                    bitmap = BitmapUtil.scaleDown(bitmap, 2);
                    donePath = ImageFileUtils.saveDoneImage(bitmap, paintName, paintPercentage, PaintActivity.this);
                    returnDoneResult(donePath);
                    homeDonePath = donePath;
                }
            }, 500);
        } else {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same capture and save as above, without a file to delete first.
                    Bitmap bitmap = DimenUtil.captureView(svgView);
                    finishOnBack = true;
                    int width = bitmap.getWidth();
                    try {
                        bitmap = BitmapUtil.crop(bitmap, 0, screenWidth / 5, width, width); //截取底层svg背景图片
                    } catch (Exception e) {
                    }

                    donePreview = Bitmap.createBitmap(bitmap);
                    bitmap = BitmapUtil.scaleDown(bitmap, 2);
                    donePath = ImageFileUtils.saveDoneImage(bitmap, paintName, paintPercentage, PaintActivity.this);
                    returnDoneResult(donePath);
                    homeDonePath = donePath;
                }
            }, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        musicPlayer.stop();
    }

    /**
     * Full-screen shop for tint props: 50 coins buy 1, 120 buy 3 and 200 buy 5, the video option
     * leads to the ad prompts, and the purchase icon closes the dialog. Each option first plays a
     * press animation and acts when it ends.
     */
    public final void showTintDialog(Context context) {  // 选择加速道具
        final View tintDialogView = View.inflate(context, R.layout.tint_dialog, null);
        final TextView tintTxt = tintDialogView.findViewById(R.id.r_title);
        final ShiftyTextview tintNum = tintDialogView.findViewById(R.id.r_coin_num);
        final TextView tintFirstTxt = tintDialogView.findViewById(R.id.r_rule_one);
        final TextView firstRule = tintDialogView.findViewById(R.id.r_coin_rule);
        final TextView tintSecondTxt = tintDialogView.findViewById(R.id.r_rule_two);
        final TextView secondRule = tintDialogView.findViewById(R.id.r_watch_rule);
        final TextView tintThirdTxt = tintDialogView.findViewById(R.id.r_rule_three);
        final TextView thirdRule = tintDialogView.findViewById(R.id.r_buy_rule);

        Typeface textType = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        tintTxt.setTypeface(textType);
        tintNum.setTypeface(textType);
        // The coin label is set straight to the balance with a short duration; purchases later
        // animate it from the old to the new balance.
        tintNum.setDuration(10);
        tintNum.setNumberString(String.valueOf(coinModel.getCoins()));
        tintFirstTxt.setTypeface(textType);
        firstRule.setTypeface(textType);
        tintSecondTxt.setTypeface(textType);
        secondRule.setTypeface(textType);
        tintThirdTxt.setTypeface(textType);
        thirdRule.setTypeface(textType);

        final ImageView purchaseIcon = tintDialogView.findViewById(R.id.r_purchase_iv);

        final ImageView tintVideoImg = tintDialogView.findViewById(R.id.tint_img_new);
        final ImageView tintCoin200Img = tintDialogView.findViewById(R.id.r_multi_img200);
        final ImageView tintCoin120Img = tintDialogView.findViewById(R.id.r_multi_img120);
        final ImageView tintCoin50Img = tintDialogView.findViewById(R.id.r_multi_img50);
        // tintDialog is stored in the field so the purchase icon's listener can close it.
        tintDialog = new Dialog(context);
        tintDialog.setContentView(tintDialogView);
        tintDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = tintDialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }

        // For example, with 130 coins and 2 tints, this option leaves 80 coins and 3 tints,
        // updates the main screen's tint label and icon, and posts a CoinEvent carrying both
        // balances.
        tintCoin50Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator scaleUp = ObjectAnimator.ofFloat(tintCoin50Img, "scaleX", 1.0f, 0.9f);
                ObjectAnimator scaleDw = ObjectAnimator.ofFloat(tintCoin50Img, "scaleX", 0.9f, 1.0f);
                ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(tintCoin50Img, "scaleY", 1.0f, 0.9f);
                ObjectAnimator scaleDwY = ObjectAnimator.ofFloat(tintCoin50Img, "scaleY", 0.9f, 1.0f);
                scaleDwY.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            // The balance is checked when the press animation ends, not at the
                            // tap; below 50 coins only a toast is shown.
                            if (coinModel.getCoins() >= 50) {
                                int previous_times = prefs.getInt("tintnum", 3);
                                prefsEditor.putInt("tintnum", previous_times + 1).apply();
                                paintTintText.setText(String.valueOf(previous_times + 1));
                                paintTintPng.setImageResource(R.drawable.prop_tint);
                                int old_user_diamond_number = coinModel.getCoins(); //原资产
                                int user_diamond_number = old_user_diamond_number - 50; //新资产
                                coinModel.setCoins(user_diamond_number);
                                CoinEvent event = new CoinEvent(); //余额改变要显示数字动画
                                event.setBalance(user_diamond_number); //余额
                                event.setOldBalance(old_user_diamond_number);//原余额

                                EventBus.getDefault().post(event); //刷新coin状态
                                tintNum.setDuration(1500);
                                tintNum.setNumberString(String.valueOf(old_user_diamond_number), String.valueOf(user_diamond_number));
                            } else {
                                UiHelper.showCustomToast(PaintActivity.this, R.string.out_of_coin_buy_more);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                // scaleDw and scaleDwY both start after scaleUp ends; setDuration gives each child
                // 200 ms, so the press lasts 400 ms and the purchase runs at the end of scaleDwY.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleUp)
                        .with(scaleUpY)
                        .before(scaleDw)
                        .before(scaleDwY);
                animatorSet.setDuration(200);
                animatorSet.start();

            }
        });

        tintCoin120Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator scaleUp = ObjectAnimator.ofFloat(tintCoin120Img, "scaleX", 1.0f, 0.9f);
                ObjectAnimator scaleDw = ObjectAnimator.ofFloat(tintCoin120Img, "scaleX", 0.9f, 1.0f);
                ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(tintCoin120Img, "scaleY", 1.0f, 0.9f);
                ObjectAnimator scaleDwY = ObjectAnimator.ofFloat(tintCoin120Img, "scaleY", 0.9f, 1.0f);
                scaleDwY.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            // Same flow as the 50-coin option: 120 coins for 3 tints.
                            if (coinModel.getCoins() >= 120) {
                                int previous_times = prefs.getInt("tintnum", 3);
                                prefsEditor.putInt("tintnum", previous_times + 3).apply();
                                paintTintText.setText(String.valueOf(previous_times + 3));
                                paintTintPng.setImageResource(R.drawable.prop_tint);
                                int old_user_diamond_number = coinModel.getCoins(); //原资产
                                int user_diamond_number = old_user_diamond_number - 120; //新资产
                                coinModel.setCoins(user_diamond_number);
                                CoinEvent event = new CoinEvent(); //余额改变要显示数字动画
                                event.setBalance(user_diamond_number); //余额
                                event.setOldBalance(old_user_diamond_number);//原余额
                                EventBus.getDefault().post(event); //刷新coin状态
                                tintNum.setDuration(1500);
                                tintNum.setNumberString(String.valueOf(old_user_diamond_number), String.valueOf(user_diamond_number));
                            } else {
                                UiHelper.showCustomToast(PaintActivity.this, R.string.out_of_coin_buy_more);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleUp)
                        .with(scaleUpY)
                        .before(scaleDw)
                        .before(scaleDwY);
                animatorSet.setDuration(200);
                animatorSet.start();

            }
        });


        tintCoin200Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator scaleUp = ObjectAnimator.ofFloat(tintCoin200Img, "scaleX", 1.0f, 0.9f);
                ObjectAnimator scaleDw = ObjectAnimator.ofFloat(tintCoin200Img, "scaleX", 0.9f, 1.0f);
                ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(tintCoin200Img, "scaleY", 1.0f, 0.9f);
                ObjectAnimator scaleDwY = ObjectAnimator.ofFloat(tintCoin200Img, "scaleY", 0.9f, 1.0f);
                scaleDwY.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            // Same flow: 200 coins for 5 tints.
                            if (coinModel.getCoins() >= 200) {
                                int previous_times = prefs.getInt("tintnum", 3);
                                prefsEditor.putInt("tintnum", previous_times + 5).apply();
                                paintTintText.setText(String.valueOf(previous_times + 5));
                                paintTintPng.setImageResource(R.drawable.prop_tint);
                                int old_user_diamond_number = coinModel.getCoins(); //原资产
                                int user_diamond_number = old_user_diamond_number - 200; //新资产
                                coinModel.setCoins(user_diamond_number);
                                CoinEvent event = new CoinEvent(); //余额改变要显示数字动画
                                event.setBalance(user_diamond_number); //余额
                                event.setOldBalance(old_user_diamond_number);//原余额
                                EventBus.getDefault().post(event); //刷新coin状态
                                tintNum.setDuration(1500);
                                tintNum.setNumberString(String.valueOf(old_user_diamond_number), String.valueOf(user_diamond_number));
                            } else {
                                UiHelper.showCustomToast(PaintActivity.this, R.string.out_of_coin_buy_more);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleUp)
                        .with(scaleUpY)
                        .before(scaleDw)
                        .before(scaleDwY);
                animatorSet.setDuration(200);
                animatorSet.start();

            }
        });

        tintVideoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator scaleUp = ObjectAnimator.ofFloat(tintVideoImg, "scaleX", 1.0f, 0.9f);
                ObjectAnimator scaleDw = ObjectAnimator.ofFloat(tintVideoImg, "scaleX", 0.9f, 1.0f);
                ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(tintVideoImg, "scaleY", 1.0f, 0.9f);
                ObjectAnimator scaleDwY = ObjectAnimator.ofFloat(tintVideoImg, "scaleY", 0.9f, 1.0f);
                scaleDwY.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        // The info dialog shows only on the first press ever, stored as
                        // "show_ad_dialog" false; later presses mark the ad as shown and not
                        // pending and call showAdPrompt.
                        boolean showDialogOnce = sharedPreferences.getBoolean("show_ad_dialog", true);
                        if (showDialogOnce) {
                            showInfoDialog();
                            PreferenceManager.getDefaultSharedPreferences(context).edit()
                                    .putBoolean("show_ad_dialog", false).apply();
                        } else {
                            adShown = true;
                            adPending = false;
                            showAdPrompt();
                        }

                    }
                });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleUp)
                        .with(scaleUpY)
                        .before(scaleDw)
                        .before(scaleDwY);
                animatorSet.setDuration(200);
                animatorSet.start();
            }
        });

        purchaseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator scaleUp = ObjectAnimator.ofFloat(purchaseIcon, "scaleX", 1.0f, 0.9f);
                ObjectAnimator scaleDw = ObjectAnimator.ofFloat(purchaseIcon, "scaleX", 0.9f, 1.0f);
                ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(purchaseIcon, "scaleY", 1.0f, 0.9f);
                ObjectAnimator scaleDwY = ObjectAnimator.ofFloat(purchaseIcon, "scaleY", 0.9f, 1.0f);
                scaleDwY.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Resets the shown flag and closes the dialog after the press animation.
                        tintDialogShown = false;
                        if (tintDialog != null) tintDialog.dismiss();
                    }
                });

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleUp)
                        .with(scaleUpY)
                        .before(scaleDw)
                        .before(scaleDwY);
                animatorSet.setDuration(200);
                animatorSet.start();
            }
        });
        // The window is made not focusable before show and focusable again after immersive mode is
        // applied; a failure skips the rest of this block, but the size settings below still
        // apply.
        Window dialogWindow = tintDialog.getWindow();
        try {
            UiHelper.setNotFocusable(dialogWindow);
            tintDialog.show();
            UiHelper.enableImmersiveMode(dialogWindow);
            UiHelper.clearNotFocusable(dialogWindow);
        } catch (Exception e) {
        }
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // Sized to fill the screen; back cancels it but outside touches do not.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        tintDialog.setCancelable(true);
        tintDialog.setCanceledOnTouchOutside(false);
        tintDialog.getWindow().setAttributes(attributes);
    }

    /**
     * Quitting the worker looper discards any pending done or pause message; donePreview is
     * recycled and cleared. Any exception here is ignored.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            if (musicPlayer != null) musicPlayer.stop();
            if (workThread != null) {
                workThread.quit();
                workHandler.removeCallbacksAndMessages(null);
            }
            if (donePreview != null) {
                donePreview.recycle();
                donePreview = null;
            }
            tintDialogShown = false;
        } catch (Exception ignored) {
        }
    }

}
