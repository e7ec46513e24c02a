/*
 * Exercises MainActivity's home screen: its tabs, the storage-permission check, the daily
 * check-in, the lucky wheel, the exit dialog, music and the background job. The test registers
 * itself on the default EventBus to record CoinEvents, and reads the coin state from the CoinStore
 * that ObjectProvider returns for this test's application. Every tap is followed by five seconds
 * of main-looper time, so animations and posted work finish. Permission requests are answered by
 * building the UtilsTransActivity the app starts. A new day is simulated by storing a past
 * check-in date and pausing and resuming.
 */
package com.talriren.color.paint.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.material.tabs.TabLayout;
import com.talriren.color.paint.number.fragment.coins.LuckyPlateView;
import com.talriren.color.paint.number.live.OpJobService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import unnamed.CoinEvent;
import unnamed.CoinStore;
import unnamed.ObjectProvider;
import unnamed.UiHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The store is taken from the same application the activity runs in, so its counts show what
     * the activity credited. Before any claim it holds 10 coins.
     */
    private final CoinStore coins = ObjectProvider.get(app, CoinStore.class);
    /**
     * onCoinEvent appends every CoinEvent posted while the test is registered, in order of
     * arrival.
     */
    private final List<CoinEvent> events = new ArrayList<>();

    @Subscribe
    public void onCoinEvent(CoinEvent event) {
        events.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
        // Unregistering comes first, so the remaining looper work can no longer add events.
        idle();
    }

    /** As GuideActivity starts it. */
    private ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
    }

    /** Launched with the storage permission already granted, the check-in dialog closed. */
    private MainActivity launchGranted() {
        // Granting before launch means the app starts no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = launch().get();
        // The check-in dialog shows on every first launch of a day, so it is closed here to leave
        // the screen free.
        tap(main.rewardDialog.findViewById(R.id.claimCloseImg));
        return main;
    }

    /** Taps a view and lets its press animation (and ButterKnife's debounce) run out. */
    private static void tap(View view) {
        // Clearing lastClickTime stops the click debounce from dropping taps made in quick
        // succession.
        UiHelper.lastClickTime = 0;
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The user answers the system's permission dialog of the request the app started. */
    private void answerPermission(boolean allow) {
        // The app's request shows up as a started activity. Building that activity lets its shadow
        // record which permissions were asked for.
        Intent request = shadowOf(app).getNextStartedActivity();
        UtilsTransActivity screen = Robolectric.buildActivity(UtilsTransActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES), Arrays.asList(asked.requestedPermissions));
        if (allow) {
            // Granting before delivering the result means any check the app makes in its callback
            // sees the new state.
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        }
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int imageRes(Dialog dialog, int id) {
        // Identifies which drawable resource the image was set from.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The stored check-in date lies in the past, as on the next day. */
    private void nextDay(ActivityController<MainActivity> controller) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("first_enter_splash_date", "2020,1,1").apply();
        // Pausing and resuming makes the activity compare the stored date again, as it does when
        // returning on a new day.
        controller.pause().resume();
    }

    @Test
    public void threeTabsWithTitlesAndIconsTapSwitchesThePagerWhichDoesNotSwipe() {
        MainActivity main = launchGranted();
        TabLayout tabs = main.mTabLayout;
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"Number color", "Free color", "Mine"};
        for (int i = 0; i < 3; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            TextView title = tab.findViewById(R.id.tv_tab_title);
            assertEquals(titles[i], title.getText().toString());
            // Only the selected first tab uses color_0052FF; the others use color_777777.
            assertEquals(main.getColor(i == 0 ? R.color.color_0052FF : R.color.color_777777), title.getCurrentTextColor());
            assertTrue(((ImageView) tab.findViewById(R.id.iv_tab_icon)).getDrawable() instanceof GifDrawable);
        }

        tabs.getTabAt(2).view.performClick();
        idle();
        assertEquals(2, main.mViewPager.getCurrentItem());
        View mine = tabs.getTabAt(2).getCustomView();
        assertEquals(main.getColor(R.color.color_0052FF), ((TextView) mine.findViewById(R.id.tv_tab_title)).getCurrentTextColor());
        // A selected tab's icon is scaled to 1.3 and the others return to 1, both compared
        // exactly.
        assertEquals(1.3f, mine.findViewById(R.id.iv_tab_icon).getScaleX(), 0f);
        View home = tabs.getTabAt(0).getCustomView();
        assertEquals(main.getColor(R.color.color_777777), ((TextView) home.findViewById(R.id.tv_tab_title)).getCurrentTextColor());
        assertEquals(1f, home.findViewById(R.id.iv_tab_icon).getScaleX(), 0f);

        // The pager takes no drag: it neither intercepts nor handles one.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
        assertFalse(main.mViewPager.onInterceptTouchEvent(down));
        assertFalse(main.mViewPager.onTouchEvent(down));
    }

    @Test
    public void storagePermissionAskedOnFirstLaunchGrantedGoesOnDeniedCloses() {
        ActivityController<MainActivity> first = launch();
        // Pausing stands in for the system dialog covering the activity while the request is
        // answered.
        first.pause();
        answerPermission(true);
        first.resume();
        assertFalse(first.get().isFinishing());
        assertTrue(first.get().rewardDialog.isShowing());

        // Later the user takes it back: the next launch asks again when it gets the focus.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ActivityController<MainActivity> later = launch();
        later.windowFocusChanged(true);
        answerPermission(false);
        assertTrue(later.get().isFinishing());
    }

    @Test
    public void dailyCheckInClosingClaimsNothingClaimCreditsTheDayNextDayAdvances() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        Dialog day1 = main.rewardDialog;
        assertTrue(day1.isShowing());
        assertEquals("+ 50", text(day1, R.id.slot1Txt));
        assertEquals("+ 900", text(day1, R.id.slot7Txt));
        // The first slot shows p1 and the next slot p2_1; after a claim those images move on by
        // one day.
        assertEquals(R.drawable.p1, imageRes(day1, R.id.slot1Img));
        assertEquals(R.drawable.p2_1, imageRes(day1, R.id.slot2Img));

        tap(day1.findViewById(R.id.claimCloseImg));
        assertFalse(day1.isShowing());
        // Closing the dialog credits nothing: the coins stay at the starting 10, the claim day
        // stays 0, and no event is posted.
        assertEquals(10, coins.getCoins());
        assertEquals(0, coins.getClaimDay());
        assertTrue(events.isEmpty());
        controller.pause().resume();
        // Resuming on the same day keeps the same dialog instance rather than building a new one.
        assertSame(day1, main.rewardDialog);

        nextDay(controller);
        // Claiming day one adds its 50 (10 to 60), moves the claim day to 1, posts one event from
        // 10 to 60, and swaps the check-in dialog for the coin dialog.
        tap(main.rewardDialog.findViewById(R.id.doubleImg));
        assertEquals(60, coins.getCoins());
        assertEquals(1, coins.getClaimDay());
        assertEquals(10, events.get(0).getOldCoins());
        assertEquals(60, events.get(0).getNewCoins());
        assertFalse(main.rewardDialog.isShowing());
        assertTrue(main.coinDialog.isShowing());
        assertEquals("+ 50", text(main.coinDialog, R.id.dialogCoinAmount));

        nextDay(controller);
        Dialog day2 = main.rewardDialog;
        assertEquals(R.drawable.p2, imageRes(day2, R.id.slot2Img));
        assertEquals(R.drawable.p3_1, imageRes(day2, R.id.slot3Img));
        // Day two adds 100, so 60 becomes 160.
        tap(day2.findViewById(R.id.doubleImg));
        assertEquals(160, coins.getCoins());
        assertEquals(2, coins.getClaimDay());

        // The seventh day pays most and starts the week again.
        coins.setClaimDay(6);
        nextDay(controller);
        assertEquals(R.drawable.p7, imageRes(main.rewardDialog, R.id.slot7Img));
        tap(main.rewardDialog.findViewById(R.id.doubleImg));
        assertEquals(1060, coins.getCoins());
        assertEquals(0, coins.getClaimDay());
    }

    /** Opens the wheel from the floating button and taps its centre. */
    private LuckyPlateView spin(MainActivity main) {
        // Tapping the plate starts the spin, and the idle in tap lets it settle and credit the
        // prize.
        tap(main.spinBtn);
        LuckyPlateView plate = main.spinDialog.findViewById(R.id.luckyPlate);
        assertTrue(main.spinDialog.isShowing());
        tap(plate);
        return plate;
    }

    @Test
    public void luckySpinCreditsThePrizeThenOnlyTheAdIsOfferedWhichGrantsNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        tap(main.rewardDialog.findViewById(R.id.claimCloseImg));

        spin(main);
        assertEquals(1, coins.getSpinCount());
        int prize = coins.getCoins() - 10;
        // prizeValues holds strings. The prize must equal one of those at indices 1 to 5.
        assertTrue(Arrays.asList(MainActivity.prizeValues).subList(1, 6).contains(String.valueOf(prize)));
        assertEquals(prize + 10, events.get(0).getNewCoins());
        assertEquals("+ " + prize, text(main.coinDialog, R.id.dialogCoinAmount));
        // Doubling goes to the ad, which grants nothing.
        tap(main.coinDialog.findViewById(R.id.doubleCoinsImg));
        assertEquals(prize + 10, coins.getCoins());
        tap(main.coinDialog.findViewById(R.id.closeImg));
        assertFalse(main.coinDialog.isShowing());

        // The second tap of the day tries the ad: no turn, nothing granted.
        Dialog coinDialog = main.coinDialog;
        tap(main.spinDialog.findViewById(R.id.luckyPlate));
        assertEquals(1, coins.getSpinCount());
        assertEquals(prize + 10, coins.getCoins());
        assertFalse(coins.isFreeSpin());
        assertSame(coinDialog, main.coinDialog);
        tap(main.spinDialog.findViewById(R.id.okImg));
        assertFalse(main.spinDialog.isShowing());

        // The next day the wheel turns again.
        nextDay(controller);
        tap(main.rewardDialog.findViewById(R.id.claimCloseImg));
        spin(main);
        // A spin on the new day counts as the first again and adds a second event.
        assertEquals(1, coins.getSpinCount());
        assertTrue(main.coinDialog.isShowing());
        assertEquals(2, events.size());
    }

    @Test
    public void wheelUsedUpShowsTheToastAndStaysTappable() {
        MainActivity main = launchGranted();
        // A spin count of 5 counts as used up: taps only show the custom num_run_out toast.
        coins.setSpinCount(5);
        LuckyPlateView plate = spin(main);
        assertEquals(main.getString(R.string.num_run_out),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_title)).getText().toString());
        tap(plate);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(10, coins.getCoins());
        // No coin dialog was ever created in this test, so the field is still null.
        assertNull(main.coinDialog);
    }

    @Test
    public void backAsksBeforeLeavingCancelStaysOkEndsTheApp() {
        MainActivity main = launchGranted();
        // Back does not leave at once; it opens a dialog, and only its ok button finishes the
        // activity.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.app_exit_content), text(exit, R.id.title));
        tap(exit.findViewById(R.id.cancel));
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertTrue(main.isFinishing());
    }

    @Test
    public void musicFollowsTheSettingAndTheKeepAliveJobIsScheduled() {
        MediaPlayer[] created = new MediaPlayer[1];
        // The info provider answers for any data source, so the player can be prepared without a
        // real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The listener keeps the player created last, so after the restart the asserts check
        // whichever player is current.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("music_control", true).apply();
        ActivityController<MainActivity> controller = launch();
        // With music_control set to true, the player is started during launch.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(created[0]).getState());
        idle();
        // The idle lets the job get scheduled, after which it is pending under
        // OpJobService.JOB_ID.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(OpJobService.JOB_ID);
        assertEquals(OpJobService.class.getName(), job.getService().getClassName());

        controller.pause().stop();
        // Stopping the activity ends the player, and restarting it plays music again.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created[0]).getState());
        controller.restart().resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(created[0]).getState());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created[0]).getState());
    }
}
