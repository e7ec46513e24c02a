/*
 * Drives MainActivity under Robolectric to test HomeFragment's tab: the banner, the category
 * titles and pages, card taps that start paint screens, the continue/restart/delete dialog,
 * merging of server lists, paint results, the edit broadcast, the rating prompt and the lucky
 * wheel. Each test seeds preferences and files, then calls launch(), which builds the activity and
 * finds the HomeFragment. Views are driven with tap, click and drag, and idle advances the paused
 * main looper. Network tests call serve() before launch(), so OkHttp runs on one executor that
 * finishRequests drains while counting the MockWebServer's requests. tearDown destroys the
 * activity, clears the server property and stops the server.
 */
package com.talriren.color.paint.number.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talriren.color.paint.number.MainActivity;
import com.talriren.color.paint.number.R;
import com.talriren.color.paint.number.activity.PaintActivity;
import com.talriren.color.paint.number.activity.TexturePaintActivity;

import contentserver.ContentServer;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CoinStore;
import unnamed.ColorStorage;
import unnamed.DownloadTask;
import unnamed.HttpClientManager;
import unnamed.ObjectProvider;
import unnamed.UiHelper;

/** The "Number color" tab: HomeFragment, page 0 of MainActivity, for a user past the permission and today's check-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class HomeFragmentTest {

    /**
     * The application every helper resolves preferences, assets and external-file folders against;
     * tests seed these before launch() reads them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by launch(); tearDown checks it for null so tests that never launch still tear
     * down.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Left null if no HomeFragment is attached after setup, and every test then fails on its first
     * use.
     */
    private HomeFragment home;
    /**
     * Set only by serve(); while it is null, launch() makes the device look offline.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy(); // leaves EventBus and the receivers
        }
        idle(100); // re-arms ButterKnife's click debounce
        // System properties outlive a test in the same JVM, so clearing this keeps the next test
        // from being sent to a server that is about to shut down.
        System.clearProperty(DownloadTask.CONTENT_SERVER_PROPERTY);
        if (server != null) {
            server.shutdown();
        }
    }

    /**
     * Runs every main-looper task due within the given span, including delayed messages and
     * animations; idle(0) runs only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private SharedPreferences prefs() {
        // The default preferences file that launch() and the tests write keys into before the
        // activity reads them.
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** The template server: a stand-in serving the folder; calls run on the returned executor. */
    private ExecutorService serve(File folder) throws Exception {
        // Kept in the field so tearDown can shut it down and finishRequests can read its request
        // count.
        server = ContentServer.start(folder);
        // The server's root URL goes into the system property DownloadTask.CONTENT_SERVER_PROPERTY
        // names; tearDown removes it again.
        System.setProperty(DownloadTask.CONTENT_SERVER_PROPERTY, server.url("/").toString());
        ExecutorService network = Executors.newSingleThreadExecutor();
        // A dispatcher backed by a single-thread executor runs every async OkHttp call on network,
        // so shutting that executor down and awaiting it waits for all calls in flight.
        HttpClientManager.getInstance().setOkHttpClient(new OkHttpClient.Builder().dispatcher(new Dispatcher(network)).build());
        return network;
    }

    /** Delivers callbacks until the server has had that many requests, then waits for the last. */
    private void finishRequests(ExecutorService network, int count) throws Exception {
        // Up to 400 rounds of 25 ms, about 10 s. Each round runs due main-looper tasks, so
        // callbacks that enqueue follow-up requests can fire; the loop stops once count requests
        // have arrived.
        for (int i = 0; i < 400 && server.getRequestCount() < count; i++) {
            idle(0);
            Thread.sleep(25);
        }
        // The executor takes no new work after this, and awaitTermination returns false, failing
        // the test, if a call is still running after 10 s.
        network.shutdown();
        assertTrue(network.awaitTermination(10, TimeUnit.SECONDS));
        // Delivers the response callbacks the finished calls posted to the main thread.
        idle(500);
        // Fails both when the loop timed out short of count and when more requests arrived than
        // expected.
        assertEquals(count, server.getRequestCount());
    }

    /** Opens MainActivity as GuideActivity does; offline unless a test serves templates. */
    private void launch() {
        if (server == null) {
            // A null active network is read as no connection, so the tab uses only local lists.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Calendar today = Calendar.getInstance();
        // Marks the permission dialog and first-run flags as done and today as the last check-in.
        // Calendar months start at zero, so month index 2 is written as 3.
        prefs().edit().putBoolean("show_permission_dialog", false).putBoolean("first_choose_is_ten", false)
                .putBoolean("first_enter_splashprime", false).putString("first_enter_splash_date", today.get(Calendar.YEAR)
                        + "," + (today.get(Calendar.MONTH) + 1) + "," + today.get(Calendar.DAY_OF_MONTH)).apply();
        // setup() takes the activity through create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // Lets work the fragments posted during setup run, so pages and the list are filled before
        // tests read them.
        idle(500);
        // Keeps the last HomeFragment in the fragment list; no other fragment type is taken.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                home = (HomeFragment) fragment;
            }
        }
    }

    private File storeFile(String label) {
        // For "house" this is ResTemplateJson/house_localFileTemplate.json in the app's external
        // files.
        return new File(app.getExternalFilesDir("ResTemplateJson"), label + "_localFileTemplate.json");
    }

    /** The bundled list of a category as the store would hold it, every percentage set. */
    private void storeWithProgress(String label, String percentage) throws Exception {
        // The bundled asset for the category, e.g. house_localTemplate.json, read whole as UTF-8.
        String json = new String(app.getAssets().open(label + "_localTemplate.json").readAllBytes(), "UTF-8");
        storeFile(label).getParentFile().mkdirs();
        // Replaces every quoted "0%" literal, so each template in the list gets the given
        // percentage, e.g. "40%"; other values stay as they are.
        Files.writeString(storeFile(label).toPath(), json.replace("\"0%\"", "\"" + percentage + "\""));
    }

    private BaseItemHomeFragment page(int index) {
        // Index i is the pager page and the title at position i, as the first test checks.
        return (BaseItemHomeFragment) home.pagerFragments.get(index);
    }

    private View card(BaseItemHomeFragment page, int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, so callers
        // use only positions on screen.
        return page.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(BaseItemHomeFragment page, int position) {
        // Reset before each click, as click() does too, so consecutive taps in one test are not
        // taken for repeats.
        UiHelper.lastClickTime = 0;
        card(page, position).performClick();
        // Lets the press handling, dialogs and activity starts the tap posts run before the test
        // looks.
        idle(500);
    }

    private static void click(Dialog dialog, int id) {
        UiHelper.lastClickTime = 0;
        dialog.findViewById(id).performClick();
        idle(500);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private Intent started() {
        // Pops the next intent the activity started and returns null when there is none; tests use
        // this to assert nothing opened.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /** The paint screen the tab started, with the template's name and percentage. */
    private Intent opened(Class<?> screen, String name, String percentage) {
        // Consumes the started intent, so a later started() sees only what came after.
        Intent paint = started();
        assertEquals(screen.getName(), paint.getComponent().getClassName());
        assertEquals(name, paint.getStringExtra("home_fragment_paint_name"));
        assertEquals(percentage, paint.getStringExtra("home_fragment_paint_percentage"));
        return paint;
    }

    private static int centre(Bitmap bitmap) {
        // Integer division picks the middle pixel; for an 8×8 bitmap that is (4, 4).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** A card thumbnail's centre colour, once the loader shows the expected one (give or take the
     * scaler's rounding), or its last colour. */
    private static int thumbnail(View card, int expected) throws Exception {
        // Polls up to 200 times at 10 ms, because the image loads off the main thread; colour
        // stays 0 while the drawable is not a BitmapDrawable.
        ImageView image = card.findViewById(R.id.fm_card_image);
        int colour = 0;
        for (int i = 0; i < 200 && !near(colour, expected); i++) {
            idle(0);
            Thread.sleep(10);
            colour = image.getDrawable() instanceof BitmapDrawable ? centre(((BitmapDrawable) image.getDrawable()).getBitmap()) : 0;
        }
        // Returning expected on a near match makes assertEquals(expected, …) pass; otherwise the
        // real colour shows in the failure.
        return near(colour, expected) ? expected : colour;
    }

    /**
     * Compares each byte of the ARGB ints separately. 0xFF0000FF against 0xFF0100FD differ by 1
     * and 2 and match; against 0xFF0000FA they differ by 5 and do not.
     */
    private static boolean near(int a, int b) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((a >>> shift & 0xFF) - (b >>> shift & 0xFF)) > 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks the view tree depth-first, so titles come back in layout order, which the tests treat
     * as page order.
     */
    private static List<TextView> titles(View view, List<TextView> found) {
        if (view instanceof SimplePagerTitleView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** A slow drag on a list (sent to it: the pager's smooth scroll isn't drawn here). */
    private static void drag(View list) {
        // Every event shares one down time. The finger starts at y 300 and moves up 20 px every
        // 100 ms to y 200, then lifts at 600 ms, so the list scrolls toward its end slowly.
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, MotionEvent.ACTION_MOVE, 100, 300 - i * 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 600, MotionEvent.ACTION_UP, 100, 200, 0));
        idle(500);
    }

    @Test
    public void tabShowsBannerTitlesAndEachCategorysCards() throws Exception {
        launch();
        // The banner's first child is its ViewPager; it holds two pages.
        assertEquals(2, ((ViewPager) home.mXBanner.getChildAt(0)).getAdapter().getCount());
        List<TextView> titles = titles(home.magicIndicator, new ArrayList<>());
        // One title per category page: 13 in all.
        assertEquals(13, titles.size());
        for (int i = 0; i < 13; i++) {
            home.mViewPager.setCurrentItem(i);
            idle(100);
            // Page 0 shows two cards; every other category shows one.
            assertEquals(i == 0 ? 2 : 1, page(i).recyclerView.getChildCount());
            // Title i names the category page i shows.
            assertTrue(page(i).items.get(0).getName().startsWith(text(titles.get(i)).toLowerCase() + "_"));
        }
        home.mViewPager.setCurrentItem(0);
        idle(100);
        // The expected colour is read from the bundled house_001 image itself.
        int thumb = centre(BitmapFactory.decodeStream(app.getAssets().open("house_001.png")));
        assertEquals(thumb, thumbnail(card(page(0), 0), thumb));
        // The coin label shows the balance CoinStore holds.
        assertEquals(String.valueOf(ObjectProvider.get(app, CoinStore.class).getCoins()), text(home.coins));
    }

    @Test
    public void titleTapAndOverscrollChangeCategory() {
        launch();
        // The third title; tapping it should move the pager to index 2.
        titles(home.magicIndicator, new ArrayList<>()).get(2).performClick();
        idle(500);
        assertEquals(2, home.mViewPager.getCurrentItem());
        // Dragging on past the end of a list a second time asks for the next category.
        drag(page(2).recyclerView);
        drag(page(2).recyclerView);
        assertEquals(3, home.mViewPager.getCurrentItem());
    }

    @Test
    public void serverRefreshPutsTheNewerTemplateFirstStoresTheMergeAndOpensIt() throws Exception {
        // Called before launch() so the network is left on.
        ExecutorService network = serve(new File(ContentServer.FOLDER));
        launch();
        // Each of the 14 categories asks twice: a success repeats the request, a failure retries it;
        // then the new template's thumbnail.
        finishRequests(network, 29);
        assertEquals("house_net_001", home.houseItems.get(0).getName());
        // Three cards: the new server template plus the two local ones.
        assertEquals(3, page(0).recyclerView.getChildCount());
        String stored = Files.readString(storeFile("house").toPath());
        // The merged list is written with the new template ahead of the old first one, and
        // house_002 is kept.
        assertTrue(stored.indexOf("house_net_001") < stored.indexOf("house_001") && stored.contains("house_002"));
        // The server's cute list is the local one: nothing to merge.
        assertEquals(1, home.cuteItems.size());
        assertFalse(storeFile("cute").exists());

        // Opening it fetches its thumbnail and hands the zip's address to the paint screen.
        network = serve(new File(ContentServer.FOLDER));
        tap(page(0), 0);
        // The zip's address comes from the server list's entry for house_net_001.
        assertEquals("https://cdn.example/paint_color/svg/house_net_001.zip",
                opened(PaintActivity.class, "house_net_001", "0%").getStringExtra("home_fragment_paint"));
        // Exactly one request, for the thumbnail, which is saved under ThumbnailImg.
        finishRequests(network, 1);
        assertTrue(new File(app.getExternalFilesDir("ThumbnailImg"), "house_net_001.png").isFile());
    }

    @Test
    public void serverListsThatCannotBeMergedLeaveTheLocalLists() throws Exception {
        // The served folder mirrors the path the app requests lists under.
        File lists = new File(app.getCacheDir(), "server/cdn.example/paint_color/jsons_new");
        lists.mkdirs();
        // Newer entries, but none is the local first template: no anchor, no merge.
        Files.writeString(new File(lists, "house_netTemplate.json").toPath(),
                "{\"house\":{\"content\":[{\"name\":\"house_009\"},{\"name\":\"house_008\"},{\"name\":\"house_007\"}]}}");
        // An unreadable list, to check that a parse failure also leaves the local list.
        Files.writeString(new File(lists, "cute_netTemplate.json").toPath(), "not json");
        ExecutorService network = serve(new File(app.getCacheDir(), "server"));
        launch();
        // house twice (success, repeat), cute once (unreadable: no repeat), the other 12 twice (404, retry).
        finishRequests(network, 27);
        assertEquals("house_001", home.houseItems.get(0).getName());
        assertEquals(2, page(0).recyclerView.getChildCount());
        assertEquals(1, home.cuteItems.size());
        // Neither category was merged, so neither store file was written.
        assertFalse(storeFile("house").exists() || storeFile("cute").exists());
    }

    @Test
    public void templateOpensItsPaintScreenWithTheCodesExtras() {
        launch();
        tap(page(0), 0);
        // The first card opens PaintActivity with the template's name as the paint extra and the
        // home_to_paint flag set.
        Intent paint = opened(PaintActivity.class, "house_001", "0%");
        assertEquals("house_001", paint.getStringExtra("home_fragment_paint"));
        assertTrue(paint.getBooleanExtra("home_to_paint", false));
        home.mViewPager.setCurrentItem(1);
        idle(500);
        tap(page(1), 0);
        // The texture category's card opens TexturePaintActivity instead.
        assertEquals("texture_001", opened(TexturePaintActivity.class, "texture_001", "0%").getStringExtra("home_fragment_paint"));
    }

    @Test
    public void templateWithProgressContinuesRestartsOrIsDeleted() throws Exception {
        storeWithProgress("house", "40%");
        // Saved painting data for house_002 under its name in color_storage, which deletion should
        // clear.
        app.getSharedPreferences("color_storage", Context.MODE_PRIVATE).edit().putString("house_002", "{}").apply();
        // A file in TemplateDoneBitmap named after house_002, which deletion is expected to
        // remove.
        File done = new File(app.getExternalFilesDir("TemplateDoneBitmap"), "1$40*house_002&paint_color.jpg");
        done.createNewFile();
        prefs().edit().putInt("rate_clickNum_5", 3).apply(); // past the first tap, which opens at once
        launch();
        tap(page(0), 0);
        // A template with progress opens a choice dialog instead of a paint screen.
        Dialog choice = ShadowDialog.getLatestDialog();
        click(choice, R.id.ll_texture_paints);
        // Continue keeps the stored 40%.
        opened(PaintActivity.class, "house_001", "40%");
        assertFalse(choice.isShowing());

        tap(page(0), 0);
        choice = ShadowDialog.getLatestDialog();
        click(choice, R.id.ll_restart_paints);
        // Restart asks for confirmation first; the choice dialog is closed only after yes.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Restart?", text(confirm.findViewById(R.id.tv_paint_title)));
        click(confirm, R.id.tv_yes_paint);
        assertFalse(choice.isShowing());
        opened(PaintActivity.class, "house_001", "0%");
        // After a restart the card goes back to the bundled thumbnail with no percentage shown.
        assertEquals("house_001.png", home.houseItems.get(0).getThumbUrl());
        assertEquals(View.GONE, card(page(0), 0).findViewById(R.id.percent_text).getVisibility());

        tap(page(0), 1);
        click(ShadowDialog.getLatestDialog(), R.id.ll_delete_paints);
        confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete?", text(confirm.findViewById(R.id.tv_paint_title)));
        click(confirm, R.id.tv_yes_paint);
        // Deleting starts no screen.
        assertNull(started());
        assertEquals("0%", home.houseItems.get(1).getPercentage());
        assertEquals("", ColorStorage.load("house_002", app));
        assertFalse(done.exists());
        // The reset is also written back to the store file.
        assertFalse(Files.readString(storeFile("house").toPath()).contains("40%"));
    }

    @Test
    public void deletingAStartedDownloadedTemplateShowsItsDownloadedThumbnailAgain() throws Exception {
        // The downloaded thumbnail, blue, separate from the started picture the entry points at.
        File thumb = new File(app.getExternalFilesDir("ThumbnailImg"), "animal_net_001.png");
        Bitmap blue = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        blue.eraseColor(0xFF0000FF);
        blue.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(thumb));
        storeFile("animal").getParentFile().mkdirs();
        // A downloaded, edited animal template at 40% whose thumbnail is the started picture.
        Files.writeString(storeFile("animal").toPath(), "{\"animal\":{\"category\":\"animal\",\"content\":[{\"name\":"
                + "\"animal_net_001\",\"isEdited\":true,\"isFromNet\":true,\"thumbnailUrl\":\"/sdcard/started.jpg\","
                + "\"contentUrl\":\"https://cdn.example/paint_color/svg/animal_net_001.zip\",\"percentage\":\"40%\"}]}}");
        prefs().edit().putInt("rate_clickNum_5", 3).apply();
        launch();
        // Page 5 shows the animal list.
        home.mViewPager.setCurrentItem(5);
        idle(500);
        tap(page(5), 0);
        click(ShadowDialog.getLatestDialog(), R.id.ll_delete_paints);
        click(ShadowDialog.getLatestDialog(), R.id.tv_yes_paint);
        // After deletion the item points back at the downloaded file, and the card shows its blue.
        assertEquals(thumb.getAbsolutePath(), home.animalItems.get(0).getThumbUrl());
        assertEquals(0xFF0000FF, thumbnail(card(page(5), 0), 0xFF0000FF));
    }

    @Test
    public void returnFromPaintingShowsAndStoresTheNewThumbnailAndPercentage() throws Exception {
        launch();
        tap(page(0), 0);
        Intent paint = started();
        // What PaintActivity hands back for a picture left at 40%: its in-progress image.
        File image = new File(app.getExternalFilesDir("TemplateHandledBitmap"), "1$40*house_001&paint_color.jpg");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        red.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
        // The activity is stopped as it would be while the paint screen is on top.
        controller.pause().stop();
        // The extras carry the in-progress image path, the percentage and the unzip folder that
        // identifies house_001.
        shadowOf(controller.get()).receiveResult(paint, Activity.RESULT_OK, new Intent().putExtra("unDonePath", image.getPath())
                .putExtra("paintPercentage", "40%").putExtra("svgUnzipPath", "house_001"));
        // Coming back delivers the result to the tab.
        controller.restart().start().resume();
        idle(500);
        View card = card(page(0), 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.percent_text).getVisibility());
        assertEquals("40%", text(card.findViewById(R.id.percent_text)));
        assertEquals(0xFFFF0000, thumbnail(card, 0xFFFF0000));
        // The next start reads it back from the store.
        controller.pause().stop().destroy();
        launch();
        assertEquals("40%", home.houseItems.get(0).getPercentage());
        assertEquals(image.getPath(), home.houseItems.get(0).getThumbUrl());
    }

    @Test
    public void mineEditBroadcastReloadsTheCategoryFromTheStore() throws Exception {
        launch();
        // The store changes after launch, so only the broadcast can bring it in.
        storeWithProgress("house", "100%");
        // setPackage keeps the broadcast within this app.
        app.sendBroadcast(new Intent("mine_edit_house").setPackage(app.getPackageName()));
        idle(500);
        assertEquals("100%", home.houseItems.get(1).getPercentage());
        // A card at 100% shows the done icon.
        assertEquals(View.VISIBLE, card(page(0), 1).findViewById(R.id.done_round_icon).getVisibility());
    }

    @Test
    public void tenthCountedTapAsksForARatingAtMostEveryTenMinutes() {
        // Nine counted taps, with the last prompt just now.
        prefs().edit().putInt("rate_clickNum_5", 9).putLong("ten_minutes", System.currentTimeMillis()).apply();
        launch();
        tap(page(0), 0); // within ten minutes of the last prompt: the count starts again, no prompt
        opened(PaintActivity.class, "house_001", "0%");
        // Inside the ten-minute window the count goes back to zero and the paint screen opens.
        assertEquals(0, prefs().getInt("rate_clickNum_5", -1));
        // With the last prompt long ago, the tenth tap shows the rating dialog and starts no
        // screen.
        prefs().edit().putInt("rate_clickNum_5", 9).putLong("ten_minutes", 0).apply();
        tap(page(0), 0);
        assertNull(started());
        Dialog rate = ShadowDialog.getLatestDialog();
        click(rate, R.id.tv_yes_rate);
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Yes opens the app's store page.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertFalse(rate.isShowing());
        // Back from the store more than 10 s later: rated.
        prefs().edit().putLong("is_two_minutes", System.currentTimeMillis() - 20000).apply();
        // The check runs when the activity resumes.
        controller.pause().resume();
        assertTrue(prefs().getBoolean("is_rated", false));
    }

    @Test
    public void luckyWheelSpinsOnceADayAndTheCounterCountsUpToTheNewBalance() {
        launch();
        CoinStore coins = ObjectProvider.get(app, CoinStore.class);
        int before = coins.getCoins();
        // The coin button opens the wheel.
        home.coins_fm.performClick();
        idle(1000);
        Dialog wheel = ShadowDialog.getLatestDialog();
        click(wheel, R.id.lpv_luckyPlt);
        // Enough time for the spin animation to finish and the reward dialog to appear.
        idle(6000);
        assertEquals(1, coins.getSpinCount());
        int prize = coins.getCoins() - before;
        // The prize is one of the wheel's five amounts.
        assertTrue(Arrays.asList(150, 250, 500, 750, 1000).contains(prize));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("+ " + prize, text(reward.findViewById(R.id.tv_coin_add)));
        // Lets the label count up to the new balance.
        idle(1500);
        assertEquals(String.valueOf(before + prize), text(home.coins));
        click(reward, R.id.iv_coin_add); // the ad stand-in: no reward
        click(reward, R.id.iv_confirm_reward);
        assertFalse(reward.isShowing());
        // Neither extra button changes the balance.
        assertEquals(before + prize, coins.getCoins());

        // The second spin of the day is the "try" path (an ad): nothing turns or pays.
        click(wheel, R.id.lpv_luckyPlt);
        idle(6000);
        assertEquals(1, coins.getSpinCount());
        assertEquals(before + prize, coins.getCoins());
        assertSame(reward, ShadowDialog.getLatestDialog());
        // A spin count of 5 reaches the day's limit, so a spin only shows a toast.
        coins.setSpinCount(5);
        click(wheel, R.id.lpv_luckyPlt);
        assertEquals("No more spins today", text(ShadowToast.getLatestToast().getView().findViewById(R.id.toast_title)));
        click(wheel, R.id.iv_dialog_close);
        assertFalse(wheel.isShowing());
    }
}
