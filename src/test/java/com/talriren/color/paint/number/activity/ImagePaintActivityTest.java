/*
 * Opens ImagePaintActivity on the bundled texture_001 picture and paints it by tapping, using
 * SvgScreen for the intent, taps, pixel reads and waits. The helpers pass svgView.currentScale so
 * that picture coordinates map to the screen at the view's scale. The picture has four regions of
 * 25% each: orange at (50,50) and (150,150), and teal at (150,50) and (50,150). One test fills
 * every region and checks the done panel and result file; the other leaves after one fill and
 * checks the saved unfinished image.
 */
package com.talriren.color.paint.number.activity;

import static com.talriren.color.paint.number.activity.SvgScreen.idle;
import static com.talriren.color.paint.number.activity.SvgScreen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talriren.color.paint.number.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/**
 * mdpi makes one dp equal one pixel, so the test coordinates stay the same on this screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-mdpi")
public class ImagePaintActivityTest {

    private static int pixel(ImagePaintActivity activity, float x, float y) {
        // PaintActivityTest's helper passes scaleRatio instead, the name its view uses for the
        // same role.
        return SvgScreen.pixel(activity.svgView, activity.svgView.currentScale, x, y);
    }

    private static void tap(ImagePaintActivity activity, float x, float y) {
        SvgScreen.tap(activity.svgView, activity.svgView.currentScale, x, y);
    }

    private static ImagePaintActivity open() throws Exception {
        ImagePaintActivity activity = Robolectric.buildActivity(ImagePaintActivity.class, SvgScreen.intent(ImagePaintActivity.class, "texture_001", "texture_001")).setup().get();
        // This waits on the view's loader thread, so the palette and picture exist before the
        // first check.
        settle(activity.svgView.loaderThread);
        return activity;
    }

    @Test
    public void startedByItsIntentItOpensFillsAndFinishesATexturePicture() throws Exception {
        ImagePaintActivity activity = open();
        RecyclerView palette = activity.findViewById(R.id.cRecycler);
        TextView count = activity.findViewById(R.id.progress_count);
        assertEquals(2, palette.getAdapter().getItemCount());
        assertEquals("2", count.getText().toString());
        assertEquals(0xFFF2F2F2, pixel(activity, 120, 20));

        tap(activity, 50, 50);
        assertEquals(0xFFFB8C00, pixel(activity, 20, 20)); // res/drawable-nodpi/tex_orange.png
        // One of four regions is filled, so 25%.
        assertEquals("25%", activity.paintPercentage);
        tap(activity, 150, 150);
        // The second orange tap finishes orange. It leaves the palette, while the count stays "2"
        // for teal's two regions.
        assertEquals(1, palette.getAdapter().getItemCount()); // orange is done, teal chosen
        assertEquals("2", count.getText().toString());
        tap(activity, 150, 50);
        tap(activity, 50, 150);
        assertEquals(0xFF00897B, pixel(activity, 20, 120)); // res/drawable-nodpi/tex_teal.png
        assertEquals("100%", activity.paintPercentage);

        // Finishing hands work to workerThread. Its looper is idled first, then idle(1000) lets
        // the main thread show the panel and set the result.
        shadowOf(activity.workerThread.getLooper()).idle();
        idle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.done_paint_rl).getVisibility());
        assertEquals(View.GONE, activity.doneCancelImg.getVisibility()); // the tall screen's layout has no cancel icon
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("done", false));
        File done = new File(result.getStringExtra("donePath"));
        assertEquals(activity.getExternalFilesDir("TemplateDoneBitmap"), done.getParentFile());
        // The name ends with the percentage, the picture name and a fixed suffix.
        assertTrue(done.getName().endsWith("$100%*texture_001&paint_color.jpg"));
    }

    @Test
    public void leavingAnUnfinishedPictureSavesItAndClosesTheScreen() throws Exception {
        ImagePaintActivity activity = open();
        tap(activity, 50, 50);
        activity.onBackPressed();
        pixel(activity, 0, 0); // the next frame sends the save to the work thread
        // This runs the queued save, then idle(500) lets its outcome reach the main thread and
        // finish the screen.
        shadowOf(activity.workerThread.getLooper()).idle();
        idle(500);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("edited", false));
        File image = new File(result.getStringExtra("unDonePath"));
        assertEquals(activity.getExternalFilesDir("TemplateHandledBitmap"), image.getParentFile());
        // An unfinished picture goes to TemplateHandledBitmap, not TemplateDoneBitmap, and is
        // named with its 25%.
        assertTrue(image.getName().endsWith("$25%*texture_001&paint_color.jpg"));
    }
}
