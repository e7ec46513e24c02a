/*
 * Receives the colouring view's line events: point and move calls carry one position, and the
 * finished call carries both ends.
 */
package unnamed;

/**
 * Told about a line drawn on the colouring view in line mode, in picture pixels.
 */
public interface OnDrawLineListener {

    /**
     * The finger lifted: success is false when the line was too short to be drawn.
     */
    void onDrawLineFinished(boolean success, int startX, int startY, int endX, int endY);

    void onDrawLinePoint(int x, int y);

    void onDrawLineMove(int x, int y);
}
