/*
 * Takes over the colouring view's touches. Every event feeds a ScaleGestureDetector, and once a
 * second finger lands the gesture belongs to the helper until all fingers lift. Scale and pan are
 * kept as state; apply rebuilds one matrix from them (fit, then zoom about the view's centre, then
 * pan) and sets it on the view and the overlay. While no zoom runs, onTouch returns false so the
 * view handles its own taps and lines.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.ColourImageView;

/**
 * Zoom of the colouring view: two fingers pinch to zoom (scale 1 is the whole picture fitted to
 * the view, up to 4) and move to pan. An attached overlay (the doodle layer's image) keeps the same
 * matrix. One-finger touches go on to the view.
 */
public class PaintImageHelper implements View.OnTouchListener {

    private static final float MAX_SCALE = 4f;

    private final ColourImageView view;
    private final int pictureWidth;
    private final int pictureHeight;
    private ImageView overlay;
    private float scale = 1f;
    private float panX;
    private float panY;
    private boolean zooming;
    private float lastFocusX;
    private float lastFocusY;
    private final ScaleGestureDetector scaleDetector;

    public PaintImageHelper(ColourImageView view, Bitmap bitmap) {
        this.view = view;
        this.pictureWidth = bitmap.getWidth();
        this.pictureHeight = bitmap.getHeight();
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped after each step: scale 3.5 times a factor of 1.5 gives 4, and pinching
                // below the fitted size stops at 1.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                apply();
                return true;
            }
        });
        // The MATRIX scale type makes the view draw with the matrix that apply sets instead of
        // fitting the picture itself.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setOnTouchListener(this);
        apply();
    }

    /**
     * The overlay follows the view's zoom from now on.
     */
    public void attach(ImageView overlay) {
        this.overlay = overlay;
        overlay.setScaleType(ImageView.ScaleType.MATRIX);
        apply();
    }

    /**
     * Zooms to the scale about the view's centre, with no pan.
     */
    public void setScale(float scale) {
        // Used as given, without the 1-to-4 clamp that pinching applies.
        this.scale = scale;
        panX = 0;
        panY = 0;
        apply();
    }

    public float getScale() {
        return scale;
    }

    private void apply() {
        // Width 0 means the view has no size yet, so a one-shot layout listener calls apply again
        // after layout.
        if (view.getWidth() == 0) {
            // Not laid out yet: fit the picture once it is.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    apply();
                }
            });
            return;
        }
        Matrix matrix = new Matrix();
        // Fit first: a 1000x500 picture in a 500x500 view is scaled by 0.5 and centred, with 125
        // pixels above and below.
        matrix.setRectToRect(new RectF(0, 0, pictureWidth, pictureHeight),
                new RectF(0, 0, view.getWidth(), view.getHeight()), Matrix.ScaleToFit.CENTER);
        // Zooming about the view's centre keeps the middle of the screen fixed; with the fit
        // above, scale 2 makes the picture span 1000x500 pixels around that centre.
        matrix.postScale(scale, scale, view.getWidth() / 2f, view.getHeight() / 2f);
        // Pan is added last, in screen pixels, so the zoom does not scale it.
        matrix.postTranslate(panX, panY);
        view.setImageMatrix(matrix);
        if (overlay != null) {
            overlay.setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Fed before the checks below, so the detector sees every event, including the one that
        // starts a zoom.
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN && !zooming) {
            // A second finger turns the touch into a zoom: the view drops its tap or line.
            zooming = true;
            // A copy of the event turned into CANCEL tells the view to drop its own gesture before
            // the helper claims the touch.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            view.onTouchEvent(cancel);
            cancel.recycle();
        }
        // Taken before the UP check below, so the final lift of a zoom is still consumed.
        boolean handled = zooming;
        if (zooming) {
            // The focus is the middle of the fingers that stay down.
            int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            // A lifting finger is still in the event but left out: fingers at (100,200) and
            // (300,400) give focus (200,300), and once the second lifts the focus is (100,200).
            int fingers = event.getPointerCount() - (lifted >= 0 ? 1 : 0);
            float focusX = 0;
            float focusY = 0;
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (i != lifted) {
                    focusX += event.getX(i) / fingers;
                    focusY += event.getY(i) / fingers;
                }
            }
            if (action == MotionEvent.ACTION_MOVE) {
                panX += focusX - lastFocusX;
                panY += focusY - lastFocusY;
                apply();
            }
            // Updated on every zoom event, not only on moves, so a finger landing or lifting
            // shifts the focus without making the pan jump.
            lastFocusX = focusX;
            lastFocusY = focusY;
        }
        // The touch ends here, so the next one starts again as a plain one-finger touch.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            zooming = false;
        }
        return handled;
    }
}
