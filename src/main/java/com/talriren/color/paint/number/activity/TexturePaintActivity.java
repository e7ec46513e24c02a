/*
 * Runs a paint-by-number screen for one SVG picture that comes from a download, from app storage
 * or from a raw resource. The SVG stream is parsed for its path fill values and merged with saved
 * per-color progress into paintRegions, the list of unfinished colors shown in a horizontal
 * RecyclerView. The stream is then handed to TextureSvgView, which reports fills, progress,
 * completion, pause and reset through a listener. Completion and pause post messages to a
 * background HandlerThread that deletes old images; the main thread then captures the view, saves
 * a bitmap and sets the activity result. buildRegionList must run before initView, and initWorkers
 * must run after svgView is assigned.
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
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.talriren.color.paint.number.R;
import com.talriren.color.paint.number.adapter.TextureRecyclerAdapter;
import com.talriren.color.paint.number.view.TextureSvgView;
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

import unnamed.AdHelper;
import unnamed.BitmapUtil;
import unnamed.CacheResponse;
import unnamed.CoinEvent;
import unnamed.CoinStore;
import unnamed.ColorStorage;
import unnamed.DimenUtil;
import unnamed.DownloadInfo;
import unnamed.FileDownloadCallback;
import unnamed.HttpRequest;
import unnamed.IdUtils;
import unnamed.ImageFileUtils;
import unnamed.JsonUtil;
import unnamed.MusicPlayer;
import unnamed.NetworkUtil;
import unnamed.ObjectProvider;
import unnamed.PaintRegion;
import unnamed.RateUtil;
import unnamed.ScreenUtil;
import unnamed.SvgFileUtil;
import unnamed.ToastUtil;
import unnamed.UiHelper;
import unnamed.VibrateUtil;
import org.greenrobot.eventbus.EventBus;

public class TexturePaintActivity extends AppCompatActivity {
    @BindView(R.id.svg_anim_load_rl)
    public RelativeLayout animLoadRl;
    @BindView(R.id.activity_svg_view_title_onback)
    public AppCompatImageView onBackBtn;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.activity_svg_view_tint)
    public TextView paintTintText;
    @BindView(R.id.activity_svg_view_tint_img)
    public FrameLayout paintTintImg;
    @BindView(R.id.activity_svg_view_tint_png)
    public AppCompatImageView paintTintPng;
    @BindView(R.id.activity_svg_view_advertisement)
    public TextView paintAdText;
    @BindView(R.id.activity_svg_view_reset)
    public AppCompatImageView resetImg;
    @BindView(R.id.activity_svg_view_progress)
    public CircleProgressBar paintPercentageBar;
    @BindView(R.id.svg_view_bottom_rl)
    public RelativeLayout bottomContentFm;
    @BindView(R.id.svg_view_done_rl)
    public RelativeLayout donePaintRl;
    @BindView(R.id.svg_view_done_next)
    public TextView doneNextTxt;
    @BindView(R.id.svg_view_done_cancel)
    public AppCompatImageView doneCancelImg;
    @BindView(R.id.svg_anim_load_no_network_rl)
    public RelativeLayout noNetworkRl;
    @BindView(R.id.svg_anim_load_no_text)
    public TextView noNetworkText;

    public RelativeLayout paintContentRl;
    /**
     * Regions still to fill for the selected color, mirrored in colorCountView; it is decremented
     * once per filled region and reloaded from svgView.searchRegions whenever the selection
     * changes.
     */
    public int colorCount;
    /**
     * Distinct fill values from the last parse; a color's position here plus one becomes its
     * number label, so the labels stay the same even after finished colors are left out of
     * paintRegions.
     */
    public List<String> colorIds;
    public TextureRecyclerAdapter adapter;
    public TextView colorCountView;
    public String paintSource;

    public String selectedColorId;
    /**
     * Every accepted path's fill value in document order, duplicates included.
     */
    public List<String> colorValues;
    /**
     * Index of the selected color in both paintRegions and the adapter; it stays 0 at load, which
     * matches the first region passed to initView.
     */
    public int selectedIndex;
    /**
     * Unfinished colors in label order; the same list instance is handed to the adapter, so any
     * removal here must be followed by a notify call on the adapter.
     */
    public ArrayList<PaintRegion> paintRegions;
    /**
     * Total path count per color, replaced on every parse; in onRegionFilled it is compared with
     * the view's reported count to detect a finished color.
     */
    public Map<String, Integer> colorRegionCounts;
    /**
     * Per-color painted count restored from ColorStorage, or zero for every color when the picture
     * has no saved selection yet.
     */
    public HashMap<String, Integer> savedColorCounts;
    public boolean isDone;
    /**
     * Set once the done animation starts; from then on back, next and the system back button
     * return a done result instead of asking the view to complete.
     */
    public boolean doneShown;
    /**
     * PaintHandler bound to the background HandlerThread's looper, so its work runs off the main
     * thread.
     */
    public Handler handler;
    /**
     * Created on the main thread in initWorkers; the background handler posts through it to get
     * back to the UI thread.
     */
    public Handler mainHandler;
    public HandlerThread handlerThread;
    public Bitmap paintBitmap;
    /**
     * Path of a done image saved in an earlier session, used for share and save when no new image
     * exists.
     */
    public String paintResult;
    /**
     * Path of the done image saved in this session; share and save prefer it over paintResult.
     */
    public String result;
    public String paintName;
    public String svgUnzipPath;
    public int screenWidth;
    public Dialog tintDialog;
    public CoinStore coinStore;
    public MusicPlayer musicPlayer;
    public SharedPreferences.Editor prefsEditor;
    public boolean tintDialogShowing = false;
    public boolean adWatched;
    public boolean adPending;
    public String homeDonePath = "";
    /**
     * Progress text such as "45%"; only the digits before the first '%' are parsed.
     */
    public String paintPercentage = "";
    /**
     * Screen height divided by width; 1.8 or more selects the tall layout, and below 1.8 the done
     * panel also shows its cancel button.
     */
    public float ratio;
    public String svgTitle = "";
    /**
     * Guards onPaused so only one save-and-finish message is ever sent.
     */
    public boolean saveRequested = false;
    /**
     * Guards onCompleted so only one done message is ever sent.
     */
    public boolean doneRequested = false;

    public TextureSvgView svgView;
    public SharedPreferences prefs;

    /** 网络下载的SVG解压完成后置为true */
    public boolean svgReady;

    /**
     * Repeats both downloads with the same names onCreate derives from paintName.
     */
    @OnClick(R.id.svg_anim_load_no_retry)
    public void onNetworkRetry() {
        downloadPreviewPng(paintName + "_png.zip", paintName + "_png");
        downloadSvg(paintSource, paintName);
    }

    /**
     * Before the done panel is shown, a loaded view is told to complete instead of the screen
     * closing; without a view the screen just closes with the slide-down animation.
     */
    @OnClick(R.id.activity_svg_view_title_onback)
    public void onBackClick() {
        if (!doneShown) {
            if (svgView != null) {
                svgView.setCompleted(true);
            } else {
                finish();
                overridePendingTransition(0, R.anim.toptobottom);
            }
        } else {
            // After completion the home screen gets the done flag, image path, percentage and
            // unzip path before the screen closes.
            Intent intent = new Intent();
            intent.putExtra("done", true);
            intent.putExtra("homeDonePath", homeDonePath);
            intent.putExtra("paintPercentage", paintPercentage);
            intent.putExtra("svgUnzipPath", svgUnzipPath);
            setResult(RESULT_OK, intent);
            // The Handler is created on the main thread, so finish runs there 300 ms later, after
            // the result is set.
            new Handler().postDelayed(this::finish, 300L);
        }
    }

    /**
     * Same as the title back button, except that with no view loaded nothing happens.
     */
    @OnClick(R.id.svg_view_done_next)
    public void onNextClick() {
        if (!doneShown) {
            if (svgView != null) {
                svgView.setCompleted(true);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("done", true);
            intent.putExtra("homeDonePath", homeDonePath);
            intent.putExtra("paintPercentage", paintPercentage);
            intent.putExtra("svgUnzipPath", svgUnzipPath);
            setResult(RESULT_OK, intent);
            new Handler().postDelayed(this::finish, 300L);
        }
    }

    /**
     * Mirrors onBackClick, but with no view loaded it falls back to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (!doneShown) {
            if (svgView != null) {
                svgView.setCompleted(true);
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
            new Handler().postDelayed(this::finish, 300L);
        }
    }

    /**
     * Closes without calling setResult, so the caller gets whatever result was set earlier.
     */
    @OnClick(R.id.svg_view_done_cancel)
    public void onDoneBackClick() {
        finish();
        overridePendingTransition(0, R.anim.toptobottom);
    }

    public void hideResetButton() {
        resetImg.setVisibility(View.GONE);
    }

    /**
     * The reset button comes back only while the done panel is GONE exactly; an INVISIBLE panel
     * also keeps it hidden.
     */
    public void showResetButton() {
        if (donePaintRl.getVisibility() == View.GONE) {
            resetImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the zipped preview images for the palette; without a network it just removes the
     * loading overlay and the palette keeps whatever images it has.
     */
    public final void downloadPreviewPng(String pngZipName, String pngName) {
        if (!NetworkUtil.isNetworkAvailable(TexturePaintActivity.this)) {
            animLoadRl.setVisibility(View.GONE);
            return;
        }

        // The zip is written under the app's external "zipPng" folder, and the callback receives
        // that folder plus the file name.
        File cacheDir = getExternalFilesDir("zipPng");
        HttpRequest.get("https://files.example/ts_paint_color/" + pngZipName)
                .execute(new FileDownloadCallback(cacheDir.getAbsolutePath() + File.separator, pngName + ".zip") {
                    @Override
                    public void onSuccess(CacheResponse<File> response) {
                        String zipPngPath = getExternalFilesDir("zipPng").getAbsolutePath() + File.separator + File.separator + pngName + ".zip";
                        // The zip is unpacked before the file is deleted, and the palette is
                        // rebuilt afterwards so the adapter can pick up the freshly unpacked
                        // images.
                        String zipPngUnzipPath = SvgFileUtil.unzipPng(TexturePaintActivity.this, zipPngPath, pngName);
                        // 删除已解压的ZIP
                        File zipFile = response.body();
                        if (zipFile != null && zipFile.exists()) {
                            zipFile.delete();
                        }
                        initRecyclerView();
                    }

                    @Override
                    public void downloadProgress(DownloadInfo downloadInfo) {
                    }

                    @Override
                    public void onError(CacheResponse<File> response) {
                        // On failure the overlay is hidden so the screen does not stay stuck on
                        // loading.
                        animLoadRl.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Downloads and unpacks the picture's SVG zip, then parses it and starts the view; without a
     * network the no-network panel replaces all paint controls.
     */
    public final void downloadSvg(String svgUrl, String svgName) {
        if (!NetworkUtil.isNetworkAvailable(TexturePaintActivity.this)) {
            noNetworkRl.setVisibility(View.VISIBLE);
            paintPercentageBar.setVisibility(View.GONE);
            paintTintImg.setVisibility(View.GONE);
            resetImg.setVisibility(View.GONE);
            paintContentRl.setVisibility(View.GONE);
            noNetworkText.setText(R.string.need_wifi_to_load);
            return;
        }

        // Below Android 10 the zip goes to the public Downloads folder under "paintcolor"; newer
        // versions use an app-specific folder instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Android 9 及以下：下载到公共下载目录
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            HttpRequest.get(svgUrl)
                    .execute(new FileDownloadCallback(file.getAbsolutePath() + File.separator + "paintcolor", svgName + ".zip") {
                        @Override
                        public void onSuccess(CacheResponse<File> response) {
                            // Set before unpacking, so onReset reports the unzip path for this
                            // downloaded picture.
                            svgReady = true;
                            String zipPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "paintcolor" + File.separator + svgName + ".zip";
                            svgUnzipPath = SvgFileUtil.unzipSvg(TexturePaintActivity.this, zipPath, svgName);
                            File file2 = response.body();
                            if (file2 != null && file2.exists()) {
                                file2.delete();
                            }
                            // The SVG is opened by name from where unzipSvg placed it; a null
                            // stream means the unpack failed and the failure panel is shown.
                            InputStream svgIs = SvgFileUtil.openSvg(TexturePaintActivity.this, svgName);
                            if (svgIs != null) {
                                svgView = findViewById(R.id.svgView);
                                // The view stays hidden until the adapter's ready callback reaches
                                // onReady.
                                svgView.setHidden(true);
                                buildRegionList(svgIs);
                                svgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                // The first unfinished color is preselected and its remaining
                                // count is shown; with every color finished, the view starts on
                                // white with the completed flag.
                                if (!paintRegions.isEmpty()) {
                                    svgView.initView(TexturePaintActivity.this, svgIs, paintRegions.get(0).getName(), false, screenWidth);
                                    colorCount = paintRegions.get(0).getCount();
                                    colorCountView.setText(String.valueOf(colorCount));
                                } else {
                                    svgView.initView(TexturePaintActivity.this, svgIs, "#ffffff", true, screenWidth);
                                }
                                // Must follow svgView assignment, since it registers the listener
                                // on the view and creates the handlers the listener uses.
                                initWorkers();
                                noNetworkRl.setVisibility(View.GONE);
                                paintContentRl.setVisibility(View.VISIBLE);
                                paintPercentageBar.setVisibility(View.VISIBLE);
                                paintTintImg.setVisibility(View.VISIBLE);
                            } else {
                                noNetworkRl.setVisibility(View.VISIBLE);
                                paintPercentageBar.setVisibility(View.GONE);
                                paintTintImg.setVisibility(View.GONE);
                                resetImg.setVisibility(View.GONE);
                                paintContentRl.setVisibility(View.GONE);
                                noNetworkText.setText(R.string.svg_download_failed);
                            }
                        }

                        @Override
                        public void downloadProgress(DownloadInfo downloadInfo) {
                        }

                        @Override
                        public void onError(CacheResponse<File> response) {
                            noNetworkRl.setVisibility(View.VISIBLE);
                            paintPercentageBar.setVisibility(View.GONE);
                            paintTintImg.setVisibility(View.GONE);
                            resetImg.setVisibility(View.GONE);
                            paintContentRl.setVisibility(View.GONE);
                            noNetworkText.setText(R.string.svg_download_failed);
                        }
                    });
        } else {
            // Android 10+：下载到应用私有目录
            downloadSvgToTemp(svgUrl, svgName);
        }
    }

    /**
     * Same flow as downloadSvg, but the zip lands in the app's external "TempProject/paintcolor"
     * folder. If that folder is unavailable, zipPath stays null and is passed unchanged to
     * unzipSvg.
     */
    public final void downloadSvgToTemp(String svgUrl, String svgName) {
        File tempDir = getExternalFilesDir("TempProject");
        HttpRequest.get(svgUrl)
                .execute(new FileDownloadCallback(
                        (tempDir != null ? tempDir.getAbsolutePath() : null) + File.separator + "paintcolor",
                        svgName + ".zip") {
                    @Override
                    public void onSuccess(CacheResponse<File> response) {
                        // Set on every successful download, so onReset sends the unzip path back
                        // for downloaded pictures only.
                        svgReady = true;
                        String zipPath = null;
                        if (tempDir != null) {
                            zipPath = tempDir.getAbsolutePath() + File.separator + "paintcolor" + File.separator + svgName + ".zip";
                        }
                        svgUnzipPath = SvgFileUtil.unzipSvg(TexturePaintActivity.this, zipPath, svgName);
                        File file2 = response.body();
                        if (file2 != null && file2.exists()) {
                            file2.delete();
                        }
                        // A null stream leads to the failure panel rather than a started view.
                        InputStream svgIs = SvgFileUtil.openSvg(TexturePaintActivity.this, svgName);
                        if (svgIs != null) {
                            svgView = findViewById(R.id.svgView);
                            svgView.setHidden(true);
                            buildRegionList(svgIs);
                            svgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            if (!paintRegions.isEmpty()) {
                                svgView.initView(TexturePaintActivity.this, svgIs, paintRegions.get(0).getName(), false, screenWidth);
                                colorCount = paintRegions.get(0).getCount();
                                colorCountView.setText(String.valueOf(colorCount));
                            } else {
                                svgView.initView(TexturePaintActivity.this, svgIs, "#ffffff", true, screenWidth);
                            }
                            initWorkers();
                            noNetworkRl.setVisibility(View.GONE);
                            paintContentRl.setVisibility(View.VISIBLE);
                            paintPercentageBar.setVisibility(View.VISIBLE);
                            paintTintImg.setVisibility(View.VISIBLE);
                        } else {
                            noNetworkRl.setVisibility(View.VISIBLE);
                            paintPercentageBar.setVisibility(View.GONE);
                            paintTintImg.setVisibility(View.GONE);
                            resetImg.setVisibility(View.GONE);
                            paintContentRl.setVisibility(View.GONE);
                            noNetworkText.setText(R.string.svg_download_failed);
                        }
                    }

                    @Override
                    public void downloadProgress(DownloadInfo downloadInfo) {
                    }

                    @Override
                    public void onError(CacheResponse<File> response) {
                        noNetworkRl.setVisibility(View.VISIBLE);
                        paintPercentageBar.setVisibility(View.GONE);
                        paintTintImg.setVisibility(View.GONE);
                        resetImg.setVisibility(View.GONE);
                        paintContentRl.setVisibility(View.GONE);
                        noNetworkText.setText(R.string.svg_download_failed);
                    }
                });
    }


    /**
     * Picks a layout by screen shape, binds views, restores the tint count and music, then loads
     * the picture according to where paintSource points. Any exception anywhere in here closes the
     * screen with a data error toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Example: 2340 by 1080 gives about 2.17 and the tall layout, while 1920 by 1080 gives
            // about 1.78 and the short one.
            float ratio2 = ((float) ScreenUtil.getScreenHeight()) / ((float) ScreenUtil.getScreenWidth());
            ratio = ratio2;
            if (ratio2 >= 1.8f) {
                setContentView(R.layout.activity_texture_paint);
            } else {
                setContentView(R.layout.activity_paint_short);
            }
            // Must follow setContentView, because ButterKnife fills the bound fields from the
            // inflated layout.
            ButterKnife.bind(this);

            musicPlayer = new MusicPlayer();
            coinStore = ObjectProvider.get(TexturePaintActivity.this, CoinStore.class);

            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor = prefs.edit();

            // 加载画笔数量并更新显示
            int paintNum = prefs.getInt("tintnum", 3);
            paintTintText.setText(String.valueOf(paintNum));
            // 已用完画笔（0）→ 显示禁用状态
            if (paintNum == 0) {
                paintTintPng.setImageResource(R.drawable.tany_none_icon);
            }

            // Music starts only when the music_control setting is on, which defaults to off.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("music_control", false)) {
                musicPlayer.play(this);
            }
            colorCountView = findViewById(R.id.activity_svg_view_area);
            paintContentRl = findViewById(R.id.svg_view_rl);
            screenWidth = ScreenUtil.getScreenWidth();
            colorIds = new ArrayList<>();
            colorValues = new ArrayList<>();
            paintRegions = new ArrayList<>();
            colorRegionCounts = new HashMap<>();
            savedColorCounts = new HashMap<>();

            // paintSource decides the loading path: a URL, a path inside this app's storage, or a
            // raw resource name.
            paintSource = getIntent().getStringExtra("home_fragment_paint");
            paintName = getIntent().getStringExtra("home_fragment_paint_name");

            if (paintSource != null) {

                // Remote pictures show the loading overlay and fetch both the preview images and
                // the SVG; everything else is loaded synchronously below.
                if (paintSource.contains("https://")) {
                    animLoadRl.setVisibility(View.VISIBLE);
                    donePaintRl.setVisibility(View.GONE);
                    // 下载预览 PNG 和 SVG
                    downloadPreviewPng(paintName + "_png.zip", paintName + "_png");
                    downloadSvg(paintSource, paintName);
                } else if (paintSource.contains(getPackageName())) {
                    svgView = findViewById(R.id.svgView);
                    svgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    // For stored pictures the name doubles as the unzip path reported back to the
                    // caller.
                    svgUnzipPath = paintName;
                    InputStream fromLocalIS = SvgFileUtil.openSvg(TexturePaintActivity.this, svgUnzipPath);
                    buildRegionList(fromLocalIS);
                    // The first color still to paint is selected at start, and the count of its
                    // regions left is shown. With nothing left, the view is started with white and
                    // the completed flag, and the done panel is shown.
                    if (!paintRegions.isEmpty()) {
                        donePaintRl.setVisibility(View.GONE);
                        svgView.initView(TexturePaintActivity.this, fromLocalIS, paintRegions.get(0).getName(), false, screenWidth);
                        colorCount = paintRegions.get(0).getCount();
                        colorCountView.setText(String.valueOf(colorCount));
                    } else {
                        donePaintRl.setVisibility(View.VISIBLE);
                        svgView.initView(TexturePaintActivity.this, fromLocalIS, "#ffffff", true, screenWidth);
                    }
                    initWorkers();
                } else {
                    svgView = findViewById(R.id.svgView);
                    svgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    svgUnzipPath = paintName;
                    // getIdentifier returns 0 when no raw resource has that name; the picture is
                    // then opened from storage by paintName instead.
                    int paintRawIndex = getResources().getIdentifier(paintSource, "raw", getPackageName());
                    if (paintRawIndex != 0) {
                        InputStream fromRawIS = getResources().openRawResource(paintRawIndex);
                        buildRegionList(fromRawIS);
                        if (!paintRegions.isEmpty()) {
                            donePaintRl.setVisibility(View.GONE);
                            svgView.initView(TexturePaintActivity.this, fromRawIS, paintRegions.get(0).getName(), false, screenWidth);
                            colorCount = paintRegions.get(0).getCount();
                            colorCountView.setText(String.valueOf(colorCount));
                        } else {
                            donePaintRl.setVisibility(View.VISIBLE);
                            svgView.initView(TexturePaintActivity.this, fromRawIS, "#ffffff", true, screenWidth);
                        }
                        initWorkers();
                    } else {
                        InputStream fromRawIS = SvgFileUtil.openSvg(TexturePaintActivity.this, paintName);
                        buildRegionList(fromRawIS);
                        if (!paintRegions.isEmpty()) {
                            donePaintRl.setVisibility(View.GONE);
                            svgView.initView(TexturePaintActivity.this, fromRawIS, paintRegions.get(0).getName(), false, screenWidth);
                            colorCount = paintRegions.get(0).getCount();
                            colorCountView.setText(String.valueOf(colorCount));
                        } else {
                            donePaintRl.setVisibility(View.VISIBLE);
                            svgView.initView(TexturePaintActivity.this, fromRawIS, "#ffffff", true, screenWidth);
                        }
                        initWorkers();
                    }
                }
            }
            paintPercentage = getIntent().getStringExtra("home_fragment_paint_percentage");
            int barProgress2 = 0;
            // Example: "45%" gives 45; null, empty text or text without '%' leaves the bar at 0.
            if (paintPercentage != null && paintPercentage.length() > 0 && paintPercentage.contains("%")) {
                barProgress2 = Integer.parseInt(paintPercentage.substring(0, paintPercentage.indexOf("%")));
            }
            paintPercentageBar.setProgress(barProgress2);
            initExtras();
            // Fullscreen is set after the content is in place; the window background is removed
            // because the layout draws its own.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setBackgroundDrawable(null);
        } catch (Exception ex) {
            finish();
            ToastUtil.makeText(this, R.string.data_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the handlers and wires the view's listener; call it once per loaded picture, after
     * svgView is set.
     */
    public final void initWorkers() {
        mainHandler = new Handler();
        handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        // handleMessage therefore runs on the "handlerThread" thread, not the UI thread.
        handler = new PaintHandler(TexturePaintActivity.this, handlerThread.getLooper());

        svgView.setOnColorListner(new TextureSvgView.ColorListener() {
            @Override
            public void onRegionFilled(String color, int count) {
                adapter.setProgress(count);
                // Colors missing from the totals map are ignored apart from the adapter progress
                // update.
                if (colorRegionCounts.get(color) != null) {
                    int colorTotal = colorRegionCounts.get(color);
                    int remaining = colorCount - 1;
                    colorCount = remaining;
                    colorCountView.setText(String.valueOf(remaining));
                    // The color counts as finished when its total path count equals count - 1.
                    // Example: a color with 12 paths finishes on the callback that reports count
                    // 13.
                    if (colorTotal == (count - 1)) {
                        // Vibration defaults to on when the setting has never been saved.
                        boolean isVib = PreferenceManager.getDefaultSharedPreferences(TexturePaintActivity.this).getBoolean("vibrate_control", true);
                        if (isVib) {
                            VibrateUtil.vibrate(1L);
                        }
                        // 当前颜色已全部填完 → 自动切换到下一个颜色
                        new Handler().postDelayed(() -> removeSelectedAndAdvance(), 200L);
                    }
                }
            }

            @Override
            public void onProgressChanged(String str) {
                paintPercentage = str;
                int rate = (str.length() <= 0 || !str.contains("%")) ? 99 : Integer.parseInt(str.substring(0, str.indexOf("%")));
                paintPercentageBar.setProgress(rate);
            }

            @Override
            public void onCompleted() {
                // The guard below means only the first completion sends message 1 to the
                // background handler.
                Message msg = Message.obtain();
                msg.what = 1;
                if (doneRequested) return;
                doneRequested = true;
                handler.sendMessage(msg);
            }

            @Override
            public void onPaused() {
                // Message 2 asks the background handler to save a partial image and close; the
                // guard allows this only once.
                Message msg = Message.obtain();
                msg.what = 2;
                if (saveRequested) return;
                saveRequested = true;
                handler.sendMessage(msg);
            }

            @Override
            public void onReset() {
                // 网络下载的作品回传解压路径和进度
                if (svgReady) {
                    Intent resetIntent = new Intent();
                    resetIntent.putExtra("svgUnzipPath", svgUnzipPath);
                    resetIntent.putExtra("paintPercentage", paintPercentage);
                    setResult(RESULT_OK, resetIntent);
                }
                // 再退出画布
                finish();
                overridePendingTransition(0, R.anim.toptobottom);
            }
        });
    }

    public final void setDoneMode(boolean done) {

    }

    public final void initExtras() {
    }

    /**
     * Routes palette clicks to onItemChildClick and the adapter's ready signal to onReady; the
     * context argument is not used.
     */
    public final void initListener(Context context) {
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setReadyListener(TexturePaintActivity.this::onReady);
    }

    /**
     * Drops the finished color from the shared list and selects whichever color slides into the
     * same index. Example: [A, B, C] with B at index 1 becomes [A, C], and C at index 1 is chosen.
     * If B was last, or the list is now empty, the method returns before any new color is
     * selected. selectedColorId is not changed here.
     */
    private void removeSelectedAndAdvance() {
        paintRegions.remove(selectedIndex);
        adapter.notifyItemRemoved(selectedIndex);
        int removedIndex = selectedIndex;
        // The adapter's highlight moves to the same index before the bounds check, so it updates
        // even when nothing is left to select.
        adapter.setSelectedPosition(removedIndex);
        if (paintRegions.size() == 0 || removedIndex == paintRegions.size()) return;
        String nextColorId = paintRegions.get(removedIndex).getName();
        selectedIndex = removedIndex;
        colorCount = svgView.searchRegions(nextColorId);
        colorCountView.setText(String.valueOf(colorCount));
    }

    /**
     * Only taps on the colorVg child select a color; the selected id, index and remaining count
     * are refreshed from the view.
     */
    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        int viewId = view.getId();
        if (viewId == R.id.colorVg) {
            adapter.setSelectedPosition(i);
            if (paintRegions != null) {
                selectedColorId = paintRegions.get(i).getName();
                selectedIndex = i;
                colorCount = svgView.searchRegions(selectedColorId);
                colorCountView.setText(String.valueOf(colorCount));
            }
        }
    }

    /**
     * Called when the adapter reports it is ready; it removes the loading overlay and reveals the
     * view hidden during a download.
     */
    private void onReady() {
        animLoadRl.setVisibility(View.GONE);
        if (svgView != null) {
            svgView.setHidden(false);
        }
    }

    /**
     * Builds a new horizontal adapter over paintRegions each time it is called and registers its
     * listeners again.
     */
    public final void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TexturePaintActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TextureRecyclerAdapter(R.layout.paint_recycler_child_item, paintRegions, TexturePaintActivity.this);
        recyclerView.setAdapter(adapter);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Turning off change animations stops item change updates, such as progress, from running
        // cross-fades.
        animator.setSupportsChangeAnimations(false);
        adapter.initAdapter();
        initListener(TexturePaintActivity.this);
    }

    /**
     * Parses the SVG, then keeps only colors that have a saved count and are not yet finished.
     * Example: colors [red, blue, green] with totals 5, 3, 2 and saved counts 5, 1, 0 give regions
     * blue labelled "2" and green labelled "3". The palette is rebuilt at the end.
     */
    public final void buildRegionList(InputStream svgIS) {
        parseSvgXml(svgIS);
        for (int i = 0; i < colorIds.size(); i++) {
            String region = colorIds.get(i);
            // Despite its name, this value is the color's total path count from the parse.
            int width = colorRegionCounts.get(region);
            if (savedColorCounts.get(region) != null && savedColorCounts != null) {
                int current = savedColorCounts.get(region);
                PaintRegion paintRegion = new PaintRegion(region, String.valueOf(i + 1), paintName + "_png", width, current);
                if (width != current) {
                    paintRegions.add(paintRegion);
                }
            }
        }
        initRecyclerView();
    }

    /**
     * Pulls the title and path fill values from the SVG, then loads saved progress keyed by that
     * title. Parse errors are swallowed, leaving the earlier lists and title in place.
     */
    public final void parseSvgXml(InputStream svgIS) {
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(svgIS, "UTF-8");
            int eventType = parser.getEventType();
            List<String> colorList = new ArrayList<>();
            String title = "";
            // Event 1 is END_DOCUMENT and event 2 is START_TAG in XmlPullParser.
            while (eventType != 1) {
                if (eventType == 2) {
                    String nodeName = parser.getName();
                    if (nodeName.equals("title")) {
                        title = parser.nextText();
                    }
                    if (nodeName.equals("path")) {
                        // Only paths with exactly three attributes count, and the first
                        // attribute's value is taken as the color.
                        if (parser.getAttributeCount() == 3) {
                            String styleValue = parser.getAttributeValue(0);
                            colorList.add(styleValue);
                        }
                    }
                }
                eventType = parser.next();
            }
            colorValues = colorList;
            svgTitle = title;
            colorRegionCounts = IdUtils.countColors(colorList);
            colorIds = IdUtils.distinctColors(colorList);
            // Must come after the title is read, because stored progress is looked up by svgTitle.
            restoreSelectedColors();
        } catch (IOException | XmlPullParserException ignored) {
        }
    }

    /**
     * Reads the saved record for this picture. A finished picture switches to the done layout;
     * otherwise the tint button appears. In both cases an ad may be shown, and its time is stored
     * under "ad_ten_seconds". Per-color painted counts are then filled into savedColorCounts.
     */
    public final void restoreSelectedColors() {
        String json = ColorStorage.readColorJson(svgTitle, TexturePaintActivity.this);
        isDone = JsonUtil.getBoolean(json, "isDone");
        if (isDone) {
            bottomContentFm.setVisibility(View.GONE);
            paintContentRl.setVisibility(View.GONE);
            paintTintImg.setVisibility(View.GONE);
            resetImg.setVisibility(View.GONE);
            setDoneMode(true);
            // The earlier done image's path is kept so share and save can use it without a new
            // capture.
            paintResult = ImageFileUtils.getDoneImagePath(paintName, TexturePaintActivity.this);
            paintPercentageBar.setVisibility(View.INVISIBLE);
            onBackBtn.setVisibility(View.GONE);
            if (ratio < 1.8f) {
                doneCancelImg.setVisibility(View.VISIBLE);
            }
            AdHelper.showAd(TexturePaintActivity.this, "home_to_paint");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TexturePaintActivity.this);
            prefs.edit().putLong("ad_ten_seconds", System.currentTimeMillis()).apply();
        } else {
            setDoneMode(false);
            paintTintImg.setVisibility(View.VISIBLE);
            // For unfinished pictures the ad runs unless the caller passes home_to_paint as false.
            if (getIntent().getBooleanExtra("home_to_paint", true)) {
                AdHelper.showAd(TexturePaintActivity.this, "home_to_paint");
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TexturePaintActivity.this);
                prefs.edit().putLong("ad_ten_seconds", System.currentTimeMillis()).apply();
            }
        }
        JSONArray areaArr = JsonUtil.getJSONArray(json, "idArray", new JSONArray());
        // An empty idArray marks a first open: every color is seeded with 0 and saved with an
        // empty selection list, and the method returns before reading colorArray.
        if (areaArr.length() == 0) {
            List<String> selectedColors = new ArrayList<>();
            for (int i = 0; i < colorIds.size(); i++) {
                String colorId = colorIds.get(i);
                savedColorCounts.put(colorId, 0);
            }
            ColorStorage.saveColorJson(selectedColors, savedColorCounts, svgTitle, false, TexturePaintActivity.this);
            ColorStorage.readColorJson(svgTitle, TexturePaintActivity.this);
            return;
        }
        JSONArray colorArr = JsonUtil.getJSONArray(json, "colorArray", new JSONArray());
        for (int i = 0; i < colorArr.length(); i++) {
            try {
                String colorId = colorArr.getJSONObject(i).getString("colorId");
                int length = colorId.length();
                // Four-character ids are widened by repeating the last character three times;
                // example: "#abc" becomes "#abcccc", matching the seven-character form.
                if (length == 4) {
                    String substring = colorId.substring(colorId.length() - 1);
                    colorId = colorId + substring + substring + substring;
                }
                String numStr = colorArr.getJSONObject(i).getString("colorNum");
                savedColorCounts.put(colorId, Integer.valueOf(numStr));
            } catch (JSONException ignored) {
            }
        }
    }

    /** 延时关闭画布 */
    private static class FinishRunnable implements Runnable {
        @Override
        public void run() {
            paintHandler.activity.finish();
            paintHandler.activity.overridePendingTransition(0, R.anim.toptobottom);
        }

        private final PaintHandler paintHandler;

        FinishRunnable(PaintHandler paintHandler) {
            this.paintHandler = paintHandler;
        }
    }

    /**
     * After the progress bar fades out it becomes INVISIBLE, so it keeps its layout space.
     */
    private static class HideProgressListener extends AnimatorListenerAdapter {
        private final PaintHandler paintHandler;

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            paintHandler.activity.paintPercentageBar.setVisibility(View.INVISIBLE);
        }

        HideProgressListener(PaintHandler paintHandler) {
            this.paintHandler = paintHandler;
        }
    }

    /**
     * After the back button fades out it becomes GONE.
     */
    private static class HideBackListener extends AnimatorListenerAdapter {
        private final PaintHandler paintHandler;

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            paintHandler.activity.onBackBtn.setVisibility(View.GONE);
        }

        HideBackListener(PaintHandler paintHandler) {
            this.paintHandler = paintHandler;
        }
    }

    /**
     * Reveals the done panel when the back button fade starts; short screens also show the cancel
     * button.
     */
    private static class ShowDoneListener extends AnimatorListenerAdapter {
        private final PaintHandler paintHandler;

        @Override
        public void onAnimationStart(Animator animator) {
            super.onAnimationEnd(animator);
            paintHandler.activity.donePaintRl.setVisibility(View.VISIBLE);
            if (paintHandler.activity.ratio < 1.8f) {
                paintHandler.activity.doneCancelImg.setVisibility(View.VISIBLE);
            }
        }

        ShowDoneListener(PaintHandler paintHandler) {
            this.paintHandler = paintHandler;
        }
    }

    /** 后台线程删除旧图片，再回到主线程截图保存 */
    private static class PaintHandler extends Handler {
        private final TexturePaintActivity activity;

        public PaintHandler(TexturePaintActivity activity, Looper looper) {
            super(looper);
            this.activity = activity;
        }


        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what != 1) {
                if (what == 2) {
                    ImageFileUtils.deleteHandledImages(activity.paintName, activity);
                    activity.mainHandler.post(() -> saveAndFinish());
                }
            } else {
                ImageFileUtils.deleteHandledImages(activity.paintName, activity);
                activity.mainHandler.post(() -> showDoneAnimation());
            }
        }

        /**
         * The view is captured before the paint controls are hidden. The done panel then slides up
         * from its own height while the bar and back button fade out and the cancel button fades
         * in, all over 500 ms.
         */
        private void showDoneAnimation() {
            try {
                Bitmap paintBitmap = DimenUtil.getViewBitmap(activity.svgView);
                activity.bottomContentFm.setVisibility(View.GONE);
                activity.paintContentRl.setVisibility(View.GONE);
                activity.paintTintImg.setVisibility(View.GONE);
                activity.resetImg.setVisibility(View.GONE);
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(activity.donePaintRl, "translationY", activity.donePaintRl.getHeight(), 0.0f);
                ObjectAnimator animator = ObjectAnimator.ofFloat(activity.paintPercentageBar, "alpha", 1.0f, 0.0f);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(activity.onBackBtn, "alpha", 1.0f, 0.0f);
                animator.addListener(new HideProgressListener(this));
                animator2.addListener(new HideBackListener(this));
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(activity.doneCancelImg, "alpha", 0.0f, 1.0f);
                animator2.addListener(new ShowDoneListener(this));

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animator).with(animator2).with(animator3).with(objectAnimator);
                animatorSet.setDuration(500L);
                animatorSet.start();
                // Set at once, so the back and next handlers return the done result even while the
                // animation is still running.
                activity.doneShown = true;
                int width = paintBitmap.getWidth();
                Bitmap squareBitmap = paintBitmap;
                try {
                    // Cuts a width-by-width square starting screenWidth / 5 from the top; example:
                    // a 1080 wide screen gives a square starting at y 216. If the crop fails, the
                    // full capture is used.
                    squareBitmap = BitmapUtil.crop(paintBitmap, 0, activity.screenWidth / 5, width, width);
                } catch (Exception ignored) {
                }
                // A full-size copy is kept in memory for gallery saves, while the stored done
                // image is the bitmap sampled by 2.
                activity.paintBitmap = Bitmap.createBitmap(squareBitmap);
                Bitmap viewportBitmap = BitmapUtil.sample(squareBitmap, 2);
                // The saved path becomes both the share target and the path returned to the home
                // screen.
                activity.result = ImageFileUtils.saveDoneImage(viewportBitmap, activity.paintName, activity.paintPercentage, activity);
                activity.setDoneResult(activity.result);
                activity.homeDonePath = activity.result;
            } catch (Exception ignored) {
            }
        }

        /**
         * Captures and crops the view like the done path, samples it by 2 and scales it to 0.8,
         * saves it as the unfinished image, sets the result and closes after 300 ms. On an
         * exception nothing is saved and the screen stays open.
         */
        private void saveAndFinish() {
            try {
                Bitmap paintBitmap = DimenUtil.getViewBitmap(activity.svgView);
                int width = paintBitmap.getWidth();
                Bitmap squareBitmap = paintBitmap;
                try {
                    squareBitmap = BitmapUtil.crop(paintBitmap, 0, activity.screenWidth / 5, width, width);
                } catch (Exception ignored) {
                }
                Bitmap scaledBitmap = BitmapUtil.scale(BitmapUtil.sample(squareBitmap, 2), 0.8f, 0.8f);
                String savedPath = ImageFileUtils.saveHandledImage(scaledBitmap, activity.paintName, activity.paintPercentage, activity);
                activity.setUndoneResult(savedPath);
                // The scaled bitmap is recycled only after saveHandledImage has written it.
                scaledBitmap.recycle();
                // This runs on the main thread, so the new Handler uses the main looper.
                new Handler().postDelayed(new FinishRunnable(this), 300L);
            } catch (Exception ignored) {
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Music stops whenever the screen leaves the foreground and restarts in onRestart only if
        // the setting is still on.
        musicPlayer.stop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("music_control", false)) {
            musicPlayer.play(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Spends one tint, or opens the coin dialog when none are left. Example: a count of 1 becomes
     * 0, is stored, and the button switches to the empty icon.
     */
    @OnClick(R.id.activity_svg_view_tint_img)
    public void onPaintTint() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TexturePaintActivity.this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int paintNum = sharedPreferences.getInt("tintnum", 3);
        // 画笔已经用完 → 显示获取画笔弹窗
        if (paintNum == 0) {
            showTintDialog(TexturePaintActivity.this);
            paintTintPng.setImageResource(R.drawable.tany_none_icon);
        } else {
            paintNum--;
            editor.putInt("tintnum", paintNum).apply();
            String paintNumStr = String.valueOf(paintNum);
            paintTintText.setText(paintNumStr);
            if (svgView != null) {
                // The tint is applied through the view's zooming flag, and only once the count has
                // already been lowered.
                svgView.setZooming(true);
            }
            if (paintNum == 0) {
                paintTintPng.setImageResource(R.drawable.tany_none_icon);
            }
        }
    }

    public final void onTintAdClosed() {
    }

    @OnClick(R.id.activity_svg_view_reset)
    public void onPaintResetTint() {
        svgView.setAnimating(true);
    }

    /**
     * Builds the coin dialog offering three tint packs (50 coins for 1 tint, 120 for 3, 200 for
     * 5), an ad option and a cancel button. Each button first plays a 200 ms press animation and
     * acts when it ends.
     */
    public final void showTintDialog(final Context context) {
        View viewDialog = View.inflate(context, R.layout.paint_color_dialog, null);
        TextView coinDialogTitle = viewDialog.findViewById(R.id.dialog_title);
        ShiftyTextview coinDialogCoinCount = viewDialog.findViewById(R.id.dialog_detail_remain_coin);
        TextView coinCount50 = viewDialog.findViewById(R.id.dialog_count50);
        TextView coinPrice50 = viewDialog.findViewById(R.id.dialog_price50);
        TextView coinCount120 = viewDialog.findViewById(R.id.dialog_count120);
        TextView coinPrice120 = viewDialog.findViewById(R.id.dialog_price120);
        TextView coinCount200 = viewDialog.findViewById(R.id.dialog_count200);
        TextView coinPrice200 = viewDialog.findViewById(R.id.dialog_price200);
        TextView coinAdText = viewDialog.findViewById(R.id.dialog_ad_text);
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        coinDialogTitle.setTypeface(typeface1);
        coinDialogCoinCount.setTypeface(typeface1);
        coinDialogCoinCount.setDuration(10L);
        int coinCount = coinStore.getCoinCount();
        coinDialogCoinCount.setNumberString(String.valueOf(coinCount));
        coinCount50.setTypeface(typeface1);
        coinPrice50.setTypeface(typeface1);
        coinCount120.setTypeface(typeface1);
        coinPrice120.setTypeface(typeface1);
        coinCount200.setTypeface(typeface1);
        coinPrice200.setTypeface(typeface1);
        coinAdText.setTypeface(typeface1);
        ImageView dialogCancel = viewDialog.findViewById(R.id.dialog_cancel);
        ImageView dialogAd = viewDialog.findViewById(R.id.dialog_ad);
        ImageView dialogRechargeImg200 = viewDialog.findViewById(R.id.dialog_recharge_img200);
        ImageView dialogRechargeImg120 = viewDialog.findViewById(R.id.dialog_recharge_img120);
        ImageView dialogRechargeImg50 = viewDialog.findViewById(R.id.dialog_recharge_img50);
        tintDialog = new Dialog(context);
        tintDialog.setContentView(viewDialog);
        tintDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The system title divider is looked up by name; when it exists it is made transparent.
        int titleDividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = tintDialog.findViewById(titleDividerId);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(Color.TRANSPARENT);
        }
        dialogRechargeImg50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator scaleXDownAnimator = ObjectAnimator.ofFloat(dialogRechargeImg50, "scaleX", 1.0f, 0.9f);
                ObjectAnimator scaleXUpAnimator = ObjectAnimator.ofFloat(dialogRechargeImg50, "scaleX", 0.9f, 1.0f);
                ObjectAnimator scaleYDownAnimator = ObjectAnimator.ofFloat(dialogRechargeImg50, "scaleY", 1.0f, 0.9f);
                ObjectAnimator scaleYUpAnimator = ObjectAnimator.ofFloat(dialogRechargeImg50, "scaleY", 0.9f, 1.0f);
                scaleYUpAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Coins are checked again after the animation. Example: with 60 coins the
                        // tint count goes from 0 to 1, 10 coins remain, a CoinEvent carrying 60
                        // and 10 is posted, and the dialog counter animates between them over 1500
                        // ms.
                        if (coinStore.getCoinCount() >= 50) {
                            int initPaintNum = prefs.getInt("tintnum", 3);
                            int tintBrush1 = initPaintNum + 1;
                            prefsEditor.putInt("tintnum", tintBrush1).apply();
                            paintTintText.setText(String.valueOf(tintBrush1));
                            paintTintPng.setImageResource(R.drawable.tany_icon);
                            int curCoinCount = coinStore.getCoinCount();
                            int remain = curCoinCount - 50;
                            coinStore.setCoinCount(remain);
                            CoinEvent coinEvent = new CoinEvent();
                            coinEvent.setNewCount(remain);
                            coinEvent.setOldCount(curCoinCount);
                            EventBus.getDefault().post(coinEvent);
                            coinDialogCoinCount.setDuration(1500L);
                            coinDialogCoinCount.setNumberString(String.valueOf(curCoinCount), String.valueOf(remain));
                        } else {
                            // Not enough coins shows a toast and changes nothing.
                            UiHelper.showCustomToast(TexturePaintActivity.this, R.string.adfreetip);
                        }
                    }
                });
                AnimatorSet animatorSet = new AnimatorSet();
                // X and Y shrink together, then both grow back; the purchase hangs on the end of
                // the Y grow.
                animatorSet.play(scaleXDownAnimator).with(scaleYDownAnimator).before(scaleXUpAnimator).before(scaleYUpAnimator);
                animatorSet.setDuration(200L);
                animatorSet.start();
            }
        });
        dialogRechargeImg120.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator scaleXDownAnimator = ObjectAnimator.ofFloat(dialogRechargeImg120, "scaleX", 1.0f, 0.9f);
                ObjectAnimator scaleXUpAnimator = ObjectAnimator.ofFloat(dialogRechargeImg120, "scaleX", 0.9f, 1.0f);
                ObjectAnimator scaleYDownAnimator = ObjectAnimator.ofFloat(dialogRechargeImg120, "scaleY", 1.0f, 0.9f);
                ObjectAnimator scaleYUpAnimator = ObjectAnimator.ofFloat(dialogRechargeImg120, "scaleY", 0.9f, 1.0f);
                scaleYUpAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Example: with 130 coins and 2 tints, the count becomes 5 and the coins
                        // drop to 10.
                        if (TexturePaintActivity.this.coinStore.getCoinCount() >= 120) {
                            int tintBrush = TexturePaintActivity.this.prefs.getInt("tintnum", 3);
                            TexturePaintActivity.this.prefsEditor.putInt("tintnum", tintBrush + 3).apply();
                            TexturePaintActivity.this.paintTintText.setText(String.valueOf(tintBrush + 3));
                            TexturePaintActivity.this.paintTintPng.setImageResource(R.drawable.tany_icon);
                            int nowCoinCount = TexturePaintActivity.this.coinStore.getCoinCount();
                            int newNowCoinCount = nowCoinCount - 120;
                            TexturePaintActivity.this.coinStore.setCoinCount(newNowCoinCount);
                            CoinEvent coinEvent = new CoinEvent();
                            coinEvent.setNewCount(newNowCoinCount);
                            coinEvent.setOldCount(nowCoinCount);
                            EventBus.getDefault().post(coinEvent);
                            coinDialogCoinCount.setDuration(1500L);
                            coinDialogCoinCount.setNumberString(String.valueOf(nowCoinCount), String.valueOf(newNowCoinCount));
                        } else {
                            UiHelper.showCustomToast(TexturePaintActivity.this, R.string.adfreetip);
                        }
                    }
                });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleXDownAnimator).with(scaleYDownAnimator).before(scaleXUpAnimator).before(scaleYUpAnimator);
                animatorSet.setDuration(200L);
                animatorSet.start();
            }
        });
        dialogRechargeImg200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator scaleXDownAnimator = ObjectAnimator.ofFloat(dialogRechargeImg200, "scaleX", 1.0f, 0.9f);
                ObjectAnimator scaleXUpAnimator = ObjectAnimator.ofFloat(dialogRechargeImg200, "scaleX", 0.9f, 1.0f);
                ObjectAnimator scaleYDownAnimator = ObjectAnimator.ofFloat(dialogRechargeImg200, "scaleY", 1.0f, 0.9f);
                ObjectAnimator scaleYUpAnimator = ObjectAnimator.ofFloat(dialogRechargeImg200, "scaleY", 0.9f, 1.0f);
                scaleYUpAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Example: with 250 coins and 0 tints, the count becomes 5 and the coins
                        // drop to 50.
                        if (TexturePaintActivity.this.coinStore.getCoinCount() >= 200) {
                            int tintBrush = TexturePaintActivity.this.prefs.getInt("tintnum", 3);
                            TexturePaintActivity.this.prefsEditor.putInt("tintnum", tintBrush + 5).apply();
                            TexturePaintActivity.this.paintTintText.setText(String.valueOf(tintBrush + 5));
                            TexturePaintActivity.this.paintTintPng.setImageResource(R.drawable.tany_icon);
                            int nowCoinCount = TexturePaintActivity.this.coinStore.getCoinCount();
                            int newNowCoinCount = nowCoinCount - 200;
                            TexturePaintActivity.this.coinStore.setCoinCount(newNowCoinCount);
                            CoinEvent coinEvent = new CoinEvent();
                            coinEvent.setNewCount(newNowCoinCount);
                            coinEvent.setOldCount(nowCoinCount);
                            EventBus.getDefault().post(coinEvent);
                            coinDialogCoinCount.setDuration(1500L);
                            coinDialogCoinCount.setNumberString(String.valueOf(nowCoinCount), String.valueOf(newNowCoinCount));
                        } else {
                            UiHelper.showCustomToast(TexturePaintActivity.this, R.string.adfreetip);
                        }
                    }
                });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleXDownAnimator).with(scaleYDownAnimator).before(scaleXUpAnimator).before(scaleYUpAnimator);
                animatorSet.setDuration(200L);
                animatorSet.start();
            }
        });
        dialogAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator scaleXDownAnimator = ObjectAnimator.ofFloat(dialogAd, "scaleX", 1.0f, 0.9f);
                ObjectAnimator scaleXUpAnimator = ObjectAnimator.ofFloat(dialogAd, "scaleX", 0.9f, 1.0f);
                ObjectAnimator scaleYDownAnimator = ObjectAnimator.ofFloat(dialogAd, "scaleY", 1.0f, 0.9f);
                ObjectAnimator scaleYUpAnimator = ObjectAnimator.ofFloat(dialogAd, "scaleY", 0.9f, 1.0f);
                scaleYUpAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // 第一次点击显示提示
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_ad_dialog", true)) {
                            showHelpAlert();
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("show_ad_dialog", false).apply();
                        } else {
                            adWatched = true;
                            adPending = false;
                            onTintAdClosed();
                        }
                    }
                });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleXDownAnimator).with(scaleYDownAnimator).before(scaleXUpAnimator).before(scaleYUpAnimator);
                animatorSet.setDuration(200L);
                animatorSet.start();
            }
        });
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator scaleXDownAnimator = ObjectAnimator.ofFloat(dialogCancel, "scaleX", 1.0f, 0.9f);
                ObjectAnimator scaleXUpAnimator = ObjectAnimator.ofFloat(dialogCancel, "scaleX", 0.9f, 1.0f);
                ObjectAnimator scaleYDownAnimator = ObjectAnimator.ofFloat(dialogCancel, "scaleY", 1.0f, 0.9f);
                ObjectAnimator scaleYUpAnimator = ObjectAnimator.ofFloat(dialogCancel, "scaleY", 0.9f, 1.0f);
                scaleYUpAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The showing flag is cleared before dismiss, so it never stays true after
                        // the dialog closes this way.
                        tintDialogShowing = false;
                        tintDialog.dismiss();
                    }
                });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleXDownAnimator).with(scaleYDownAnimator).before(scaleXUpAnimator).before(scaleYUpAnimator);
                animatorSet.setDuration(200L);
                animatorSet.start();
            }
        });
        Window window = tintDialog.getWindow();
        try {
            // 显示时添加FLAG_FULLSCREEN，防止弹窗显示瞬间状态栏出现导致闪屏
            UiHelper.setNotFocusable(window);
            tintDialog.show();
            // 设置沉浸式模式
            UiHelper.enableImmersiveMode(window);
            // 移除FLAG_FULLSCREEN
            UiHelper.clearNotFocusable(window);
        } catch (Exception ignored) {
        }
        // Full-screen size is applied after show, and the dialog can be closed with back but not
        // by touching outside it.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.CENTER;
        tintDialog.setCancelable(true);
        tintDialog.setCanceledOnTouchOutside(false);
        tintDialog.getWindow().setAttributes(wl);
    }

    /**
     * Shares this session's done image first, then an earlier one; with neither, nothing happens.
     */
    @OnClick(R.id.svg_view_done_share)
    public void onShareClick() {
        if (result != null) {
            ImageFileUtils.shareImage(TexturePaintActivity.this, result);
        } else if (paintResult != null && !TextUtils.isEmpty(paintResult)) {
            ImageFileUtils.shareImage(TexturePaintActivity.this, paintResult);
        }
    }

    /**
     * Saves the in-memory full-size image if this session finished the picture; otherwise it
     * decodes the stored done image. Any exception shows a failure toast.
     */
    @OnClick(R.id.svg_view_done_save)
    public void onSaveClick() {
        Bitmap bitmap;
        try {
            if (paintBitmap != null) {
                ImageFileUtils.saveToGallery(paintName, paintBitmap, this);
                ToastUtil.makeToast(TexturePaintActivity.this, "Saved to gallery", Toast.LENGTH_SHORT).show();
            } else if (paintResult != null && !TextUtils.isEmpty(paintResult)) {
                bitmap = BitmapUtil.decodeFile(paintResult);
                ImageFileUtils.saveToGallery(paintName, bitmap, this);
                ToastUtil.makeToast(TexturePaintActivity.this, "Saved to gallery", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
            ToastUtil.makeToast(TexturePaintActivity.this, "Saved Fail", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.activity_svg_view_paint_rate)
    public void onPaintedRateClick() {
        showRateDialog();
    }

    /**
     * Builds a 330 dp wide rate dialog; the bold default typeface replaces the Roboto face on the
     * title and the OK button.
     */
    public final void showRateDialog() {
        View viewDialog = View.inflate(TexturePaintActivity.this, R.layout.paint_rate_dialog, null);
        AppCompatImageView mRateDialogClose = viewDialog.findViewById(R.id.cancel_btn);

        TextView rateTitle = viewDialog.findViewById(R.id.rate_title);
        TextView mRateExplanation = viewDialog.findViewById(R.id.rate_explanation);
        TextView mRateOk = viewDialog.findViewById(R.id.rate_ok);
        TextView mRateCancel = viewDialog.findViewById(R.id.rate_cancel);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        rateTitle.setTypeface(typeface);
        mRateExplanation.setTypeface(typeface);
        mRateOk.setTypeface(typeface);
        mRateCancel.setTypeface(typeface);

        rateTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mRateOk.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        Dialog dialog = new Dialog(TexturePaintActivity.this);
        dialog.setContentView(viewDialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int titleDividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = dialog.findViewById(titleDividerId);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(Color.TRANSPARENT);
        }

        mRateOk.setOnClickListener(v -> onRateDialogClick(dialog, v));
        mRateCancel.setOnClickListener(v -> dialog.dismiss());
        mRateDialogClose.setOnClickListener(v -> dialog.dismiss());

        try {
            dialog.show();
        } catch (Exception ignored) {
        }
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = Math.round(DimenUtil.dpToPx(330.0f));
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(wl);
    }

    /**
     * Opens the rating flow and then closes the dialog.
     */
    private void onRateDialogClick(Dialog dialog, View view) {
        RateUtil.rate(TexturePaintActivity.this);
        dialog.dismiss();
    }

    /**
     * Done result sent after the capture; it uses "donePath", while the back handlers send
     * "homeDonePath".
     */
    public final void setDoneResult(String doneImagePath) {
        Intent intent = new Intent();
        intent.putExtra("done", true);
        intent.putExtra("donePath", doneImagePath);
        intent.putExtra("svgUnzipPath", svgUnzipPath);
        intent.putExtra("paintPercentage", paintPercentage);
        setResult(RESULT_OK, intent);
    }

    /**
     * Partial result; "edited" tells the caller that the picture changed without being finished.
     */
    public final void setUndoneResult(String partialPath) {
        Intent intent = new Intent();
        intent.putExtra("unDonePath", partialPath);
        intent.putExtra("paintPercentage", paintPercentage);
        intent.putExtra("svgUnzipPath", svgUnzipPath);
        intent.putExtra("edited", true);
        setResult(RESULT_OK, intent);
    }

    /**
     * Explains the ad option in a one-button alert; the button colour is set after show because
     * AlertDialog buttons exist only once it is shown.
     */
    public final void showHelpAlert() {
        AlertDialog dialog = new AlertDialog.Builder(TexturePaintActivity.this, 5)
                .setTitle(R.string.ad_free)
                .setMessage(R.string.watch_ad_alert)
                .setPositiveButton("Get it", (dialogInt, which) -> dialogInt.dismiss())
                .create();
        dialog.show();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        message.getLineSpacingExtra();
        message.getLineSpacingExtra();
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

    /**
     * Stops music and the background thread and drops pending messages, so no capture runs after
     * the screen is gone. It also recycles the in-memory done bitmap, and any exception here is
     * ignored.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            if (musicPlayer != null) {
                musicPlayer.stop();
            }
            if (handlerThread != null) {
                handlerThread.quit();
                handler.removeCallbacksAndMessages(null);
            }
            if (paintBitmap != null) {
                paintBitmap.recycle();
                paintBitmap = null;
            }
            tintDialogShowing = false;
        } catch (Exception ignored) {
        }
    }
}
