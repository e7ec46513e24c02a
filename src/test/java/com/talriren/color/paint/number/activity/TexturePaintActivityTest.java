/*
 * Exercises the texture paint screen on a 360×740 dp mdpi device with native graphics, so pixels
 * read back from the captured SVG view carry real colours. Each test opens the screen with
 * SvgScreen's intent for a bundled or downloaded template and waits for the loader thread. It then
 * taps regions in SVG units and checks the rendered pixels, the palette adapter, the
 * remaining-region label and the percentage. Progress persists on disk, so reopening the same
 * template in a new activity restores it, and result intents carry the paths of saved images. One
 * test subscribes this object to the default EventBus and always unregisters it in finally.
 */
package com.talriren.color.paint.number.activity;

import static com.talriren.color.paint.number.activity.SvgScreen.decode;
import static com.talriren.color.paint.number.activity.SvgScreen.idle;
import static com.talriren.color.paint.number.activity.SvgScreen.settle;
import static com.talriren.color.paint.number.activity.SvgScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.talriren.color.paint.number.R;

import contentserver.ContentServer;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CoinEvent;
import unnamed.CoinStore;
import unnamed.DownloadTask;
import unnamed.HttpClientManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-mdpi")
public class TexturePaintActivityTest {

    private static final int ORANGE = 0xFFFB8C00; // res/drawable-nodpi/tex_orange.png
    private static final int TEAL = 0xFF00897B; // res/drawable-nodpi/tex_teal.png
    private static final int PLAIN = 0xFFF2F2F2; // a region not painted yet

    /** As HomeFragment.startTexturePaintActivity sends it (request 4915). */
    private TexturePaintActivity open(String path, String name) throws InterruptedException {
        TexturePaintActivity activity = Robolectric.buildActivity(TexturePaintActivity.class, SvgScreen.intent(TexturePaintActivity.class, path, name)).setup().get();
        // svgView can be null when nothing was drawn; settle then only idles the main looper.
        settle(activity.svgView == null ? null : activity.svgView.loaderThread);
        return activity;
    }

    private static int pixel(TexturePaintActivity activity, float x, float y) {
        // Uses the view's own scale field, so callers can give coordinates in SVG units whatever
        // fit the view chose.
        return SvgScreen.pixel(activity.svgView, activity.svgView.scale, x, y);
    }

    private static void tap(TexturePaintActivity activity, float x, float y) {
        SvgScreen.tap(activity.svgView, activity.svgView.scale, x, y);
    }

    private static RecyclerView palette(TexturePaintActivity activity) {
        return activity.findViewById(R.id.rv_color);
    }

    @Test
    public void bundledPictureShowsItsTexturePaletteAndHintsTheFirstTexture() throws Exception {
        TexturePaintActivity activity = open("texture_001", "texture_001");
        // Two textures in the palette: the first is labelled 1 and its swatch is the orange
        // texture.
        assertEquals(2, palette(activity).getAdapter().getItemCount());
        View first = palette(activity).getChildAt(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.paint)).getText().toString());
        Bitmap swatch = ((BitmapDrawable) ((ImageView) first.findViewById(R.id.colorVg)).getDrawable()).getBitmap();
        assertEquals(ORANGE, swatch.getPixel(0, 0));
        // The label counts unpainted regions of the chosen texture: 2 here, 1 once an orange
        // region is filled, and 2 again when teal is picked.
        assertEquals("2", text(activity, R.id.activity_svg_view_area));
        assertEquals(PLAIN, pixel(activity, 120, 20));
        // A region of the chosen texture is drawn differently from an untouched one, while (100,
        // 20) lies on a black line.
        assertNotEquals(PLAIN, pixel(activity, 20, 20));
        assertEquals(0xFF000000, pixel(activity, 100, 20));
    }

    @Test
    public void downloadedPictureGetsItsTexturesFromTheServer() throws Exception {
        // The server serves the files of ContentServer.FOLDER; its base URL goes under
        // DownloadTask's property name, which finally clears so later tests see no property.
        MockWebServer server = ContentServer.start(new File(ContentServer.FOLDER));
        ExecutorService network = Executors.newSingleThreadExecutor();
        System.setProperty(DownloadTask.CONTENT_SERVER_PROPERTY, server.url("/").toString());
        // The OkHttp dispatcher runs calls on this single-thread executor, so the shutdown and
        // awaitTermination below wait until every call queued so far has finished.
        HttpClientManager.getInstance().setOkHttpClient(new OkHttpClient.Builder().dispatcher(new Dispatcher(network)).build());
        try {
            TexturePaintActivity activity = open("https://cdn.example/paint_color/svg/texture_net_001.zip", "texture_net_001");
            network.shutdown();
            assertTrue(network.awaitTermination(10, TimeUnit.SECONDS));
            // idle(0) runs the callbacks the finished downloads posted to the main looper, before
            // settle joins whatever loader thread is present afterwards.
            idle(0);
            settle(activity.svgView == null ? null : activity.svgView.loaderThread);
            // Caps the wait at 100 rounds of 20 ms real sleep plus 20 ms of looper time, about two
            // seconds, for the view to stop being hidden.
            for (int i = 0; i < 100 && activity.svgView.hidden; i++) { // the palette's textures load on Glide's threads
                Thread.sleep(20);
                idle(20);
            }
            assertFalse(activity.svgView.hidden);
            assertEquals(View.GONE, activity.findViewById(R.id.load_anim).getVisibility());
            assertEquals(2, palette(activity).getAdapter().getItemCount());
            // Textures are unpacked into templatePng/<name>_png, and the downloaded zip in zipPng
            // no longer exists afterwards.
            File textures = new File(activity.getExternalFilesDir("templatePng"), "texture_net_001_png");
            assertTrue(new File(textures, "tn_purple.png").isFile());
            assertFalse(new File(activity.getExternalFilesDir("zipPng"), "texture_net_001_png.zip").exists());
            tap(activity, 100, 20);
            // The checked pixel has to show the downloaded purple texture, proving painting uses
            // files fetched from the server.
            assertEquals(0xFF8E24AA, pixel(activity, 20, 20));
        } finally {
            System.clearProperty(DownloadTask.CONTENT_SERVER_PROPERTY);
            HttpClientManager.getInstance().setOkHttpClient(null);
            server.shutdown();
        }
    }

    @Test
    public void pickedTextureFillsItsRegionsAndProgressIsSavedAndRestored() throws Exception {
        TexturePaintActivity activity = open("texture_001", "texture_001");
        // Tapping a teal region while orange is chosen leaves it unpainted.
        tap(activity, 150, 50); // teal, while orange is chosen
        assertEquals(PLAIN, pixel(activity, 120, 20));
        tap(activity, 50, 50);
        assertEquals(ORANGE, pixel(activity, 20, 20));
        // Four regions in all: one filled gives 25%, two give 50%, matching the four taps that
        // reach 100% in the finishing test.
        assertEquals("25%", activity.paintPercentage);
        assertEquals("1", text(activity, R.id.activity_svg_view_area));
        palette(activity).getChildAt(1).findViewById(R.id.colorVg).performClick();
        assertEquals("2", text(activity, R.id.activity_svg_view_area));
        tap(activity, 150, 50);
        assertEquals(TEAL, pixel(activity, 120, 20));
        assertEquals("50%", activity.paintPercentage);

        // A new activity for the same template restores both painted regions, leaves (20, 120)
        // untouched, keeps both textures and chooses orange again, with one region left.
        TexturePaintActivity reopened = open("texture_001", "texture_001");
        assertEquals(ORANGE, pixel(reopened, 20, 20));
        assertEquals(TEAL, pixel(reopened, 120, 20));
        assertEquals(PLAIN, pixel(reopened, 20, 120));
        assertEquals(2, palette(reopened).getAdapter().getItemCount());
        assertEquals("1", text(reopened, R.id.activity_svg_view_area));
    }

    /**
     * Holds the last CoinEvent received while this test object is registered on the default
     * EventBus.
     */
    private CoinEvent coinEvent;

    /**
     * EventBus's default POSTING mode delivers on the poster's thread, so the field is set by the
     * time the posting click and idle return.
     */
    @Subscribe
    public void onCoinEvent(CoinEvent event) {
        coinEvent = event;
    }

    @Test
    public void tintsZoomToARegionAndAreBoughtWithCoins() throws Exception {
        TexturePaintActivity activity = open("texture_001", "texture_001");
        View tint = activity.findViewById(R.id.paint_tint_color);
        // After this click the label reads 2, and each further click lowers it by one; with none
        // left, the next click opens the shop dialog.
        tint.performClick();
        assertEquals("2", text(activity, R.id.paint_tint_text));
        for (int frame = 0; frame < 10; frame++) {
            // Each pixel() call captures and so draws the view once; ten draws let the zoom reach
            // a scale above 10.
            pixel(activity, 0, 0);
        }
        assertTrue(activity.svgView.touchHandler.getCurrentScale() > 10);
        for (int i = 0; i < 2; i++) {
            // Runs what the previous click posted before clicking again.
            idle(0);
            tint.performClick();
        }
        assertEquals("0", text(activity, R.id.paint_tint_text));
        idle(0);
        tint.performClick();
        Dialog shop = ShadowDialog.getLatestDialog();
        assertTrue(shop.isShowing());

        CoinStore coins = new CoinStore(activity);
        // With 130 coins the 50-coin pack leaves 80 and adds one tint; the 120-coin pack then
        // costs more than the 80 left, so the balance stays and a toast explains.
        coins.setCoins(130);
        // Registered only around the purchases, and unregistered in finally so a failing assertion
        // does not leave this test subscribed for later tests.
        EventBus.getDefault().register(this);
        try {
            shop.findViewById(R.id.dialog_recharge_img50).performClick();
            idle(1000);
            assertEquals(80, coins.getCoins());
            assertEquals("1", text(activity, R.id.paint_tint_text));
            assertEquals(80, coinEvent.getNewCoins());
            assertEquals(130, coinEvent.getOldCoins());
            shop.findViewById(R.id.dialog_recharge_img120).performClick(); // too few coins for three
            idle(1000);
            assertEquals(80, coins.getCoins());
            // The message sits in the toast's custom view, so it is read from the toast_title
            // TextView.
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_title);
            assertEquals(activity.getString(R.string.adfreetip), toast.getText().toString());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void leavingAnUnfinishedPictureSavesItsImageAndReturnsTheResult() throws Exception {
        TexturePaintActivity activity = open("texture_001", "texture_001");
        tap(activity, 50, 50);
        activity.onBackPressed();
        pixel(activity, 0, 0); // the next frame sends the save to the work thread
        // The save runs on handlerThread's looper, which idling the main looper does not drain, so
        // it is idled separately.
        shadowOf(activity.handlerThread.getLooper()).idle();
        idle(500);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("edited", false));
        // One region of four painted gives 25%, which appears in both the result extra and the
        // file name.
        assertEquals("25%", result.getStringExtra("paintPercentage"));
        File image = new File(result.getStringExtra("unDonePath"));
        assertEquals(activity.getExternalFilesDir("TemplateHandledBitmap"), image.getParentFile());
        // Only the suffix "$<percent>*<template>&paint_color.jpg" is checked; what comes before
        // "$" is not.
        assertTrue(image.getName().endsWith("$25%*texture_001&paint_color.jpg"));
        assertTrue(decode(image).getWidth() > 0);
    }

    @Test
    public void finishingShowsTheDonePanelSavesSharesRatesAndReopensDone() throws Exception {
        TexturePaintActivity activity = open("texture_001", "texture_001");
        tap(activity, 50, 50);
        tap(activity, 150, 150);
        // Filling orange's second region removes orange from the palette and selects teal, so the
        // count drops from 2 to 1.
        assertEquals(1, palette(activity).getAdapter().getItemCount()); // orange is done, teal chosen
        tap(activity, 150, 50);
        tap(activity, 50, 150);
        assertEquals("100%", activity.paintPercentage);
        // Drains the work thread, then 1 s of main-looper time, so the done image is written and
        // the panel swap has run.
        shadowOf(activity.handlerThread.getLooper()).idle();
        idle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_done_paint).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.texture_paint_color_content).getVisibility());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("done", false));
        File done = new File(result.getStringExtra("donePath"));
        assertEquals(activity.getExternalFilesDir("TemplateDoneBitmap"), done.getParentFile());
        assertTrue(done.getName().endsWith("$100%*texture_001&paint_color.jpg"));
        int orange = decode(done).getPixel(10, 10);
        // JPEG compression shifts colours slightly, so the red and green channels at (10, 10), an
        // orange region, are compared within 8 of the texture's values.
        assertTrue(Math.abs((orange >> 16 & 0xFF) - 0xFB) < 8 && Math.abs((orange >> 8 & 0xFF) - 0x8C) < 8);

        activity.findViewById(R.id.fl_save).performClick();
        assertEquals("Saved to gallery", ShadowToast.getTextOfLatestToast());
        idle(0);
        // FileProvider keeps the roots it first saw, and each test has its own files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // getDeclaredField throws NoSuchFieldException if the library's private field is missing,
        // failing the test here.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        activity.findViewById(R.id.fl_share).performClick();
        // The share is started as a chooser recorded on the application, so the SEND intent is
        // read from the chooser's EXTRA_INTENT.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.talriren.color.paint.number.fileprovider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        idle(0);
        activity.findViewById(R.id.fl_paint_rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.rate_ok).performClick();
        assertEquals("market://details?id=com.talriren.color.paint.number",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        idle(0);
        // The next button finishes the screen after a short delay, covered by idling 300 ms.
        activity.findViewById(R.id.done_next_txt).performClick();
        idle(300);
        assertTrue(activity.isFinishing());
        // homeDonePath carries the same file as donePath.
        assertEquals(done.getPath(), shadowOf(activity).getResultIntent().getStringExtra("homeDonePath"));

        // Reopened: the done panel over the painted picture, no painting controls.
        TexturePaintActivity reopened = open("texture_001", "texture_001");
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.rl_done_paint).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.texture_paint_color_content).getVisibility());
        // paintResult holds the done image's path on reopening.
        assertEquals(done.getPath(), reopened.paintResult);
        assertEquals(TEAL, pixel(reopened, 120, 20));
    }
}
