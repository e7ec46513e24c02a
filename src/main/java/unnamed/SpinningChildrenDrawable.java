/*
 * Lays children out in a ring. Every child gets the same 2r-by-2r square at the top centre of the
 * largest centred square. Drawing rotates the canvas by 360·i/count degrees about the centre of
 * the bounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class SpinningChildrenDrawable extends ChildContainerDrawable {

    @Override
    public void drawChildren(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            Animator2 child = getChildAt(i);
            int saveCount = canvas.save();
            canvas.rotate(360 * i / getChildCount(), getBounds().centerX(), getBounds().centerY());
            child.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        Rect largest = clipSquare(bounds);
        // For example, a 360-px square with 4 children gives π·360/3.6/4 ≈ 78.5, truncated to 78.
        int radius = (int) (Math.PI * largest.width() / 3.5999999046325684 / getChildCount());

        int left = largest.centerX() - radius;
        int right = largest.centerX() + radius;

        for (int i = 0; i < getChildCount(); i++) {
            Animator2 child = getChildAt(i);
            child.setDrawBounds(left, largest.top, right, largest.top + radius * 2);
        }
    }
}
