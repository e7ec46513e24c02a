package unnamed;

/**
 * Implemented by objects that can supply a PositionAnimator for their view.
 */
public interface PositionAnimatorProvider {
    /**
     * @return PositionAnimator for View
     */
    PositionAnimator getPositionAnimator();
}
