/*
 * Opens HelpActivity with the extras the agreement links send, and checks the title and asset page
 * each page value gives and that back closes the screen.
 */
package com.talriren.color.paint.number.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.talriren.color.paint.number.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /**
     * Each call builds a separate activity, brought to resumed. select picks the page: 206 gives
     * terms and 205 gives privacy, as the test below shows.
     */
    private HelpActivity open(int select) {
        // As GuideActivity sends it: the page to show and the title flag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
                .putExtra("switch_webview_select", select)
                .putExtra("show_or_hide_title", 101);
        return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
    }

    @Test
    public void termsAndPrivacyPagesShowTheirTitleAndFile() {
        HelpActivity terms = open(206);
        assertEquals(terms.getString(R.string.title_terms), terms.getTitle().toString());
        WebView webView = terms.findViewById(R.id.webview);
        // The WebView shadow records the last URL it was asked to load, so this checks which asset
        // page was requested.
        assertEquals("file:///android_asset/terms.html", shadowOf(webView).getLastLoadedUrl());

        HelpActivity privacy = open(205);
        assertEquals(privacy.getString(R.string.title_privacy_policy), privacy.getTitle().toString());
        assertEquals("file:///android_asset/privacy.html",
                shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void backFinishes() {
        HelpActivity activity = open(206);
        // onKeyDown must return true, showing the screen handled back itself, and must then
        // finish.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }
}
