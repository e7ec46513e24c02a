/*
 * Robolectric tests that drive the doodle screen as a user would. open puts a white 200 by 200
 * picture in MappingActivity's static field and starts the screen. touch and drag send finger
 * events in picture pixels, and pixel reads the view's layer bitmap. Each test taps tool, colour
 * and size controls and then checks layer pixels. The last test checks what confirm and close do
 * to the saved file and its preference.
 */
package com.example.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.talriren.color.paint.number.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // strokes are drawn into real bitmap pixels
public class MappingActivityTest {

    private MappingActivity activity;
    private MyView view;

    private void open() {
        // As a caller starts it: the picture in the static field, then a plain Intent.
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        // Set before building, since the Intent carries no picture.
        MappingActivity.getsaveBitmap = picture;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MappingActivity.class);
        activity = Robolectric.buildActivity(MappingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        view = activity.findViewById(R.id.MyView);
    }

    private void touch(int action, float x, float y) {
        // x and y are picture pixels; the view shows the picture scaled and centred.
        MotionEvent event = MotionEvent.obtain(0, 0, action,
                x * view.zoomScale + view.translateX, y * view.zoomScale + view.translateY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** One finger from (x0, y) to (x1, y) in steps of 10 pixels. */
    private void drag(float x0, float x1, float y) {
        touch(MotionEvent.ACTION_DOWN, x0, y);
        // For 20 to 180 this sends moves at 30, 40 and so on up to 180, then the up at 180 again.
        for (float x = x0 + 10; x <= x1; x += 10) {
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
        touch(MotionEvent.ACTION_UP, x1, y);
    }

    private int pixel(int x, int y) {
        // Reads the drawing layer, not the picture, so untouched pixels are transparent rather
        // than white.
        return view.getLayerBitmap().getPixel(x, y);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private void tapItem(int recyclerId, int position, int viewId) {
        RecyclerView list = activity.findViewById(recyclerId);
        // findViewHolderForAdapterPosition is null until the list has laid out that row, so
        // callers idle the looper first when the list was just shown.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    @Test
    public void penAndPatternBrushDrawWhereTheFingerWent() {
        open();
        tap(R.id.P1Btn); // pen in the current colour, white
        drag(20, 180, 40);
        assertEquals(Color.WHITE, pixel(100, 40));
        assertEquals(Color.TRANSPARENT, pixel(100, 100));

        tap(R.id.P5Btn); // pattern 1, stretched over the picture
        drag(20, 180, 100);
        Bitmap pattern = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pattern_1);
        assertEquals(pattern.getPixel(32, 32), pixel(100, 100));
        assertEquals(Color.WHITE, pixel(100, 40));
        assertEquals(Color.TRANSPARENT, pixel(100, 160));
    }

    @Test
    public void eraserClearsAndUndoRedoRestoreAndRemoveTheLastStroke() {
        open();
        tap(R.id.P1Btn);
        drag(20, 180, 100);
        tap(R.id.IvEraser);
        drag(60, 140, 100);
        assertEquals(Color.TRANSPARENT, pixel(100, 100));
        // The eraser covered x 60 to 140, so x 30 keeps the pen's white.
        assertEquals(Color.WHITE, pixel(30, 100));

        tap(R.id.IvUndo);
        assertEquals(Color.WHITE, pixel(100, 100));
        tap(R.id.IvRedo);
        assertEquals(Color.TRANSPARENT, pixel(100, 100));
        tap(R.id.IvUndo);
        // Two undos remove the eraser stroke and then the pen stroke, leaving the layer empty at x
        // 30 too.
        tap(R.id.IvUndo);
        assertEquals(Color.TRANSPARENT, pixel(30, 100));
    }

    @Test
    public void stickerBrushStampsItsImagesAlongTheStroke() {
        open();
        tap(R.id.SCPaint);
        shadowOf(Looper.getMainLooper()).idle();
        tapItem(R.id.RvSC, 1, R.id.sc_image); // thumbnail 2: sticker set 2
        ((SeekBar) activity.findViewById(R.id.SeekbarPaintSize)).setProgress(20); // 40 x 40 stamps
        // Stamps fall 50 pixels apart along the 10-pixel moves, so this drag places four.
        drag(20, 180, 100); // a stamp at x 20, 70, 120 and 170

        List<Integer> set = new ArrayList<>();
        int[] images = {R.drawable.s2_1, R.drawable.s2_2, R.drawable.s2_3, R.drawable.s2_4,
                R.drawable.s2_5, R.drawable.s2_6, R.drawable.s2_7, R.drawable.s2_8};
        for (int image : images) {
            // One sample pixel from each image of set 2; each stamp centre must show one of these
            // colours.
            set.add(BitmapFactory.decodeResource(activity.getResources(), image).getPixel(24, 24));
        }
        for (int x = 20; x <= 170; x += 50) {
            assertTrue("stamp at " + x, set.contains(pixel(x, 100)));
        }
        assertNotEquals(pixel(70, 100), pixel(120, 100));
        // With 40-pixel stamps centred at 70 and 120, they cover 50 to 90 and 100 to 140, so x 95
        // lies in the gap.
        assertEquals(Color.TRANSPARENT, pixel(95, 100));
    }

    @Test
    public void colourSizeAndOpacityChangeTheNextStroke() {
        open();
        drag(20, 180, 40); // the starting pen: black, 40 wide
        tapItem(R.id.RvColorBtn, 4, R.id.color_button); // #ff0000
        ((SeekBar) activity.findViewById(R.id.SeekbarPaintSize)).setProgress(60);
        ((SeekBar) activity.findViewById(R.id.SeekbarPaintAlpha)).setProgress(128);
        drag(20, 180, 130);

        assertEquals(Color.BLACK, pixel(100, 40));
        // A 40-wide line covers 20 pixels on each side, so 25 below its centre stays empty.
        assertEquals(Color.TRANSPARENT, pixel(100, 40 + 25));
        int red = pixel(100, 130);
        // An opacity of 128 out of 255 appears as about half alpha; one unit of slack covers
        // rounding.
        assertEquals(128, Color.alpha(red), 1);
        assertEquals(0xff0000, red & 0xffffff, 0x010101);
        // 25 below the centre is now inside the line, so a size of 60 draws wider than 50.
        assertEquals(128, Color.alpha(pixel(100, 130 + 25)), 1);

        tap(R.id.IvUndo); // replays the black stroke; the settings chosen stay
        drag(20, 180, 130);
        // After undo the new stroke still has alpha 128, so undo restores strokes but not the
        // chosen settings.
        assertEquals(128, Color.alpha(pixel(100, 130 + 25)), 1);
    }

    @Test
    public void commitSavesTheDrawingAndExitLeavesWithoutSaving() throws Exception {
        open();
        tap(R.id.P1Btn);
        drag(20, 180, 100);
        tap(R.id.ic_confirm);
        // Polls up to 200 times at 10 ms, idling the main looper so main-thread work queued by the
        // save can run.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) { // the file is written on a thread
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        File saved = new File(activity.getFilesDir(), "doodle.jpg");
        assertEquals(saved.getAbsolutePath(), PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("doodle_result_file_path", null));
        Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved));
        assertTrue(Color.red(jpeg.getPixel(100, 100)) > 240);
        // The checks leave margins because JPEG compression shifts colours slightly; red above 240
        // is the white stroke, and below 15 is outside it.
        assertTrue(Color.red(jpeg.getPixel(100, 170)) < 15);

        assertTrue(saved.delete());
        open();
        drag(20, 180, 100);
        tap(R.id.ic_close);
        assertTrue(activity.isFinishing());
        // Close finishes without writing, so the file deleted above stays absent.
        assertFalse(saved.exists());
    }
}
