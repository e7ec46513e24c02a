/*
 * Exercises PaintActivity under Robolectric with native graphics: the bundled sample_001 picture,
 * a downloaded one, filling and restoring progress, drag, pinch and reset, tints and the coin
 * shop, the done panel, and music. Screens are opened with SvgScreen.intent and settled on the
 * view's loader thread. Taps and pixel reads go through SvgScreen with svgView.scaleRatio so that
 * picture coordinates map to the screen. sample_001 has four regions of 25% each: red at (50,50),
 * blue at (150,50) and (50,150), and green at (150,150). Within one test, opening the same picture
 * again reads the progress the earlier screen saved.
 */
package com.talriren.color.paint.number.activity;

import static com.talriren.color.paint.number.activity.SvgScreen.decode;
import static com.talriren.color.paint.number.activity.SvgScreen.idle;
import static com.talriren.color.paint.number.activity.SvgScreen.settle;
import static com.talriren.color.paint.number.activity.SvgScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talriren.color.paint.number.R;

import contentserver.ContentServer;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.CoinEvent;
import unnamed.CoinStore;
import unnamed.DimenUtil;
import unnamed.DownloadTask;
import unnamed.HttpClientManager;

/**
 * mdpi makes one dp equal one pixel, so drag distances in the tests equal the translations read
 * back from the zoom matrix.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-mdpi")
public class PaintActivityTest {

    /**
     * This is opened as a remote picture. Its zip name matches the name sample_net_001 passed
     * beside it, and the downloaded files are found under that name.
     */
    private static final String URL = "https://cdn.example/paint_color/svg/sample_net_001.zip";

    /** As HomeFragment.startPaintActivity sends it (request 4915). */
    private PaintActivity open(String path, String name) throws InterruptedException {
        PaintActivity activity = Robolectric.buildActivity(PaintActivity.class, SvgScreen.intent(PaintActivity.class, path, name)).setup().get();
        // svgView may be null; settle is then given null instead of a loader thread.
        settle(activity.svgView == null ? null : activity.svgView.loaderThread);
        return activity;
    }

    private static int pixel(PaintActivity activity, float x, float y) {
        return SvgScreen.pixel(activity.svgView, activity.svgView.scaleRatio, x, y);
    }

    private static void tap(PaintActivity activity, float x, float y) {
        SvgScreen.tap(activity.svgView, activity.svgView.scaleRatio, x, y);
    }

    private static int paletteSize(PaintActivity activity) {
        // This counts adapter items, not laid-out rows, so every remaining colour counts even when
        // it is off screen.
        return ((RecyclerView) activity.findViewById(R.id.id_recycler_view)).getAdapter().getItemCount();
    }

    private static String paletteLabel(PaintActivity activity, int index) {
        RecyclerView palette = activity.findViewById(R.id.id_recycler_view);
        // getChildAt reads laid-out rows, so index must be a row that is on screen.
        return ((TextView) palette.getChildAt(index).findViewById(R.id.paint)).getText().toString();
    }

    @Test
    public void bundledPictureShowsItsNumberedPaletteAndIsDrawn() throws Exception {
        PaintActivity activity = open("sample_001", "sample_001");
        // Three colours are labelled 1 to 3. The count shows 1 because red, chosen first, has one
        // region.
        assertEquals(3, paletteSize(activity));
        assertEquals("1", paletteLabel(activity, 0));
        assertEquals("3", paletteLabel(activity, 2));
        assertEquals("1", text(activity, R.id.progress_count));
        // Regions unpainted, the red one (selected) hinted, the outline black.
        int hinted = pixel(activity, 20, 20);
        int plain = pixel(activity, 120, 20);
        assertEquals(0xFFF2F2F2, plain);
        assertNotEquals(plain, hinted);
        // (20,20) lies in red, (120,20) in blue, and (100,20) on the outline between them.
        assertEquals(0xFF000000, pixel(activity, 100, 20));
    }

    @Test
    public void storedAndDownloadedPicturesOpenAndOfflineShowsThePoorNetworkPanel() throws Exception {
        // Offline: the panel with its text, no picture.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows the poor-network panel instead of a picture.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PaintActivity offline = open(URL, "sample_net_001");
        assertEquals(View.VISIBLE, offline.findViewById(R.id.no_network_rl).getVisibility());
        assertEquals(offline.getString(R.string.text_poor_network), text(offline, R.id.no_network_text));

        // Online: the zip comes from the stand-in content server and is unpacked.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MockWebServer server = ContentServer.start(new File(ContentServer.FOLDER));
        // A single-thread executor as OkHttp's dispatcher lets the test wait for every call: after
        // shutdown(), awaitTermination returns only once queued downloads have ended.
        ExecutorService network = Executors.newSingleThreadExecutor();
        System.setProperty(DownloadTask.CONTENT_SERVER_PROPERTY, server.url("/").toString());
        // The shared client is replaced for this step only and set back to null in finally.
        HttpClientManager.getInstance().setOkHttpClient(new OkHttpClient.Builder().dispatcher(new Dispatcher(network)).build());
        try {
            PaintActivity downloaded = open(URL, "sample_net_001");
            network.shutdown();
            assertTrue(network.awaitTermination(10, TimeUnit.SECONDS));
            // idle(0) runs what the download posted to the main looper. settle then waits for the
            // loader reading the unpacked picture.
            idle(0);
            settle(downloaded.svgView == null ? null : downloaded.svgView.loaderThread);
            assertEquals(3, paletteSize(downloaded));
            assertEquals(0xFFF2F2F2, pixel(downloaded, 120, 20));
            // Leaving unpainted hands back where the picture now lies.
            downloaded.onBackPressed();
            // Drawing a frame lets the back press go through, as the save tests note.
            pixel(downloaded, 0, 0);
            Intent result = shadowOf(downloaded).getResultIntent();
            String unzipPath = result.getStringExtra("svgUnzipPath");
            assertTrue(new File(unzipPath, "sample_net_001.svg").isFile());
            // No zip is left in TempProject; only the unpacked folder remains.
            assertFalse(new File(downloaded.getExternalFilesDir("TempProject"), "paintcolor/sample_net_001.zip").exists());
            assertTrue(downloaded.isFinishing());
        } finally {
            System.clearProperty(DownloadTask.CONTENT_SERVER_PROPERTY);
            HttpClientManager.getInstance().setOkHttpClient(null);
            server.shutdown();
        }
        // Opened again from the device: by that path (HomeFragment) and by its name (MineFragment).
        String unzipPath = RuntimeEnvironment.getApplication().getExternalFilesDir("svgUnzip") + "/sample_net_001";
        assertEquals(3, paletteSize(open(unzipPath, "sample_net_001")));
        assertEquals(3, paletteSize(open("sample_net_001", "sample_net_001")));
    }

    @Test
    public void tappedRegionsOfTheChosenColourFillAndProgressIsSavedAndRestored() throws Exception {
        PaintActivity activity = open("sample_001", "sample_001");
        tap(activity, 150, 50); // blue, while red is chosen
        // A region fills only when its colour is chosen, so the tap above left blue unpainted.
        assertEquals(0xFFF2F2F2, pixel(activity, 120, 20));
        tap(activity, 50, 50);
        assertEquals(0xFFE53935, pixel(activity, 20, 20));
        // One region of four is filled, so 25%.
        assertEquals("25%", activity.paintPercentage);
        // Red is done: it leaves the palette and blue (two regions) is chosen.
        assertEquals(2, paletteSize(activity));
        assertEquals("2", text(activity, R.id.progress_count));
        tap(activity, 150, 50);
        assertEquals(0xFF1E88E5, pixel(activity, 120, 20));
        assertEquals("50%", activity.paintPercentage);
        assertEquals(2, activity.regions.get(0).getProgress()); // the blue ring: done + 1 of total + 1

        // A new activity on the same picture restores both fills saved by the first. The count
        // reads 1, since one of blue's two regions is left.
        PaintActivity reopened = open("sample_001", "sample_001");
        assertEquals(0xFFE53935, pixel(reopened, 20, 20));
        assertEquals(0xFF1E88E5, pixel(reopened, 120, 20));
        assertEquals("1", text(reopened, R.id.progress_count));
        // Choosing green in the palette, then painting it.
        RecyclerView palette = reopened.findViewById(R.id.id_recycler_view);
        // Row 1 is green: red left the palette, so blue is row 0.
        palette.getChildAt(1).findViewById(R.id.colorVg).performClick();
        tap(reopened, 150, 150);
        assertEquals(0xFF43A047, pixel(reopened, 120, 120));
        assertEquals("75%", reopened.paintPercentage);

        // Green was listed last, so no colour is chosen now: a tint has nowhere to zoom and the
        // picture stays drawn.
        reopened.findViewById(R.id.paint_tint_img).performClick();
        // Each pixel() call draws a frame, giving any zoom three frames to move the picture.
        for (int frame = 0; frame < 3; frame++) {
            pixel(reopened, 0, 0);
        }
        assertEquals(0xFF1E88E5, pixel(reopened, 120, 20));
        idle(0); // ButterKnife's click debounce
    }

    @Test
    public void dragAndPinchZoomThePictureAndResetUndoesThem() throws Exception {
        PaintActivity activity = open("sample_001", "sample_001");
        View reset = activity.findViewById(R.id.reset_img);
        // All events share one timestamp. The drag from (100,300) to (160,340) is 60 right and 40
        // down, which becomes the matrix translation checked below.
        long time = SystemClock.uptimeMillis();
        activity.svgView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 300, 0));
        activity.svgView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 160, 340, 0));
        activity.svgView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 160, 340, 0));
        pixel(activity, 0, 0);
        assertEquals(View.VISIBLE, reset.getVisibility());
        float[] values = new float[9];
        activity.svgView.zoomHelper.getMatrix().getValues(values);
        assertEquals(60, values[Matrix.MTRANS_X], 0.01);
        assertEquals(40, values[Matrix.MTRANS_Y], 0.01);

        // The span goes from 100 to 200, doubling, so the scale becomes 2.
        activity.svgView.dispatchTouchEvent(pinch(MotionEvent.ACTION_DOWN, 1, 100));
        // The pointer index 1 is carried in the action's upper bits, marking the second finger
        // going down.
        activity.svgView.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100));
        activity.svgView.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 2, 200));
        assertEquals(2, activity.svgView.zoomHelper.getCurrentScale(), 0.01);

        reset.performClick();
        pixel(activity, 0, 0);
        assertEquals(View.GONE, reset.getVisibility());
        assertTrue(activity.svgView.zoomHelper.getMatrix().isIdentity());
        idle(0); // ButterKnife's click debounce re-enables clicks (for every later test) from the main looper
    }

    /** Two fingers around (180, 300), span apart. */
    private static MotionEvent pinch(int action, int pointers, float span) {
        // Finger 0 is at 180 − span/2 and finger 1 at 180 + span/2, both at y 300. A span of 100
        // puts them at 130 and 230.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 180 + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = 300;
        }
        long time = SystemClock.uptimeMillis();
        return MotionEvent.obtain(time, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * This holds the last CoinEvent received while the test is registered on EventBus, and stays
     * null until one arrives.
     */
    private CoinEvent coinEvent;

    @Subscribe
    public void onCoinEvent(CoinEvent event) {
        coinEvent = event;
    }

    @Test
    public void tintsZoomToARegionAndAreBoughtWithCoins() throws Exception {
        PaintActivity activity = open("sample_001", "sample_001");
        int hinted = pixel(activity, 20, 20);
        View tint = activity.findViewById(R.id.paint_tint_img);
        TextView tintCount = activity.findViewById(R.id.paint_tint_text);
        tint.performClick();
        // One click leaves 2. Two more bring the count to 0, and the click after that opens the
        // shop dialog.
        assertEquals("2", tintCount.getText().toString());
        // Ten frames let the zoom run until the scale passes 10.
        for (int frame = 0; frame < 10; frame++) {
            pixel(activity, 0, 0);
        }
        assertTrue(activity.svgView.zoomHelper.getCurrentScale() > 10);
        // The red region (hinted) now fills the screen.
        assertEquals(hinted, DimenUtil.captureView(activity.svgView).getPixel(5, 5));

        for (int i = 0; i < 2; i++) {
            // Each click first needs idle(0) to clear the click debounce, or the click would be
            // dropped.
            idle(0);
            tint.performClick();
        }
        assertEquals("0", tintCount.getText().toString());
        idle(0);
        tint.performClick();
        Dialog shop = ShadowDialog.getLatestDialog();
        assertTrue(shop.isShowing());

        CoinStore coins = new CoinStore(activity);
        // With 130 coins, buying r_multi_img50 leaves 80 and adds one tint. The second item cannot
        // be paid for from 80, so the coins stay at 80.
        coins.setCoins(130);
        EventBus.getDefault().register(this);
        try {
            shop.findViewById(R.id.r_multi_img50).performClick();
            idle(1000);
            assertEquals(80, coins.getCoins());
            assertEquals("1", tintCount.getText().toString());
            assertEquals(80, coinEvent.getNewCoins());
            assertEquals(130, coinEvent.getOldCoins());
            // Too few coins for three tints.
            shop.findViewById(R.id.r_multi_img120).performClick();
            idle(1000);
            assertEquals(80, coins.getCoins());
            // The toast uses a custom view, so its text is read from toast_title.
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_title);
            assertEquals(activity.getString(R.string.out_of_coin_buy_more), toast.getText().toString());
        } finally {
            // Unregistering in finally keeps EventBus from holding this test after it ends, even
            // when a check fails.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void leavingAnUnfinishedPictureSavesItsImageAndReturnsTheResult() throws Exception {
        PaintActivity activity = open("sample_001", "sample_001");
        tap(activity, 50, 50);
        activity.onBackPressed();
        pixel(activity, 0, 0); // the next frame sends the save to the work thread
        // This runs the save queued on the work thread; idle(500) then lets the finish and result
        // reach the main thread.
        shadowOf(activity.workThread.getLooper()).idle();
        idle(500);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(result.getBooleanExtra("edited", false));
        assertEquals("25%", result.getStringExtra("paintPercentage"));
        File image = new File(result.getStringExtra("unDonePath"));
        assertEquals(activity.getExternalFilesDir("TemplateHandledBitmap"), image.getParentFile());
        assertTrue(image.getName().endsWith("$25%*sample_001&paint_color.jpg"));
        // A positive width shows that a readable image was written, not an empty file.
        assertTrue(decode(image).getWidth() > 0);

        // A stored picture whose files are gone shows nothing; back still closes the screen.
        PaintActivity missing = open("gone_001", "gone_001");
        missing.onBackPressed();
        assertTrue(missing.isFinishing());
    }

    @Test
    public void finishingShowsTheDonePanelSavesSharesRatesAndReopensDone() throws Exception {
        PaintActivity activity = open("sample_001", "sample_001");
        tap(activity, 50, 50);
        tap(activity, 150, 50);
        tap(activity, 50, 150);
        tap(activity, 150, 150);
        assertEquals("100%", activity.paintPercentage);
        // Filling the last region queues the done image on the work thread. It is run here, and
        // idle(1000) lets the panel appear.
        shadowOf(activity.workThread.getLooper()).idle();
        idle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.done_paint_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_content).getVisibility());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("done", false));
        File done = new File(result.getStringExtra("donePath"));
        assertEquals(activity.getExternalFilesDir("TemplateDoneBitmap"), done.getParentFile());
        assertTrue(done.getName().endsWith("$100%*sample_001&paint_color.jpg"));
        // (10,10) lies in the red region of the saved image. Channel ranges are used instead of an
        // exact colour because JPEG is lossy.
        int red = decode(done).getPixel(10, 10);
        assertTrue(Color.red(red) > 200 && Color.green(red) < 90);

        activity.findViewById(R.id.save_linear).performClick();
        assertEquals("Saved to gallery", ShadowToast.getTextOfLatestToast());
        idle(0);
        activity.findViewById(R.id.share_linear).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT holds the ACTION_SEND. Its stream URI must
        // come from the app's FileProvider authority.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.talriren.color.paint.number.fileprovider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        idle(0);
        activity.findViewById(R.id.finished_rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        // reward_get opens the store page for the package and closes the rate dialog.
        rate.findViewById(R.id.reward_get).performClick();
        assertEquals("market://details?id=com.talriren.color.paint.number",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());
        idle(0);
        activity.findViewById(R.id.done_next_txt).performClick();
        // The finish comes from main-looper work, so time is advanced before the check.
        idle(300);
        assertTrue(activity.isFinishing());
        assertEquals(done.getPath(), shadowOf(activity).getResultIntent().getStringExtra("homeDonePath"));

        // Reopened: the done panel, no painting controls, and the done image made anew.
        PaintActivity reopened = open("sample_001", "sample_001");
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.done_paint_rl).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.bottom_content).getVisibility());
        String[] images = reopened.getExternalFilesDir("TemplateDoneBitmap").list();
        assertEquals(1, images.length);
        // Still one file in TemplateDoneBitmap but under a new name, so reopening replaced the
        // earlier done image.
        assertNotEquals(done.getName(), images[0]);
    }

    @Test
    public void musicPlaysOnlyWhenTheSettingIsOn() throws Exception {
        MediaPlayer[] created = new MediaPlayer[1];
        // Every source reports empty media info so the shadow player accepts it. The create
        // listener records the player the activity makes, if any.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        open("sample_001", "sample_001");
        // With music_control unset, no player is created.
        assertNull(created[0]);

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("music_control", true).apply();
        // The home_fragment_paint extra alone is enough to name the bundled picture.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaintActivity.class).putExtra("home_fragment_paint", "sample_001");
        ActivityController<PaintActivity> controller = Robolectric.buildActivity(PaintActivity.class, intent).setup();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(created[0]).getState());
        controller.pause();
        // Pausing the screen ends the player, so it is released rather than left playing in the
        // background.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created[0]).getState());
    }
}
