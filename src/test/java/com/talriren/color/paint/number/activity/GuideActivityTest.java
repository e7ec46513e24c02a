/*
 * Opens GuideActivity as the launcher does and checks the first-run agreement: leaving without
 * agreeing, the terms and privacy links, agreeing, and a later launch that skips the screen. All
 * launches share one Robolectric application, so preferences written and intents recorded by one
 * launch are seen by the next.
 */
package com.talriren.color.paint.number.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.talriren.color.paint.number.MainActivity;
import com.talriren.color.paint.number.R;
import com.talriren.color.paint.number.live.OpActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * This single application carries state between the launches below: the default preferences,
     * the shadow's queue of started activities, and the broadcasts it has sent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** As the launcher opens the app. */
    private GuideActivity launch() {
        // setup() brings the activity to resumed, so anything it does on create, such as finishing
        // at once, has already happened when this returns.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, GuideActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
    }

    @Test
    public void firstRunShowsTheAgreementExitLeavesStartIsRemembered() throws Exception {
        // A leftover file in ThumbnailImg. The first launch must delete it, which the check right
        // after launch() shows.
        File oldThumbnail = new File(app.getExternalFilesDir("ThumbnailImg"), "old.png");
        assertTrue(oldThumbnail.createNewFile());
        GuideActivity exited = launch();
        assertFalse(oldThumbnail.exists());
        exited.findViewById(R.id.back_layout).performClick();
        assertTrue(exited.isFinishing());
        // A null result shows the back control finished the screen without opening anything.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Exit remembered nothing: the agreement shows again.
        GuideActivity guide = launch();
        assertFalse(guide.isFinishing());

        // The two links open their pages in HelpActivity.
        Spanned agreement = (Spanned) ((TextView) guide.findViewById(R.id.title_text)).getText();
        ClickableSpan[] links = agreement.getSpans(0, agreement.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = {guide.getString(R.string.title_terms), guide.getString(R.string.title_privacy_policy)};
        // The terms link asks for 206 and the privacy link for 205. HelpActivityTest checks which
        // page each of these values shows.
        int[] pages = {206, 205};
        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], agreement.subSequence(agreement.getSpanStart(links[i]), agreement.getSpanEnd(links[i])).toString());
            links[i].onClick(guide.findViewById(R.id.title_text));
            // Each click starts exactly one activity. It is consumed here, so the next pass sees
            // only its own intent.
            Intent help = shadowOf(app).getNextStartedActivity();
            assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
            assertEquals(pages[i], help.getIntExtra("switch_webview_select", 0));
        }

        guide.findViewById(R.id.start_text).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The defaults given to these reads (true and 0) make a value that agreeing failed to
        // store fail the check.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("ShowSplash", true));
        assertNotEquals(0L, PreferenceManager.getDefaultSharedPreferences(app).getLong(OpActivity.PREF_LAST_STOP_TIME, 0L));

        // A later launch goes straight on, closing the one-pixel screen.
        GuideActivity again = launch();
        // With ShowSplash now false, the screen finishes during setup() and opens MainActivity
        // directly.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Index 0 is the first broadcast sent in this test. Its package setting limits delivery to
        // the app itself.
        Intent finishOnePixel = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("finish_onepixel_activity", finishOnePixel.getAction());
        assertEquals(app.getPackageName(), finishOnePixel.getPackage());
    }
}
