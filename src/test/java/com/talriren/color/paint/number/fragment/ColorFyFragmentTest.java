/*
 * Tests the Free color tab through the MainScreen base class, whose start, tap, idle, card,
 * nextStarted and nextScreen helpers it uses along with app, prefs and controller. The tests move
 * between the fourteen category pages by title, by the "change_tab" broadcast and by overscroll
 * drags. They open pictures in FingerPaintActivity and feed a saved copy back as an activity
 * result, count card taps toward a rating prompt tracked in shared preferences, and spin the lucky
 * plate while checking the coin balance and the header label. Elapsed time is simulated by moving
 * stored preference timestamps back.
 */
package com.talriren.color.paint.number.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garvarel.color.fy.controller.adapter.paint.FingerPaintActivity;
import com.talriren.color.paint.number.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import unnamed.CoinStore;
import unnamed.PaintItem;

/** The Free color tab (MainActivity's page 1) as the user finds it after the first start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the card's picture is read back from its pixels
public class ColorFyFragmentTest extends MainScreen {

    /**
     * Compared with the class names of started intents' components.
     */
    private static final String FINGER_PAINT = FingerPaintActivity.class.getName();
    private ColorFyFragment freeColor;

    private void tapTitle(String title) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches case-insensitively on contained text, and the first match
        // is tapped.
        freeColor.magicIndicator.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
    }

    private BaseColorFyFragment page() {
        // The page fragment now showing, taken from the adapter at the pager's current index.
        return (BaseColorFyFragment) freeColor.pagerAdapter.getItem(freeColor.mViewPager.getCurrentItem());
    }

    private View card(int position) {
        return card(page().recyclerView, position);
    }

    private static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        // Down at fromY, moves to the midpoint and to toY, then up, all at x = 100 with one
        // timestamp.
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, fromY}, {MotionEvent.ACTION_MOVE, (fromY + toY) / 2},
                {MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}}) {
            MotionEvent event = MotionEvent.obtain(now, now, (int) step[0], 100, step[1], 0);
            view.dispatchTouchEvent(event);
            // Each event is recycled after dispatch because obtain hands out pooled instances.
            event.recycle();
        }
        idle(1);
    }

    @Test
    public void browseTheCategoriesAndChangeThemByTitleBroadcastAndOverscroll() throws Exception {
        freeColor = start(1);
        // Title i leads to page i, the cards of its asset folder, one per line drawing.
        assertEquals(14, freeColor.mViewPager.getAdapter().getCount());
        for (int i = 0; i < 14; i++) {
            // Each folder name is the lowercased title; every page lists one item per file in that
            // folder, with paths beginning "<folder>_".
            String folder = freeColor.categoryNames[i].toLowerCase();
            BaseColorFyFragment page = (BaseColorFyFragment) freeColor.pagerAdapter.getItem(i);
            assertEquals(app.getAssets().list(folder).length, page.items.size());
            assertTrue(((PaintItem) page.items.get(0)).getPath().startsWith(folder + "_"));
        }
        assertEquals(15, page().recyclerView.getAdapter().getItemCount()); // Home, shown first

        tapTitle("Animal");
        assertEquals(5, freeColor.mViewPager.getCurrentItem());
        // The Animal title leads to page 5, whose grid lays out 2 cards.
        assertEquals(2, page().recyclerView.getChildCount());

        // The broadcast moves the pager one page on, from 5 to 6; from the last page, 13, it stays
        // put.
        app.sendBroadcast(new Intent("change_tab").setPackage(app.getPackageName()));
        idle(0);
        assertEquals(6, freeColor.mViewPager.getCurrentItem());

        // Pulled up past its end twice, a page hands over to the next one.
        View grid = page().recyclerView;
        drag(grid, 300, 100);
        // A single pull past the end does not change page; the second does.
        assertEquals(6, freeColor.mViewPager.getCurrentItem());
        drag(grid, 300, 100);
        assertEquals(7, freeColor.mViewPager.getCurrentItem());

        tapTitle("Furniture"); // the last page: the broadcast stops there
        app.sendBroadcast(new Intent("change_tab").setPackage(app.getPackageName()));
        idle(0);
        assertEquals(13, freeColor.mViewPager.getCurrentItem());
    }

    @Test
    public void aPictureOpensInFingerPaintAndItsCardThenShowsTheSavedCopy() throws Exception {
        freeColor = start(1);
        tapTitle("Animal");
        tap(card(0));
        Intent open = nextStarted();
        assertEquals(FINGER_PAINT, open.getComponent().getClassName());
        assertEquals("animal_2.png", open.getStringExtra("bigpic")); // the listing comes reversed
        assertEquals("animal_2.png", open.getStringExtra("img_name"));

        // FingerPaintActivity saves the work as ext/ColorFy/<name> and hands its path back.
        File saved = picture(new File(app.getExternalFilesDir("ColorFy"), "animal_2.png"), Color.RED);
        // Pausing before the result and resuming after follows the order of a return from another
        // activity.
        controller.pause();
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("colorPath", saved.getPath()));
        controller.resume();
        // The item's path now points to the saved copy, so the card and later opens use it.
        assertEquals(saved.getPath(), freeColor.animalItems.get(0).getPath());
        // Handling the result stores a nonzero ad_ten_seconds timestamp.
        assertTrue(prefs.getLong("ad_ten_seconds", 0) > 0);
        assertEquals(Color.RED, shownColor(card(0).findViewById(R.id.imageview), Color.RED));

        // Opened again, the saved copy is what FingerPaintActivity gets.
        tap(card(0));
        open = nextStarted();
        assertEquals(saved.getPath(), open.getStringExtra("bigpic"));
        assertEquals("animal_2.png", open.getStringExtra("img_name"));
    }

    @Test
    public void theFifthCountedTapAfterTenMinutesAsksForARatingUntilRated() {
        freeColor = start(1);
        // Only cards from position 14 on count (Home has 15 line drawings). The fifth within ten
        // minutes of the first opens the picture too, and the count starts again.
        for (int i = 1; i <= 5; i++) {
            tap(card(14));
            assertEquals(FINGER_PAINT, nextScreen());
        }
        // Five counted taps inside the window reset the counter to 0 without a prompt.
        assertEquals(0, prefs.getInt("rate_clickNum_5", -1));
        // Moves the window start back 660 000 ms (11 minutes), past the ten-minute limit.
        prefs.edit().putLong("ten_minutes", prefs.getLong("ten_minutes", 0) - 11 * 60 * 1000).apply();
        for (int i = 1; i <= 4; i++) {
            tap(card(14));
            assertEquals(FINGER_PAINT, nextScreen());
        }
        // The fifth counted tap now opens the rating dialog and starts no screen.
        tap(card(14));
        assertNull(nextScreen());
        assertEquals(0, prefs.getInt("rate_clickNum_5", -1));
        Dialog rate = ShadowDialog.getLatestDialog();
        tap(rate.findViewById(R.id.rate_now));
        assertFalse(rate.isShowing());
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.talriren.color.paint.number", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        // Back from the store at once: not rated; after longer: rated, and never asked again.
        controller.pause().resume();
        assertFalse(prefs.getBoolean("is_rated", true));
        // Moving the store-visit timestamp back 11 000 ms and clearing ten_minutes makes the next
        // resume count as rated.
        prefs.edit().putLong("is_two_minutes", prefs.getLong("is_two_minutes", 0) - 11 * 1000).putLong("ten_minutes", 0).apply();
        controller.pause().resume();
        assertTrue(prefs.getBoolean("is_rated", false));
        ShadowDialog.reset();
        for (int i = 1; i <= 5; i++) {
            tap(card(14));
        }
        // Once rated, five more counted taps show no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theLuckyPlateSpinsForCoinsAndTheHeaderFollowsEveryCoinChange() {
        // Starting on a first day shows the check-in dialog, with a balance of 10.
        freeColor = start("1997,1,1", 1); // the day's check-in greets the user first
        CoinStore coins = new CoinStore(app);
        assertEquals("10", freeColor.coins.getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.doubleImg)); // claim day 1: +50
        assertEquals("60", freeColor.coins.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        tap(freeColor.coins_fm);
        assertTrue(freeColor.luckyDialog.isShowing());
        tap(freeColor.luckyDialog.findViewById(R.id.lucky_plate));
        idle(6);
        assertEquals(1, coins.getSpinCount());
        // The spin's prize is the balance above 60 and lies between 150 and 1000.
        int prize = coins.getCoins() - 60;
        assertTrue(prize >= 150 && prize <= 1000);
        assertEquals(String.valueOf(60 + prize), freeColor.coins.getText().toString());
        assertEquals("+ " + prize, ((TextView) freeColor.coinsRewardDialog.findViewById(R.id.jb_num)).getText().toString());
        tap(freeColor.coinsRewardDialog.findViewById(R.id.finish_back_btn));
        assertFalse(freeColor.coinsRewardDialog.isShowing());

        // The day's spin is used: the centre does nothing, and from the fifth on it says so.
        tap(freeColor.luckyDialog.findViewById(R.id.lucky_plate));
        idle(6);
        // A second spin on the same day leaves both the spin count and the balance unchanged.
        assertEquals(1, coins.getSpinCount());
        assertEquals(60 + prize, coins.getCoins());
        // With the count at 5, tapping the plate shows the limit toast.
        coins.setSpinCount(5);
        tap(freeColor.luckyDialog.findViewById(R.id.lucky_plate));
        assertEquals(app.getString(R.string.should_be_less_than_five),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_title)).getText().toString());
        tap(freeColor.luckyDialog.findViewById(R.id.back_lucky));
        assertFalse(freeColor.luckyDialog.isShowing());
    }
}
