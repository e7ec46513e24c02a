/*
 * Drives FingerPaintActivity the way a finger would, then checks the colours it leaves in the
 * paint view's bitmap. Each test opens the activity with an intent and waits until its image
 * helper is ready. It then sends touch events, first mapping picture pixels to screen points
 * through the view's image matrix. After every click or dialog button the main looper is idled, so
 * posted work runs before the asserts. Works saved under the external "ColorFy" folder tie
 * together the tests of saving, reopening and leaving.
 */
package com.garvarel.color.fy.controller.adapter.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.example.doodle.MyView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriren.color.paint.number.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import uk.co.senab.photoview.ColourImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // fills are read back from real bitmap pixels
public class FingerPaintActivityTest {

    // Points of assets/animal/animal_1.png (a cat's head in a frame), in picture pixels.
    private static final int[] CHIN = {120, 190};
    private static final int[] FOREHEAD = {120, 70};
    private static final int[] LEFT_EYE = {90, 115};
    /**
     * OUTSIDE is a region of its own: it stays white when CHIN is filled and takes a different
     * fill later.
     */
    private static final int[] OUTSIDE = {20, 200};
    /**
     * HEAD_LINE is black in the fresh picture, so fills must stop at it and the eyedropper must
     * refuse it.
     */
    private static final int[] HEAD_LINE = {120, 50};
    private static final int[] LINE = {60, 170}; // where the test draws a line across the head

    /**
     * Both fields are replaced by every open call, so the helpers always act on the activity
     * opened last.
     */
    private FingerPaintActivity activity;
    private ColourImageView paintView;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static cache, which outlives a test's files folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible and read with a null
        // receiver.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        // PaintApplication initialises the loader anew for each test's application.
        ImageLoader.getInstance().destroy();
    }

    /** Runs the main looper until the condition holds: the loader and the save task use threads. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds, each a 10 ms real sleep followed by 10 ms of looper time, so
        // roughly ten seconds in all. The sleep gives background threads real time to run, and
        // idleFor runs the main-thread callbacks they post. The assert after the loop fails the
        // test if the condition never held.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** As ColorFyFragment.openPaintActivity starts it for a bundled line drawing. */
    private static Intent fromColorFy(String name) {
        // Both extras carry the same asset name, and the tests later look for the saved work under
        // that name.
        return new Intent(RuntimeEnvironment.getApplication(), FingerPaintActivity.class)
                .putExtra("bigpic", name).putExtra("img_name", name);
    }

    private void open(Intent intent) throws InterruptedException {
        // Touch mode is set before the activity is built, so it is created already in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger uses the screen
        activity = Robolectric.buildActivity(FingerPaintActivity.class, intent).setup().get();
        paintView = activity.findViewById(R.id.paint_surface);
        // imageHelper is only set once the picture has loaded off the main thread. The extra idle
        // then runs whatever that load posted.
        waitFor(() -> activity.imageHelper != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private float[] onScreen(int[] point) {
        // Adding 0.5 aims at the centre of the pixel rather than its corner, so after the matrix
        // scales it the point still falls inside that pixel. For example, (120, 190) becomes
        // (120.5, 190.5) before mapping.
        float[] p = {point[0] + 0.5f, point[1] + 0.5f};
        paintView.getImageMatrix().mapPoints(p);
        return p;
    }

    private static void touch(View view, int action, float[] at) {
        // Both times are 0 and the meta state is 0: a single-pointer event, recycled once it has
        // been dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, at[0], at[1], 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A one-finger tap, or a drag from one picture point to another. */
    private void drag(int[] from, int[] to) {
        // A tap still sends the MOVE, as a zero-length drag, so taps and drags pass through the
        // same touch handling.
        touch(paintView, MotionEvent.ACTION_DOWN, onScreen(from));
        touch(paintView, MotionEvent.ACTION_MOVE, onScreen(to));
        touch(paintView, MotionEvent.ACTION_UP, onScreen(to));
    }

    private void tap(int[] point) {
        drag(point, point);
    }

    private int pixel(int[] point) {
        // Reads the working bitmap in picture pixels, so points need no screen mapping here.
        return paintView.getmBitmap().getPixel(point[0], point[1]);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File savedWork(String name) {
        // Saved works are looked for in the external files folder "ColorFy", under the drawing's
        // name.
        return new File(activity.getExternalFilesDir("ColorFy"), name);
    }

    @Test
    public void opensABundledDrawingAndReopensASavedWork() throws Exception {
        open(fromColorFy("animal_1.png"));
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.loadingTxt.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        // A width of 240 shows the bitmap kept the picture's pixel size, so the point constants
        // address it directly.
        assertEquals(240, paintView.getmBitmap().getWidth());
        assertEquals(Color.WHITE, pixel(CHIN));
        assertEquals(Color.BLACK, pixel(HEAD_LINE));

        // A work saved before: MineFragment opens it by its path, and ColorFy shows it for the drawing.
        Bitmap saved = paintView.getmBitmap().copy(Bitmap.Config.ARGB_8888, true);
        // The copy has the drawing's size. Painting all of it blue means any pixel tells a
        // reopened save apart from the fresh drawing.
        saved.eraseColor(Color.BLUE);
        File file = savedWork("animal_1.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // MineFragment passes the saved file's path in "mine_bigpic" instead of the asset name in
        // "bigpic".
        open(new Intent(RuntimeEnvironment.getApplication(), FingerPaintActivity.class)
                .putExtra("mine_bigpic", file.getAbsolutePath()).putExtra("img_name", "animal_1.png"));
        assertEquals(Color.BLUE, pixel(CHIN));
        // Opening the same drawing the usual way also shows the blue, so an existing saved work
        // wins over the bundled asset.
        open(fromColorFy("animal_1.png"));
        assertEquals(Color.BLUE, pixel(CHIN));

        // With no extras at all, the activity finishes at once.
        activity = Robolectric.buildActivity(FingerPaintActivity.class).setup().get();
        assertTrue(activity.isFinishing()); // nothing to open
    }

    @Test
    public void tapsFillRegionsWithPaletteAndPickerColoursAndTheEyedropper() throws Exception {
        open(fromColorFy("animal_1.png"));
        tap(CHIN);
        assertEquals(Color.parseColor("#C11919"), pixel(CHIN)); // the first swatch of the first page
        // The fill stops at the outline: the outside stays white and the line stays black.
        assertEquals(Color.WHITE, pixel(OUTSIDE));
        assertEquals(Color.BLACK, pixel(HEAD_LINE));

        click(R.id.next_btn); // the second palette page
        assertEquals("Rainbow", ((TextView) activity.findViewById(R.id.color_option)).getText().toString());
        // Page index 1 is the second palette page, and adapter position 2 on it holds the swatch
        // the next assert expects, #FF0000.
        RecyclerView page = activity.pageViews.get(1).findViewById(R.id.rcyPageListColor);
        page.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_profession_image).performClick();
        tap(OUTSIDE);
        assertEquals(Color.parseColor("#FF0000"), pixel(OUTSIDE));

        click(R.id.color_panel_button);
        View picker = activity.findViewById(R.id.color_picker);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // The point sits on the picker's vertical middle. The green fill that follows shows the
        // picked colour is pure green.
        float[] green = {(picker.getWidth() - picker.getHeight()) / 3f, picker.getHeight() / 2f}; // hue 120
        touch(picker, MotionEvent.ACTION_DOWN, green);
        touch(picker, MotionEvent.ACTION_UP, green);
        tap(FOREHEAD);
        assertEquals(Color.GREEN, pixel(FOREHEAD));

        // The eyedropper takes the colour under it, but refuses the black of a line.
        click(R.id.absorb_button);
        View loupe = activity.findViewById(R.id.absorb_color_view);
        assertEquals(View.VISIBLE, loupe.getVisibility());
        // The loupe is placed over the black head line. Confirming there only shows a toast and
        // leaves the loupe open, so it can be moved to OUTSIDE, which is red from the earlier
        // fill.
        touch(loupe, MotionEvent.ACTION_DOWN, onScreen(HEAD_LINE));
        click(R.id.certain);
        assertEquals("Cannot choose black color", ShadowToast.getTextOfLatestToast());
        touch(loupe, MotionEvent.ACTION_MOVE, onScreen(OUTSIDE));
        click(R.id.certain);
        assertEquals(View.GONE, loupe.getVisibility());
        // Filling the eye red shows the eyedropper's colour became the current one.
        tap(LEFT_EYE);
        assertEquals(Color.RED, pixel(LEFT_EYE));
    }

    @Test
    public void undoRedoLineModeAndGradientFill() throws Exception {
        open(fromColorFy("animal_1.png"));
        // The first entry into line mode shows a hint. Ticking its checkbox and confirming stores
        // false under the preference key, so the hint will not come again.
        click(R.id.draw_line_button);
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) hint.findViewById(R.id.checkbox)).setChecked(true);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(hint.isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("buxian_button_click_dialog_enable", true));

        // The drag runs along row 170 from x 30 to 210, passing through LINE at (60, 170).
        drag(new int[]{30, 170}, new int[]{210, 170}); // a line across the head
        assertEquals(Color.BLACK, pixel(LINE));
        // A drag from a point to itself is too short to make a line; it only shows a warning and
        // draws nothing.
        tap(CHIN); // too short to draw
        assertEquals(activity.getString(R.string.warning_unfinished), ShadowToast.getTextOfLatestToast());
        click(R.id.draw_line_button); // back to filling

        tap(CHIN);
        int red = Color.parseColor("#C11919");
        assertEquals(red, pixel(CHIN));
        assertEquals(Color.WHITE, pixel(FOREHEAD)); // the line keeps the fill below it
        // Undo walks the history backwards: the first undo removes the fill, the second removes
        // the line. Once the history is empty the undo button is disabled.
        click(R.id.undo_button);
        assertEquals(Color.WHITE, pixel(CHIN));
        click(R.id.undo_button);
        assertEquals(Color.WHITE, pixel(LINE));
        assertFalse(activity.findViewById(R.id.undo_button).isEnabled());
        // Two redos restore the line and then the fill, in their original order, and leave redo
        // disabled.
        click(R.id.redo_button);
        click(R.id.redo_button);
        assertEquals(red, pixel(CHIN));
        assertEquals(Color.BLACK, pixel(LINE));
        assertFalse(activity.findViewById(R.id.redo_button).isEnabled());

        click(R.id.gradient_fill);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.gradient_on), ((TextView) activity.findViewById(R.id.gradient_label)).getText().toString());
        tap(FOREHEAD);
        // (120, 55) lies near the top of the forehead region and (60, 150) lower down. #C11919 has
        // a green of 0x19, that is 25. So the top must read 15 to 35 green, the lower point more
        // than 60 above the top, and red may drift by up to 60: a fade from the picked colour
        // towards a lighter shade.
        int top = pixel(new int[]{120, 55});
        int lower = pixel(new int[]{60, 150});
        assertEquals(Color.green(red), Color.green(top), 10); // the colour at the top
        assertTrue(Color.green(lower) > Color.green(top) + 60); // fading to a lighter shade
        assertEquals(Color.red(top), Color.red(lower), 60);
    }

    @Test
    public void startOverSaveShareBarsAndLeaving() throws Exception {
        open(fromColorFy("animal_1.png"));
        tap(CHIN);
        // Starting over loads the drawing again off the main thread, so the test waits for the
        // chin to turn white.
        click(R.id.reset_button);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE); // "Repaint"
        waitFor(() -> pixel(CHIN) == Color.WHITE);

        tap(CHIN);
        // Saving runs as a background task, and its toast marks when it is done. Decoding the file
        // then proves the chin fill was written.
        click(R.id.save_button); // into ColorFy and the gallery
        waitFor(() -> "Saved to gallery".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap saved = BitmapFactory.decodeFile(savedWork("animal_1.png").getPath());
        assertEquals(Color.parseColor("#C11919"), saved.getPixel(CHIN[0], CHIN[1]));

        click(R.id.share_button);
        // Sharing starts a chooser. Its EXTRA_INTENT is an ACTION_SEND whose stream URI comes from
        // the app's FileProvider, and share.jpg is written to the external files root.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName() + ".fileprovider", stream.getAuthority());
        assertTrue(new File(activity.getExternalFilesDir(null), "share.jpg").exists());

        View toolbar = activity.findViewById(R.id.toolbar);
        View bottomBar = activity.findViewById(R.id.bottom_bar);
        // The button cycles through three states: toolbar hidden, then bottom bar hidden, then
        // both shown again.
        click(R.id.toggle_toolbar);
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        click(R.id.toggle_toolbar);
        assertEquals(View.GONE, bottomBar.getVisibility());
        click(R.id.toggle_toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, bottomBar.getVisibility());

        // Leaving with fills asks; "Save" returns the saved work to the caller.
        tap(FOREHEAD);
        click(R.id.finish_btn);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(savedWork("animal_1.png").getPath(), result.getStringExtra("colorPath"));
        assertEquals(savedWork("animal_1.png").getPath(), result.getStringExtra("colorMinePath"));
        assertTrue(result.getBooleanExtra("painted", false));
        assertEquals(Color.parseColor("#C11919"),
                BitmapFactory.decodeFile(savedWork("animal_1.png").getPath()).getPixel(FOREHEAD[0], FOREHEAD[1]));

        // "No" leaves without saving.
        open(fromColorFy("animal_2.png"));
        // This tap is the only change on a fresh drawing. It is still enough for the back key to
        // ask before leaving.
        tap(new int[]{110, 120});
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(savedWork("animal_2.png").exists());
    }

    @Test
    public void doodleLayerDrawsOverThePictureAndIsAppliedOrLeft() throws Exception {
        open(fromColorFy("animal_1.png"));
        click(R.id.doodle_save_btn); // the brush tab
        View container = activity.findViewById(R.id.doodle_fragment);
        assertEquals(View.VISIBLE, container.getVisibility());
        MyView doodle = activity.findViewById(R.id.MyView);
        RecyclerView colours = activity.findViewById(R.id.RvColorBtn);
        colours.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.color_button).performClick(); // #ff0000
        // The doodle view maps picture points to the screen by zoomScale and then translateX/Y.
        // The stroke runs along picture row 120 from x 40 to 200 in steps of 10, crossing (120,
        // 120). Its layer bitmap is in picture pixels.
        float y = 120 * doodle.zoomScale + doodle.translateY;
        touch(doodle, MotionEvent.ACTION_DOWN, new float[]{40 * doodle.zoomScale + doodle.translateX, y});
        for (int x = 50; x <= 200; x += 10) {
            touch(doodle, MotionEvent.ACTION_MOVE, new float[]{x * doodle.zoomScale + doodle.translateX, y});
        }
        touch(doodle, MotionEvent.ACTION_UP, new float[]{200 * doodle.zoomScale + doodle.translateX, y});
        assertEquals(Color.RED, doodle.getLayerBitmap().getPixel(120, 120));

        // Applying hides the container and shows doodleBitmap in image_view. It also removes the
        // doodle_path preference and the doodle.png file it pointed to.
        click(R.id.save_btn); // apply: the layer goes over the picture
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(Color.RED, activity.doodleBitmap.getPixel(120, 120));
        assertEquals(activity.doodleBitmap, ((BitmapDrawable)
                ((ImageView) activity.findViewById(R.id.image_view)).getDrawable()).getBitmap());
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("doodle_path", null));
        assertFalse(new File(activity.getExternalFilesDir(null), "doodle.png").exists()); // read once
        click(R.id.share_button); // the shared picture carries the doodle
        Bitmap shared = BitmapFactory.decodeFile(new File(activity.getExternalFilesDir(null), "share.jpg").getPath());
        int sharedPixel = shared.getPixel(120, 120);
        // share.jpg is a JPEG, so the red is checked with a margin rather than as an exact colour.
        assertTrue(Color.red(sharedPixel) > 220 && Color.green(sharedPixel) < 40 && Color.blue(sharedPixel) < 40);

        // The sticker tab, left by its back button and by the back key, changes nothing.
        click(R.id.doodle_done_btn);
        assertEquals(View.VISIBLE, container.getVisibility());
        // 7 is the tool type the sticker tab sets, used here as it stands.
        assertEquals(7, doodle.toolType);
        click(R.id.back_btn);
        assertEquals(View.GONE, container.getVisibility());
        click(R.id.doodle_save_btn);
        // With the doodle container open, the back key only closes it; the activity does not
        // finish, and the applied overlay stays.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(activity.isFinishing());
        assertEquals(Color.RED, activity.doodleBitmap.getPixel(120, 120));

        // Starting over clears the overlay and the layer.
        Bitmap before = paintView.getmBitmap();
        click(R.id.reset_button);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> paintView.getmBitmap() != before); // the drawing is loaded again
        assertNull(((ImageView) activity.findViewById(R.id.image_view)).getDrawable());
        assertNull(doodle.getLayerBitmap()); // the strokes are gone
    }
}
