/*
 * Supplies the ViewPositionAnimator that drives a view's position animation.
 */
package unnamed;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;

public interface PositionAnimatorProvider {
    /**
     * @return PositionAnimator for View
     */
    ViewPositionAnimator getPositionAnimator();
}
