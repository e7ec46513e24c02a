/*
 * A touch is mapped through the inverse image matrix into picture pixels. A tap then runs a flood
 * fill, and a DRAW_LINE stroke rasterises a line. Both turn their change into a step of three
 * parallel arrays: pixel indices, old colours and new colours. record() writes the new colours,
 * pushes the step on the undo stack and drops the redo stack. undo() and redo() just write one
 * side of a step back and move it between the stacks. setImageBitmap must run first, because every
 * touch is ignored while there is no bitmap.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import java.util.ArrayDeque;

import unnamed.OnDrawLineListener;

/**
 * The free-colouring view. It keeps a mutable copy of the line art it is given; a tap fills the
 * enclosed region under the finger with the colour (FILLCOLOR) or with the colour fading to a
 * lighter shade downwards (FILLGRADUALCOLOR). Dark line pixels bound a region. In DRAW_LINE a
 * one-finger stroke draws a straight dark line into the picture, which closes a gap in the lines.
 * Every change can be undone and redone; the counts go to the listener.
 */
public class ColourImageView extends ImageView {

    public enum Model {FILLCOLOR, FILLGRADUALCOLOR, DRAW_LINE}

    /**
     * Told the undo and redo counts after every change.
     */
    public interface OnRedoUndoListener {
        void onRedoUndo(int undoCount, int redoCount);
    }

    /**
     * A pixel whose red, green and blue are all below this (and that is mostly opaque) is a line.
     */
    private static final int LINE_LEVEL = 0x40;
    private static final int LINE_COLOR = Color.BLACK;
    /**
     * A line shorter than this many picture pixels is not drawn.
     */
    private static final float MIN_LINE = 4f;

    /**
     * The only bitmap that fills, lines, undo and redo write into; it is also what the ImageView
     * displays.
     */
    private Bitmap mBitmap;
    private int color = Color.RED;
    private Model model = Model.FILLCOLOR;
    /**
     * Set by record() and cleared only by clearHistory(), so undoing every step still leaves it
     * true.
     */
    private boolean isFilledColor;
    /**
     * Each step is {pixel indices, colours before, colours after}.
     */
    private final ArrayDeque<int[][]> undoSteps = new ArrayDeque<>();
    /**
     * Emptied by every new step, so a redo is only possible straight after undos.
     */
    private final ArrayDeque<int[][]> redoSteps = new ArrayDeque<>();
    private OnRedoUndoListener redoUndoListener;
    private OnDrawLineListener drawLineListener;
    /**
     * Down position in view pixels, used to tell a tap from a drag.
     */
    private float downX, downY;
    private boolean tapping;
    /**
     * Ends of the line being previewed, in picture pixels; both null when no line is in progress.
     */
    private float[] lineStart, lineEnd;
    private final Paint linePaint = new Paint();

    public ColourImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The view works on its own mutable copy; the history starts empty.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        // Copying to a mutable ARGB_8888 bitmap makes getPixels and setPixels possible even for an
        // immutable source, and the caller's bitmap is never painted on.
        mBitmap = bm == null ? null : bm.copy(Bitmap.Config.ARGB_8888, true);
        clearHistory();
        // The superclass is given the copy, so each write plus invalidate() shows on screen.
        super.setImageBitmap(mBitmap);
    }

    /**
     * Shows a saved coloured copy of the picture in place of the line art.
     */
    public void setImageBT(Bitmap bm) {
        // Goes through setImageBitmap, so a loaded coloured copy also starts with empty history.
        setImageBitmap(bm);
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    /**
     * True once something was filled or drawn since the picture was loaded.
     */
    public boolean getIsFilledColor() {
        return isFilledColor;
    }

    public void setOnRedoUndoListener(OnRedoUndoListener listener) {
        redoUndoListener = listener;
    }

    public void setOnDrawLineListener(OnDrawLineListener listener) {
        drawLineListener = listener;
    }

    /**
     * Undo.
     */
    public void undo() {
        if (!undoSteps.isEmpty()) {
            // Writes the step's old colours back and moves the step to redo. An empty stack
            // changes nothing and reports nothing.
            int[][] step = undoSteps.pop();
            write(step[0], step[1]);
            redoSteps.push(step);
            report();
        }
    }

    /**
     * Redo.
     */
    public void redo() {
        if (!redoSteps.isEmpty()) {
            int[][] step = redoSteps.pop();
            // Redo writes the step's new colours, the same array record() wrote first.
            write(step[0], step[2]);
            undoSteps.push(step);
            report();
        }
    }

    /**
     * Forgets the fill history.
     */
    public void clearHistory() {
        undoSteps.clear();
        redoSteps.clear();
        isFilledColor = false;
        report();
    }

    /**
     * Drops a line being drawn.
     */
    public void cancelLine() {
        lineStart = null;
        lineEnd = null;
        invalidate();
    }

    /**
     * Lets go of the picture and its history.
     */
    public void release() {
        // Touches are ignored from here on, because onTouchEvent returns false without a bitmap;
        // the listener is not told the counts dropped.
        mBitmap = null;
        undoSteps.clear();
        redoSteps.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        // Every case needs the picture-pixel position, so it is mapped once before the switch.
        float[] point = toPicture(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapping = true;
                if (model == Model.DRAW_LINE) {
                    // A stroke starts as a zero-length line at the down point, so onDraw already
                    // has both ends.
                    lineStart = point;
                    lineEnd = point;
                    if (drawLineListener != null) {
                        drawLineListener.onDrawLinePoint((int) point[0], (int) point[1]);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (model == Model.DRAW_LINE && lineStart != null) {
                    lineEnd = point;
                    invalidate();
                    if (drawLineListener != null) {
                        drawLineListener.onDrawLineMove((int) point[0], (int) point[1]);
                    }
                } else if (Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    tapping = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (model == Model.DRAW_LINE) {
                    if (lineStart != null) {
                        // The line ends at the release point, not at the last move.
                        finishLine(lineStart, point);
                    }
                } else if (tapping) {
                    fill((int) point[0], (int) point[1]);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tapping = false;
                cancelLine();
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lineStart != null && lineEnd != null) {
            float[] ends = {lineStart[0], lineStart[1], lineEnd[0], lineEnd[1]};
            // The preview is drawn over the image in view space, so its ends go through the image
            // matrix.
            getImageMatrix().mapPoints(ends);
            // mapRadius scales the picture-space width by the current zoom, so the preview looks
            // as thick as the line finishLine will draw.
            linePaint.setStrokeWidth(getImageMatrix().mapRadius(lineWidth()));
            canvas.drawLine(ends[0], ends[1], ends[2], ends[3], linePaint);
        }
    }

    private float[] toPicture(float x, float y) {
        Matrix inverse = new Matrix();
        // If the matrix cannot be inverted, inverse stays the identity and view coordinates are
        // used as they are.
        getImageMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    private float lineWidth() {
        // Grows with the picture: a 1500×1200 bitmap gives 1500/150 = 10 pixels, and a 200×200 one
        // gives 1.33, raised to the minimum of 2.
        return Math.max(2f, Math.max(mBitmap.getWidth(), mBitmap.getHeight()) / 150f);
    }

    private static boolean isLine(int pixel) {
        // Both rules must hold: 0xFF202020 is a line, 0xFF404040 is not because 0x40 is not below
        // LINE_LEVEL, and a faint 0x40000000 is not because its alpha is under 0x80.
        return Color.alpha(pixel) >= 0x80 && Color.red(pixel) < LINE_LEVEL
                && Color.green(pixel) < LINE_LEVEL && Color.blue(pixel) < LINE_LEVEL;
    }

    /**
     * Fills the region around (x, y) that no line pixel crosses, as one step.
     */
    private void fill(int x, int y) {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Taps that map outside the picture, for example on letterbox space, fill nothing.
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        int[] pixels = new int[width * height];
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int seed = y * width + x;
        // A tap right on a line pixel is ignored, so lines themselves are never recoloured.
        if (isLine(pixels[seed])) {
            return;
        }
        // Breadth-first over 4-connected neighbours; seen keeps each pixel out of region more than
        // once. top and bottom record the rows the region spans.
        boolean[] seen = new boolean[pixels.length];
        int[] region = new int[pixels.length];
        int count = 0;
        int top = height;
        int bottom = 0;
        region[count++] = seed;
        seen[seed] = true;
        // region doubles as the work list: every index in it is taken once.
        for (int i = 0; i < count; i++) {
            int p = region[i];
            int px = p % width;
            int py = p / width;
            top = Math.min(top, py);
            bottom = Math.max(bottom, py);
            // An edge neighbour becomes -1 so the fill cannot wrap between rows. With width 100,
            // pixel 199 (x = 99) would otherwise reach 200, the first pixel of the next row.
            int[] next = {px > 0 ? p - 1 : -1, px < width - 1 ? p + 1 : -1, py > 0 ? p - width : -1, py < height - 1 ? p + width : -1};
            for (int n : next) {
                if (n >= 0 && !seen[n] && !isLine(pixels[n])) {
                    seen[n] = true;
                    region[count++] = n;
                }
            }
        }
        int[][] step = {new int[count], new int[count], new int[count]};
        for (int i = 0; i < count; i++) {
            int p = region[i];
            step[0][i] = p;
            step[1][i] = pixels[p];
            // A region only one row high has bottom equal to top, so it takes the plain colour and
            // the division never sees zero.
            if (model == Model.FILLGRADUALCOLOR && bottom > top) {
                // From the colour at the top of the region to 60 % of the way to white at its bottom.
                step[2][i] = mix(color, Color.WHITE, 0.6f * (p / width - top) / (bottom - top));
            } else {
                // Every region pixel is stored, even one that already had this colour, so undo
                // returns exactly the old values.
                step[2][i] = color;
            }
        }
        record(step);
    }

    /**
     * Linear blend per channel; the result is always fully opaque. With red (255,0,0), white and
     * amount 0.3, green becomes 0 + 255 × 0.3 = 76.5, which rounds to 77, giving (255,77,77).
     */
    private static int mix(int from, int to, float amount) {
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * amount),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * amount),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * amount));
    }

    /**
     * Draws the line from start to end into the picture as one step, or reports it unfinished
     * when it is too short.
     */
    private void finishLine(float[] start, float[] end) {
        // The preview is cleared first, so onDraw will not paint it again over the drawn line.
        lineStart = null;
        lineEnd = null;
        // MIN_LINE is measured in picture pixels, so a short drag on a zoomed-in view can still be
        // too short.
        boolean drawn = Math.hypot(end[0] - start[0], end[1] - start[1]) >= MIN_LINE;
        if (drawn) {
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            int[] before = new int[width * height];
            // The line is anti-aliased and round-capped, so the pixels it touches are found by
            // comparing full snapshots taken before and after drawing, not by computing them.
            mBitmap.getPixels(before, 0, width, 0, 0, width, height);
            Paint paint = new Paint(linePaint);
            paint.setStrokeWidth(lineWidth());
            new Canvas(mBitmap).drawLine(start[0], start[1], end[0], end[1], paint);
            int[] after = new int[width * height];
            mBitmap.getPixels(after, 0, width, 0, 0, width, height);
            int changed = 0;
            for (int i = 0; i < after.length; i++) {
                if (after[i] != before[i]) {
                    changed++;
                }
            }
            // The step holds only pixels that changed, in index order. A line over pixels already
            // that colour gives an empty but still undoable step.
            int[][] step = {new int[changed], new int[changed], new int[changed]};
            for (int i = 0, j = 0; i < after.length; i++) {
                if (after[i] != before[i]) {
                    step[0][j] = i;
                    step[1][j] = before[i];
                    step[2][j++] = after[i];
                }
            }
            record(step);
        } else {
            // Nothing is drawn, but the view is redrawn so the stale preview disappears.
            invalidate();
        }
        if (drawLineListener != null) {
            // The listener hears about every finished stroke, with drawn false when it was too
            // short, in truncated picture coordinates.
            drawLineListener.onDrawLineFinished(drawn, (int) start[0], (int) start[1], (int) end[0], (int) end[1]);
        }
    }

    private void record(int[][] step) {
        // Writes the new colours before pushing, so the bitmap always matches the top of the undo
        // stack.
        write(step[0], step[2]);
        undoSteps.push(step);
        redoSteps.clear();
        isFilledColor = true;
        report();
    }

    private void write(int[] indices, int[] colors) {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int[] pixels = new int[width * height];
        // Reads and writes the whole bitmap each time, so undo, redo and record cost about as much
        // as a full-picture copy however small the step.
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < indices.length; i++) {
            pixels[indices[i]] = colors[i];
        }
        mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        invalidate();
    }

    private void report() {
        if (redoUndoListener != null) {
            redoUndoListener.onRedoUndo(undoSteps.size(), redoSteps.size());
        }
    }
}
