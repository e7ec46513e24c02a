package com.talriren.color.paint.number.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.talriren.color.paint.number.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Each call builds a separate, fully set-up instance; two calls in one test share only the
     * preferences, which is what the read-back check relies on.
     */
    private ActivityController<SettingActivity> open() {
        // As MineFragment.goToSetting sends it (through ActivityStarter).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup() runs create, start, postCreate, resume and visible, so the views are bound and
        // the switches already show stored state when this returns.
        return Robolectric.buildActivity(SettingActivity.class, intent).setup();
    }

    /** Taps a view and lets its press animation (and the click debounce) run out. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void versionLineAndSwitchesAreSavedAndReadBack() {
        SettingActivity activity = open().get();
        // The label joins a version string and a number in parentheses; changing either in the
        // build changes this expected text.
        assertEquals("Version: v1.0 (1)", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        Switch vibrate = activity.findViewById(R.id.vibrate_switch);
        Switch music = activity.findViewById(R.id.music_switch);
        // Defaults on a fresh install: vibration on, music off.
        assertTrue(vibrate.isChecked());
        assertFalse(music.isChecked());

        // The preference reads below happen with no idling, so the screen's write has to happen
        // inside the setChecked calls themselves.
        vibrate.setChecked(false);
        music.setChecked(true);
        // The getBoolean defaults are the opposite of the expected values, so these pass only if
        // the switches actually stored something.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("vibrate_control", true));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("music_control", false));

        // A second instance starts from the stored preferences alone, proving the state outlives
        // the first activity's views.
        SettingActivity again = open().get();
        assertFalse(((Switch) again.findViewById(R.id.vibrate_switch)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.music_switch)).isChecked());
    }

    @Test
    public void rateOpensTheStorePageOrToastsWhenNothingCanOpenIt() {
        SettingActivity activity = open().get();
        tap(activity.findViewById(R.id.setting_rate_ll));
        // getLatestDialog returns the most recently shown dialog, here the rating prompt the row
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.btn_rate));
        // getNextStartedActivity removes the intent it returns, so a later call sees only later
        // starts.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.talriren.color.paint.number", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // Pressing the rate button also dismisses the prompt.
        assertFalse(dialog.isShowing());

        // No store app and no browser: both intents fail, a toast says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(activity.findViewById(R.id.setting_rate_ll));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate));
        assertEquals(activity.getString(R.string.unable_open_google_play), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyAndCopyrightPagesOpenInTheWebViewAndBackHidesThem() {
        SettingActivity activity = open().get();
        WebView webView = activity.findViewById(R.id.setting_webview);
        assertEquals(View.GONE, webView.getVisibility());

        tap(activity.findViewById(R.id.privacy_policy_ll));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals("file:///android_asset/privacy.html", shadowOf(webView).getLastLoadedUrl());
        // While the WebView is showing, Back is consumed (true) and only hides the page; the
        // activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, webView.getVisibility());
        assertFalse(activity.isFinishing());

        tap(activity.findViewById(R.id.tv_copyright_info_ll));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals("file:///android_asset/htmls/copyright_notice.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backArrowAndBackKeyCloseTheScreen() {
        SettingActivity activity = open().get();
        // The back arrow finishes the screen directly.
        tap(activity.findViewById(R.id.setting_back));
        assertTrue(activity.isFinishing());

        SettingActivity other = open().get();
        // With no page showing, Back finishes the screen and still reports the key as handled.
        assertTrue(other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(other.isFinishing());
    }
}
