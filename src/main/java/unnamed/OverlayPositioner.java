package unnamed;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.utils.GravityUtils;
import com.alexvasilkov.gestures.utils.MathUtils;

/**
 * Computes resultRect as a range of positions for the anchored rect's top-left corner. left/right
 * are the minimum and maximum x, and top/bottom the minimum and maximum y.
 */
public class OverlayPositioner {
   
    public final Settings settings;
    public final RectF resultRect = new RectF();
    public float rotation;
    public float pivotX;
    public float pivotY;

    /**
     * These scratch objects are static and shared by every instance, and each call overwrites
     * them. Use this class from one thread at a time.
     */
    public static final float[] tempPoints = new float[2];
    public static final Matrix tempMatrix = new Matrix();
    public static final Point tempPoint = new Point();
    public static final Rect tempRect = new Rect();
    public static final RectF tempRectF = new RectF();

    /**
     * Constructs an {@code OverlayPositioner} with the given parameters.
     */
    public OverlayPositioner(Settings settings) {
        this.settings = settings;
    }

    /** Limits the position so that the rect keeps covering the anchor point. */
    public final void placeAtPivot(Rect anchorBounds) {
        // Get the anchor point.
        Point anchorPoint = tempPoint;
        GravityUtils.getDefaultPivot(settings, anchorPoint);

        float[] worldPivot = tempPoints;
        worldPivot[0] = anchorPoint.x;
        worldPivot[1] = anchorPoint.y;

        // Undo the rotation.
        if (!State.equals(rotation, 0f)) {
            Matrix matrix = tempMatrix;
            matrix.setRotate(-rotation, pivotX, pivotY);
            matrix.mapPoints(worldPivot);
        }

        // This is the range of corners for which the rect still contains the point. Example: point
        // (100,50) with bounds 40x20 gives x 60..100 and y 30..50.
        resultRect.left = worldPivot[0] - anchorBounds.width();
        resultRect.right = worldPivot[0];
        resultRect.top = worldPivot[1] - anchorBounds.height();
        resultRect.bottom = worldPivot[1];
    }

    /** Limits the position so that the rect keeps overlapping the given bounds. */
    public final void placeOutside(RectF overlayBounds, Rect anchorBounds) {
        // The corner may go from one anchor width left of the bounds to their right edge, so the
        // rect always at least touches them. Example: bounds 0..100 and width 40 give x -40..100.
        resultRect.left = overlayBounds.left - anchorBounds.width();
        resultRect.right = overlayBounds.right;
        resultRect.top = overlayBounds.top - anchorBounds.height();
        resultRect.bottom = overlayBounds.bottom;
    }

    /**
     * Limits the position so that the rect stays inside the given bounds, or covers them where it
     * is larger.
     */
    public final void placeInside(RectF overlayBounds, Rect anchorBounds) {
        if (overlayBounds.width() < anchorBounds.width()) {
            // When the rect is wider, it must cover the bounds. Example: bounds at 10 that are 50
            // wide, with an 80-wide rect, give x -20..10.
            resultRect.left = overlayBounds.left - (anchorBounds.width() - overlayBounds.width());
            resultRect.right = overlayBounds.left;
        } else {
            resultRect.left = overlayBounds.left;
            resultRect.right = overlayBounds.right - anchorBounds.width();
        }

        if (overlayBounds.height() < anchorBounds.height()) {
            resultRect.top = overlayBounds.top - (anchorBounds.height() - overlayBounds.height());
            resultRect.bottom = overlayBounds.top;
        } else {
            resultRect.top = overlayBounds.top;
            resultRect.bottom = overlayBounds.bottom - anchorBounds.height();
        }
    }

    /**
     * Limits the position so that the rect covers the given bounds where it is larger, otherwise
     * keeps the rect's current position.
     */
    public final void placeCentered(RectF overlayBounds, Rect anchorBounds) {
        if (overlayBounds.width() < anchorBounds.width()) {
            resultRect.left = overlayBounds.left - (anchorBounds.width() - overlayBounds.width());
            resultRect.right = overlayBounds.left;
        } else {
            // This collapses the range to the single current position.
            resultRect.left = resultRect.right = anchorBounds.left;
        }

        if (overlayBounds.height() < anchorBounds.height()) {
            resultRect.top = overlayBounds.top - (anchorBounds.height() - overlayBounds.height());
            resultRect.bottom = overlayBounds.top;
        } else {
            resultRect.top = resultRect.bottom = anchorBounds.top;
        }
    }

    /**
     * Extends the result bounds to contain the specified point.
     */
    public void extendTo(float x, float y) {
        float[] points = tempPoints;
        points[0] = x;
        points[1] = y;
        if (rotation != 0) {
            Matrix matrix = tempMatrix;
            matrix.setRotate(-rotation, pivotX, pivotY);
            matrix.mapPoints(points);
        }
        // The point is mapped back by -rotation first, so the rect grows in the same unrotated
        // space.
        resultRect.union(points[0], points[1]);
    }

    /**
     * Sets a destination RectF with the result bounds rotated by the current rotation.
     */
    public void getRotatedBounds(RectF result) {
        if (rotation == 0f) {
            result.set(resultRect);
        } else {
            // Rotating by +rotation returns to screen space. mapRect yields the axis-aligned box
            // around the rotated rect, which can be larger than it.
            tempMatrix.setRotate(rotation, pivotX, pivotY);
            tempMatrix.mapRect(result, resultRect);
        }
    }

    /** Clamps a rotated point to the rotated bounds with optional padding. */
    public void clampPointWithPadding(float x, float y, float paddingX, float paddingY, PointF result) {
        float[] points = tempPoints;
        points[0] = x;
        points[1] = y;
        // Unrotate the point.
        if (rotation != 0f) {
            Matrix matrix = tempMatrix;
            matrix.setRotate(-rotation, pivotX, pivotY);
            matrix.mapPoints(points);
        }
        // Clamp the point to the rectangle.
        points[0] = MathUtils.restrict(points[0], resultRect.left - paddingX, resultRect.right + paddingX);
        points[1] = MathUtils.restrict(points[1], resultRect.top - paddingY, resultRect.bottom + paddingY);
        // Rotate the point back and set the output.
        if (rotation != 0f) {
            Matrix matrix = tempMatrix;
            matrix.setRotate(rotation, pivotX, pivotY);
            matrix.mapPoints(points);
        }
        result.set(points[0], points[1]);
    }

    /**
     * Clamps a rotated point to the rotated bounds without padding.
     */
    public void clampPoint(float x, float y, PointF result) {
        clampPointWithPadding(x, y, 0, 0, result);
    }

    /**
     * Recomputes the result bounds for the given state and returns this.
     */
    public OverlayPositioner updateBounds(State state) {
        RectF boundsF = tempRectF;
        Rect anchorBounds = tempRect;
        GravityUtils.getMovementAreaPosition(settings, anchorBounds);
        boundsF.set(anchorBounds);

        // Outside positions are computed unrotated around the center of the bounds.
        if (settings.getFitMethod() == Settings.Fit.OUTSIDE) {
            rotation = state.getRotation();
            pivotX = boundsF.centerX();
            pivotY = boundsF.centerY();
            if (!State.equals(rotation, 0f)) {
                Matrix matrix = tempMatrix;
                matrix.setRotate(-rotation, pivotX, pivotY);
                matrix.mapRect(boundsF);
            }
        } else {
            rotation = 0.0f;
            pivotX = pivotY = 0.0f;
        }

        Matrix matrix = tempMatrix;
        state.get(matrix);
        if (!State.equals(rotation, 0f)) {
            matrix.postRotate(-rotation, pivotX, pivotY);
        }
        GravityUtils.getImagePosition(matrix, settings, anchorBounds);

        switch (settings.getBoundsType()) {
            case NORMAL:
                placeCentered(boundsF, anchorBounds);
                break;
            case INSIDE:
                placeInside(boundsF, anchorBounds);
                break;
            case OUTSIDE:
                placeOutside(boundsF, anchorBounds);
                break;
            case PIVOT:
                // placeAtPivot can overwrite tempMatrix. The matrix is only reused after the
                // switch when the position isn't OUTSIDE, where rotation is zero and placeAtPivot
                // leaves it alone.
                placeAtPivot(anchorBounds);
                break;
            default:
                resultRect.set(-5.368709E08F,
                        -5.368709E08F,
                        5.368709E08F,
                        5.368709E08F);
                break;
        }

        if (settings.getFitMethod() != Settings.Fit.OUTSIDE) {
            // Shift the result by the offset between the transformed origin and the transformed
            // content's top-left corner.
            state.get(matrix);
            boundsF.set(0, 0, settings.getImageW(), settings.getImageH());
            matrix.mapRect(boundsF);
            float[] anchor = tempPoints;
            anchor[1] = 0.0f;
            anchor[0] = 0.0f;
            matrix.mapPoints(anchor);
            // Example: if the origin maps to (10,10) and the content's top-left maps to (4,6), the
            // range shifts by (6,4).
            resultRect.offset(anchor[0] - boundsF.left, anchor[1] - boundsF.top);
        }
        return this;
    }
}
