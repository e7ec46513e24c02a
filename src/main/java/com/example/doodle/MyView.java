/*
 * Provides a drawing View that records finger strokes and sticker stamps over a base bitmap and
 * shows them scaled to fit the view. dispatchTouchEvent maps each touch into bitmap coordinates
 * using translateX, translateY and zoomScale from onSizeChanged, builds strokePath and the stamp
 * lists while one finger is down, and on ACTION_UP turns the gesture into one to three Stroke
 * records that snapshot the live paint settings. redrawLayer replays the whole strokes list onto a
 * fresh layerBitmap, and onDraw stacks the base bitmap, that layer, the live preview of the
 * current gesture and a pointer circle. undo and redo move strokes between strokes and
 * undoneStrokes in the groups that commitPendingStroke creates, and a second finger hands panning
 * and zooming to the GestureFrameLayout. The host and gesture view must be set before the first
 * touch, and the base bitmap before layout and before any pattern is loaded.
 */
package com.example.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.alexvasilkov.gestures.views.GestureFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import unnamed.ResourceIds;
import unnamed.Stamp;
import unnamed.Stroke;

/**
 * setDoodleHost and setPaintGestureView must run before the first ACTION_DOWN, because that branch
 * calls into both the host and the gesture controller directly. setBaseBitmap must run before the
 * view is sized, since onSizeChanged derives the fit scale from it.
 */
public class MyView extends View {

    /**
     * Receives the circle scale, side layout visibility, undo/redo icon refresh and cursor
     * placement from the touch and size handlers.
     */
    public DoodleHost doodleHost;
    /**
     * Mutable copy made by setBaseBitmap; its width and height fix the size of layerBitmap and of
     * every loaded pattern.
     */
    public Bitmap baseBitmap;
    /**
     * Last pattern loaded by a loadPatternN method, scaled to the base bitmap's size;
     * commitPendingStroke stores it in each pattern stroke and onDraw builds the preview shader
     * from it.
     */
    public Bitmap patternBitmap;
    /**
     * Holds every committed stroke drawn by redrawLayer; each rebuild replaces it with a new
     * bitmap, and reset sets it to null.
     */
    public Bitmap layerBitmap;
    /**
     * Wraps layerBitmap only while the eraser tool is active, so the eraser preview in onDraw
     * clears pixels of the layer itself rather than painting on the screen canvas.
     */
    public Canvas layerCanvas;
    /**
     * Committed strokes in drawing order; one gesture adds one entry, two for the outlined pen or
     * three for tool 6, and undo and redo rely on that order.
     */
    public List<Stroke> strokes;
    /**
     * Stack of undone strokes, with the next one to redo at the end; commitPendingStroke clears
     * it, so a new stroke drops the redo history.
     */
    public List<Stroke> undoneStrokes;
    /**
     * Stamps of the gesture in progress; ACTION_DOWN replaces it with a new list and
     * commitPendingStroke passes it to a sticker stroke.
     */
    public List<Stamp> stamps;
    public List<Stamp> pendingStamps;
    public Paint penPaint;
    public Paint eraserPaint;
    public Paint outlinePaint;
    public Paint innerGlowPaint;
    public Paint glowPaint;
    public Paint dashedPaint;
    public Paint patternPaint;
    public Paint outerGlowPaint;
    public Paint stampBitmapPaint;
    /**
     * Path of the current gesture in bitmap coordinates; ACTION_DOWN replaces it with a new Path,
     * and every stroke committed from the gesture receives this object.
     */
    public Path strokePath;

    /**
     * True from ACTION_DOWN until a single-finger ACTION_UP; together with touchState == 1 it
     * decides whether onDraw shows the live stroke and pointer.
     */
    public boolean isDrawing;

    /**
     * Display size in pixels read once in the constructor and passed to the host from
     * onSizeChanged.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Previous touch point, used as the control point of the next quadratic segment; current holds
     * the newest point in bitmap coordinates.
     */
    public float previousX, previousY;
    public float currentX, currentY;

    /**
     * Bitmap-space point where the current gesture began, used for the first moveTo.
     */
    public float startX, startY;
    public Paint stampPaint;
    /**
     * getWidth() and getHeight() are 0 while fields are initialised, so both start at 0; every
     * touch event overwrites them with the touch point in bitmap coordinates, which onDraw uses
     * for the pointer circle.
     */
    public float viewX = getWidth() / 2, viewY = getHeight() / 2;
    public Paint pointerPaint;
    /**
     * Position of the last sticker stamp, measured against each move to space stamps at least two
     * brush widths apart.
     */
    public float lastSampleX = 0, lastSampleY = 0;
    public Bitmap brushBitmap;
    /**
     * Eight images from loadBrushBitmaps, indices 0 to 7, each a square of two brush widths;
     * sticker drawing cycles through them.
     */
    public List<Bitmap> brushBitmaps;
    /**
     * Highest combined size of strokes and undoneStrokes seen so far, maintained by
     * updatePeakCount and read by isModified.
     */
    public int peakStrokeCount;
    /**
     * loadBrushBitmaps has images for values 1 to 24; changing it takes effect only on the next
     * load.
     */
    public int brushIndex = 1;

    /**
     * Index into brushBitmaps where the current gesture's stamp sequence starts; ACTION_DOWN picks
     * it at random.
     */
    public int stampIndex = 0;
    /**
     * Parallel lists of stamp positions for the current gesture in bitmap coordinates; onDraw
     * walks them in pairs for the sticker preview and they are cleared at ACTION_UP or on a
     * two-finger move.
     */
    public List<Float> touchXs;
    public List<Float> touchYs;

    public int toolType = 1; // 1 = pen, 2 = eraser, 3 = dashed brush

    /**
     * Values of toolType; tool 6, the three-layer glow brush, is written as a literal where it is
     * tested.
     */
    private static final int ERASER = 2;
    private static final int DASHED_PEN = 3;
    private static final int OUTLINED_PEN = 4;
    private static final int PATTERN_BRUSH = 5;
    private static final int STICKERS_BRUSHES = 7;

    public PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    /**
     * Also sets the sticker size, since brush images are scaled to a square of twice this value
     * and drawn offset by it.
     */
    public int brushWidth = 20;
    public int brushColor = 0xff000000;
    /**
     * 0 to 255; reapplied to the paints at every ACTION_DOWN because setColor resets paint alpha.
     */
    public int brushAlpha = 0xff;
    /**
     * Blur radius for penPaint, except with the outlined and pattern tools, which use a fixed
     * radius of 1.
     */
    public int blurRadius = 1;
    /**
     * Zoom read from the gesture controller at each ACTION_DOWN and passed to the host as the
     * circle scale.
     */
    public float minScale = 1.0f;
    /**
     * Stroke type values stored in Stroke records; PATTERN, STICKERS and INNER_GLOW equal tools 5,
     * 7 and 6, while GLOW and OUTER_GLOW exist only as stroke types so that undo and redo can tell
     * the glow layers apart.
     */
    private static final byte PEN = 1;
    private static final byte PATTERN = 5;
    private static final byte INNER_GLOW = 6;
    private static final byte STICKERS = 7;
    private static final byte GLOW = 62;
    private static final byte OUTER_GLOW = 63;

    public GestureFrameLayout gestureView;
    public boolean isDirty = false;
    /**
     * True from ACTION_DOWN until the first single-finger ACTION_MOVE, so ACTION_UP can tell a tap
     * from a drag.
     */
    public boolean isFirstMove;
    /**
     * Radius of the pointer circle; hidePointer sets it to 0 and ACTION_DOWN restores
     * defaultPointerRadius.
     */
    public int pointerRadius = 50;
    public int defaultPointerRadius = 50;
    /**
     * Set by onSizeChanged to center and fit the base bitmap; touches map to bitmap space with (x
     * - translate) / zoomScale and onDraw applies the inverse.
     */
    public float translateX;
    public float translateY;
    public float zoomScale = 1.0f;

    /**
     * Changes the current radius at once as well as the value restored at each ACTION_DOWN.
     */
    public void setDefaultPointerRadius(int radius) {
        defaultPointerRadius = radius;
        pointerRadius = defaultPointerRadius;
    }

    /**
     * Runs on every ACTION_DOWN. It reads minScale from the gesture controller and passes it to
     * the host's circle scale.
     */
    public void prepareGestureMode() {

        // With one finger down the gesture view must not pan, zoom or react to double taps, or the
        // stroke would move the image; configureGesture turns panning and zooming back on for two
        // fingers.
        gestureView.getController().getSettings()
                .setPanEnabled(false)
                .setZoomEnabled(false)
                .setDoubleTapEnabled(false);

        minScale = gestureView.getController().getState().getZoom();
        doodleHost.setCircleScale(minScale);
    }

    /**
     * Counts committed strokes only; undone strokes are not included.
     */
    public boolean hasStrokes() {
        return strokes.size() > 0;
    }

    /**
     * Mirrors brushAlpha after each setBrushAlpha and is the value applied to most paints.
     */
    public int currentAlpha = 1;
    /**
     * Also set to 0 when a second finger lifts or the gesture is cancelled, which stops drawing
     * and committing until the next ACTION_DOWN.
     */
    public int touchState = 1; // 1 = one finger, 2 = two fingers
    public Boolean isEnabled = true;

    public MyView(Context context) {
        this(context, null);
    }

    public MyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Screen size is read first, and the lists are created before initPaints so every
        // collection exists before any touch or draw.
        setFocusable(true);
        readScreenSize();

        strokes = new ArrayList<>();
        undoneStrokes = new ArrayList<>();
        touchXs = new ArrayList<>();
        touchYs = new ArrayList<>();
        stamps = new ArrayList<>();
        pendingStamps = new ArrayList<>();
        // Empty until loadBrushBitmaps runs, so sticker drawing has no images before that.
        brushBitmaps = new ArrayList<>();
        initPaints();
    }

    /**
     * Builds every live paint from the current brushColor and brushWidth and replaces strokePath;
     * calling it again discards alpha, blur and glow widths applied since by the setters.
     */
    public final void initPaints() {
        penPaint = new Paint();
        penPaint.setAntiAlias(true);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setColor(brushColor);
        penPaint.setStrokeWidth(brushWidth);
        // Rounds sharp corners of the path with a 30 px radius, used by most stroke paints.
        penPaint.setPathEffect(new CornerPathEffect(30));

        eraserPaint = new Paint();
        // With alpha 0 and DST_IN, each destination pixel keeps its colour multiplied by the
        // source alpha, so pixels under the stroke become fully transparent.
        eraserPaint.setAlpha(0x00);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeWidth(brushWidth);
        eraserPaint.setPathEffect(new CornerPathEffect(30));

        pointerPaint = new Paint();
        pointerPaint.setColor(0xfffd8d99);
        pointerPaint.setAntiAlias(true);
        pointerPaint.setStrokeWidth(5);
        pointerPaint.setStyle(Paint.Style.STROKE);

        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setColor(Color.parseColor("#332E2E"));
        // Ten pixels wider than the pen, so with width 20 the outline is 30 px and shows 5 px on
        // each side of the pen line drawn over it.
        outlinePaint.setStrokeWidth(brushWidth + 10);
        outlinePaint.setPathEffect(new CornerPathEffect(30));

        // Width is left at the Paint default here and is set by setBrushWidth or
        // updateStrokeWidths to one fifth of the brush width.
        innerGlowPaint = new Paint();
        innerGlowPaint.setAntiAlias(true);
        innerGlowPaint.setStyle(Paint.Style.STROKE);
        innerGlowPaint.setStrokeCap(Paint.Cap.ROUND);
        innerGlowPaint.setStrokeJoin(Paint.Join.ROUND);
        innerGlowPaint.setColor(0xffffffff);
        innerGlowPaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.INNER));
        innerGlowPaint.setPathEffect(new CornerPathEffect(30));

        glowPaint = new Paint();
        glowPaint.setAntiAlias(true);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setColor(brushColor);
        // Glow blurs 20 px and outer glow 50 px, so the tool 6 layers widen and soften from inner
        // to outer.
        glowPaint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
        glowPaint.setPathEffect(new CornerPathEffect(30));

        outerGlowPaint = new Paint();
        outerGlowPaint.setAntiAlias(true);
        outerGlowPaint.setStyle(Paint.Style.STROKE);
        outerGlowPaint.setStrokeCap(Paint.Cap.ROUND);
        outerGlowPaint.setStrokeJoin(Paint.Join.ROUND);
        outerGlowPaint.setColor(brushColor);
        outerGlowPaint.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.NORMAL));
        outerGlowPaint.setPathEffect(new CornerPathEffect(30));

        dashedPaint = new Paint();
        dashedPaint.setAntiAlias(true);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setColor(brushColor);
        dashedPaint.setStrokeWidth(brushWidth);
        dashedPaint.setStrokeCap(Paint.Cap.ROUND);
        dashedPaint.setStrokeJoin(Paint.Join.ROUND);
        // Dash of one brush width followed by a gap of two, so width 20 gives 20 px on and 40 px
        // off; setBrushWidth leaves these intervals unchanged and resetDashEffect rebuilds them.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[] { brushWidth, (2 * brushWidth) }, 0);
        dashedPaint.setPathEffect(dashPathEffect);

        patternPaint = new Paint();
        patternPaint.setAntiAlias(true);
        patternPaint.setStyle(Paint.Style.STROKE);
        patternPaint.setStrokeCap(Paint.Cap.ROUND);
        patternPaint.setStrokeJoin(Paint.Join.ROUND);
        patternPaint.setStrokeWidth(brushWidth);
        // patternBitmap is still null during construction, so the shader is normally attached
        // later by onDraw or redrawLayer.
        if (patternBitmap != null)
            patternPaint.setShader(new BitmapShader(patternBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        patternPaint.setPathEffect(new CornerPathEffect(30));

        stampBitmapPaint = new Paint();
        // Alpha 0 paint handed only to addStroke for sticker strokes; replay draws each stamp with
        // the stamp's own alpha instead.
        stampBitmapPaint.setAlpha(0x00);
        stampBitmapPaint.setDither(true);
        stampBitmapPaint.setFilterBitmap(true);

        stampPaint = new Paint();
        // Alpha for the live sticker preview; onDraw sets it again from brushAlpha on every frame.
        stampPaint.setAlpha(brushAlpha);
        stampPaint.setDither(true);
        stampPaint.setFilterBitmap(true);

        strokePath = new Path();
    }

    /**
     * Переносит сохранённые свойства stroke в paint.
     * 
     * @param toPaint
     * @param fromStroke
     */
    public void applyStrokeStyle(Paint toPaint, Stroke fromStroke) {
        // Path effect and shader are not transferred, so dashed and pattern replays set those
        // separately; alpha is set after colour because setColor also overwrites alpha.
        toPaint.setAntiAlias(fromStroke.isAntiAlias());
        toPaint.setStyle(fromStroke.getStyle());
        toPaint.setStrokeCap(fromStroke.getStrokeCap());
        toPaint.setStrokeJoin(fromStroke.getStrokeJoin());
        toPaint.setColor(fromStroke.getColor());
        toPaint.setAlpha(fromStroke.getAlpha());
        toPaint.setStrokeWidth(fromStroke.getStrokeWidth());
        toPaint.setXfermode(fromStroke.getXfermode());
        toPaint.setDither(fromStroke.isDither());
        toPaint.setMaskFilter(fromStroke.getMaskFilter());
    }

    /**
     * Rebuilds the whole layer from the stroke list on a new transparent bitmap the size of
     * baseBitmap, so the cost grows with the number of strokes. If createBitmap fails, the old
     * layerBitmap stays. A failure while drawing leaves a partly drawn layer. Replay writes each
     * stroke's settings into copies of the live paints, so the next stroke keeps the current
     * width, alpha and blur.
     */
    public void redrawLayer() {
        // Without a base bitmap there is no size for the layer, so the old layer stays.
        if (baseBitmap == null) {
            return;
        }
        Paint penPaint = new Paint(this.penPaint);
        Paint dashedPaint = new Paint(this.dashedPaint);
        Paint eraserPaint = new Paint(this.eraserPaint);
        Paint outlinePaint = new Paint(this.outlinePaint);
        Paint innerGlowPaint = new Paint(this.innerGlowPaint);
        Paint glowPaint = new Paint(this.glowPaint);
        Paint outerGlowPaint = new Paint(this.outerGlowPaint);
        Paint patternPaint = new Paint(this.patternPaint);
        try {
            // A new bitmap on each call means layerCanvas still points at the previous one until
            // updateLayerCanvas runs, which is why undo, redo and ACTION_UP call it right after
            // this method.
            layerBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas loadingCanvas = new Canvas(layerBitmap);

            // Stroke types are all distinct, so each stroke matches at most one branch below.
            for (Stroke stroke : strokes) {

                if (stroke.getToolType() == PEN) {
                    applyStrokeStyle(penPaint, stroke);
                    loadingCanvas.drawPath(stroke.getPath(), penPaint);
                }

                if (stroke.getToolType() == DASHED_PEN) {
                    applyStrokeStyle(dashedPaint, stroke);
                    // The saved dash replaces whatever dash the copied live paint carries, so old
                    // strokes keep their intervals after resetDashEffect.
                    dashedPaint.setPathEffect(stroke.getPathEffect());
                    loadingCanvas.drawPath(stroke.getPath(), dashedPaint);
                }

                if (stroke.getToolType() == ERASER) {
                    applyStrokeStyle(eraserPaint, stroke);
                    loadingCanvas.drawPath(stroke.getPath(), eraserPaint);
                }

                if (stroke.getToolType() == OUTLINED_PEN) {
                    // The pen pass copies the same outline stroke's settings, so both passes here
                    // use the outline colour and width; the narrower inner line comes from the
                    // separate PEN stroke that commitPendingStroke adds right after.
                    applyStrokeStyle(outlinePaint, stroke);
                    loadingCanvas.drawPath(stroke.getPath(), outlinePaint);

                    applyStrokeStyle(penPaint, stroke);
                    loadingCanvas.drawPath(stroke.getPath(), penPaint);
                }

                if (stroke.getToolType() == INNER_GLOW) {
                    applyStrokeStyle(innerGlowPaint, stroke);
                    loadingCanvas.drawPath(stroke.getPath(), innerGlowPaint);
                }

                if (stroke.getToolType() == GLOW) {
                    applyStrokeStyle(glowPaint, stroke);
                    loadingCanvas.drawPath(stroke.getPath(), glowPaint);

                }

                if (stroke.getToolType() == OUTER_GLOW) {
                    applyStrokeStyle(outerGlowPaint, stroke);
                    loadingCanvas.drawPath(stroke.getPath(), outerGlowPaint);
                }

                if (stroke.getToolType() == PATTERN) {
                    // Without a stored pattern the copy is drawn with whatever style and shader it
                    // already carries from earlier pattern strokes or the live paint.
                    if (stroke.getPatternBitmap() != null) {
                        applyStrokeStyle(patternPaint, stroke);
                        patternPaint.setShader(
                                new BitmapShader(stroke.getPatternBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    }
                    loadingCanvas.drawPath(stroke.getPath(), patternPaint);
                }

                if (stroke.getToolType() == STICKERS) {
                    List<Stamp> stampList = stroke.getStamps();
                    // 9 marks the start index as not yet read; the first stamp supplies its brush
                    // index, and later stamps advance from there the way onDraw does, so the
                    // replay matches the live preview.
                    int stampIndex = 9;
                    for (Stamp stamp : stampList) {
                        if (stampIndex == 9) {
                            stampIndex = stamp.getBrushIndex();
                        }
                        Paint stampBitmapPaint = new Paint();
                        stampBitmapPaint.setAlpha(stamp.getAlpha());
                        // Offsetting by the stamp size, which is half the image width, centers the
                        // image on the touch point; with size 20 a 40 px image at (100, 100) is
                        // drawn from (80, 80).
                        loadingCanvas.drawBitmap(stamp.getBitmaps().get(stampIndex), stamp.getX() - stamp.getSize(),
                                stamp.getY() - stamp.getSize(),
                                stampBitmapPaint);

                        // Wraps by the current brushBitmaps size; with eight images a sequence
                        // started at 6 runs 6, 7, 0, 1.
                        if (stampIndex < brushBitmaps.size() - 1) {
                            stampIndex++;
                        } else {
                            stampIndex = 0;
                        }
                    }
                }
            }
            // Requests a redraw so the rebuilt layer shows.
            invalidate();
        } catch (Exception e) {
        } catch (Error error) {
        }
    }

    /**
     * Paint.setColor also sets alpha from the colour's own alpha byte, so this overrides an alpha
     * set earlier through setBrushAlpha. ACTION_DOWN repeats these four calls, then applies
     * brushAlpha again.
     */
    public void setBrushColor(int newColor) {
        brushColor = newColor;

        // Outline, inner glow, pattern and eraser paints keep their own colours and are not
        // affected.
        penPaint.setColor(brushColor);
        dashedPaint.setColor(brushColor);
        outerGlowPaint.setColor(brushColor);
        glowPaint.setColor(brushColor);
    }

    /**
     * Moves strokes back in the groups undo created. With undoneStrokes [INNER, GLOW, OUTER] from
     * a glow stroke, OUTER moves first, the new last entry is GLOW so GLOW and INNER follow,
     * giving OUTER, GLOW, INNER again. With [PEN, OUTLINED], OUTLINED moves and the PEN behind it
     * follows.
     */
    public void redo() {
        if (undoneStrokes != null && !undoneStrokes.isEmpty()) {
            int lastIndex = undoneStrokes.size() - 1;

            Stroke stroke;
            stroke = undoneStrokes.get(lastIndex);

            // With a single undone stroke there is no group to check, so only that stroke moves.
            if (undoneStrokes.size() >= 2) {

                strokes.add(stroke);
                undoneStrokes.remove(undoneStrokes.size() - 1);

                // Read before the group checks so both tests use the entry that was next on the
                // stack.
                Stroke nextStroke = undoneStrokes.get(undoneStrokes.size() - 1);

                // An outlined stroke was undone together with its PEN stroke, which now sits last
                // on the stack.
                if (stroke.getToolType() == OUTLINED_PEN) {

                    strokes.add(nextStroke);
                    undoneStrokes.remove(undoneStrokes.size() - 1);
                }

                if (undoneStrokes.size() >= 2) {
                    // Read before either removal, since removing from the end shifts which entry
                    // is second to last.
                    Stroke stroke2 = undoneStrokes.get(undoneStrokes.size() - 2);

                    if (nextStroke.getToolType() == GLOW) {

                        strokes.add(nextStroke);
                        undoneStrokes.remove(undoneStrokes.size() - 1);

                        strokes.add(stroke2);
                        undoneStrokes.remove(undoneStrokes.size() - 1);
                    }
                }

            } else {
                strokes.add(stroke);
                undoneStrokes.remove(undoneStrokes.size() - 1);
            }
            // Rebuild the layer first, then rebind the eraser canvas to the new bitmap, then
            // update the peak count from the new list sizes.
            redrawLayer();
            updateLayerCanvas();
            updatePeakCount();
        }
    }

    /**
     * Turns the finished gesture into Stroke records for the active tool; the outline-then-pen and
     * outer-glow-inner order is what undo and redo detect.
     */
    public void commitPendingStroke() {

        if (toolType == PEN) {
            addStroke(toolType, penPaint, baseBitmap, null);
        }

        if (toolType == DASHED_PEN) {
            addStroke(toolType, dashedPaint, baseBitmap, null);
        }

        if (toolType == ERASER) {
            addStroke(toolType, eraserPaint, baseBitmap, null);
        }

        if (toolType == OUTLINED_PEN) {
            // Outline first so the narrower pen line is drawn over it on replay.
            addStroke(toolType, outlinePaint, baseBitmap, null);
            addStroke(PEN, penPaint, baseBitmap, null);
        }

        if (toolType == 6) {
            // Widest layer first so the narrower ones sit on top; GLOW in the middle is the marker
            // undo and redo look for.
            addStroke(OUTER_GLOW, outerGlowPaint, baseBitmap, null);
            addStroke(GLOW, glowPaint, baseBitmap, null);
            addStroke(INNER_GLOW, innerGlowPaint, baseBitmap, null);
        }

        if (toolType == PATTERN_BRUSH) {
            // Stores the live patternBitmap so the stroke keeps the pattern chosen when it was
            // drawn.
            addStroke(toolType, patternPaint, patternBitmap, null);
        }

        if (toolType == STICKERS_BRUSHES) {

            // ACTION_DOWN always adds one stamp, so after a touch the list is not empty.
            if (stamps.size() > 0) {
                addStroke(toolType, stampBitmapPaint, baseBitmap, stamps);
            }

        }

        // A new stroke makes the undone strokes unreachable, so redo history is dropped.
        undoneStrokes.clear();
    }

    /**
     * Records the paint's current values field by field so the stroke replays with those settings
     * after the live paint changes; the stamp list and pattern bitmap go in alongside.
     */
    public void addStroke(int toolType, Paint paint, Bitmap patternBitmap, List<Stamp> stamps) {
        Stroke stroke = new Stroke();
        stroke.setToolType(toolType);
        stroke.setPatternBitmap(patternBitmap);
        stroke.setStamps(stamps);

        // The current strokePath object is passed on; ACTION_DOWN creates a new Path instead of
        // resetting this one, and strokes committed from one gesture share it.
        stroke.setPath(strokePath);

        stroke.setPaint(paint);

        stroke.setAntiAlias(paint.isAntiAlias());
        stroke.setStyle(paint.getStyle());
        stroke.setStrokeCap(paint.getStrokeCap());
        stroke.setStrokeJoin(paint.getStrokeJoin());
        stroke.setColor(paint.getColor());
        stroke.setAlpha(paint.getAlpha());
        stroke.setStrokeWidth(paint.getStrokeWidth());
        stroke.setXfermode(paint.getXfermode());

        stroke.setDither(paint.isDither());
        stroke.setMaskFilter(paint.getMaskFilter());
        stroke.setPathEffect(paint.getPathEffect());

        strokes.add(stroke);
    }

    /**
     * False whenever nothing is undone; otherwise true unless strokes.size() - 1 equals the peak.
     * With peak 6, four strokes and two undone, 3 differs from 6 and the result is true; with
     * seven strokes, one undone and peak 6, the result is false.
     */
    public boolean isModified() {

        if (undoneStrokes.size() > 0) {

            return strokes.size() - 1 != peakStrokeCount;

        } else {
            return false;
        }

    }

    /**
     * Records one stamp for the current gesture; pressure is stored as given and is not read by
     * the drawing code here.
     */
    public void addStamp(Float viewX, Float viewY, int brushIndex, int brushAlpha, int brushPressure, int brushSize,
            List<Bitmap> bitmaps) {
        Stamp stamp = new Stamp();
        stamp.setX(viewX);
        stamp.setY(viewY);
        stamp.setBrushIndex(brushIndex);
        stamp.setAlpha(brushAlpha);
        stamp.setPressure(brushPressure);
        stamp.setSize(brushSize);
        stamp.setBitmaps(bitmaps);
        stamps.add(stamp);
    }

    /**
     * Display pixels, not view size; they are only forwarded to the host from onSizeChanged.
     */
    public final void readScreenSize() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
    }

    /**
     * Removes the last stroke together with its group. With [OUTER, GLOW, INNER] at the end, INNER
     * moves first, then the new last entry is GLOW, so GLOW and OUTER follow. With [OUTLINED,
     * PEN], PEN moves and the OUTLINED entry before it follows.
     */
    public void undo() {
        if (strokes == null || strokes.size() < 1)
            return;

        Stroke stroke1 = strokes.get(strokes.size() - 1);

        if (strokes.size() >= 2) {

            // Read before removing the last stroke so it refers to the entry before the one being
            // undone.
            Stroke stroke2 = strokes.get(strokes.size() - 2);

            undoneStrokes.add(stroke1);
            strokes.remove(strokes.size() - 1);

            if (stroke2.getToolType() == OUTLINED_PEN) {

                undoneStrokes.add(stroke2);
                strokes.remove(strokes.size() - 1);
            }

            // After the first removals the list ends with the middle glow layer when the undone
            // stroke was an inner glow; the glow and outer glow then go too.
            if (strokes.size() >= 2) {

                Stroke stroke3 = strokes.get(strokes.size() - 1);
                Stroke stroke4 = strokes.get(strokes.size() - 2);

                if (stroke3.getToolType() == GLOW) {

                    undoneStrokes.add(stroke3);
                    strokes.remove(strokes.size() - 1);

                    undoneStrokes.add(stroke4);
                    strokes.remove(strokes.size() - 1);
                }
            }

        } else {
            undoneStrokes.add(stroke1);
            strokes.remove(strokes.size() - 1);
        }
        // Same order as redo: rebuild the layer, rebind the eraser canvas, update the peak.
        redrawLayer();
        updateLayerCanvas();
        updatePeakCount();
    }

    /**
     * Raises the peak to strokes plus undone strokes when that sum is larger; both branches
     * compute the same value. Five strokes with peak 3 gives 5; an undo then leaves 4 plus 1, so
     * the peak stays 5.
     */
    public void updatePeakCount() {
        if (undoneStrokes.size() == 0) {
            if (strokes.size() > peakStrokeCount) {
                peakStrokeCount = strokes.size();
            }
        } else if (undoneStrokes.size() > 0) {
            if ((strokes.size() + undoneStrokes.size()) > peakStrokeCount) {
                peakStrokeCount = (strokes.size() + undoneStrokes.size());
            }
        }
    }

    /**
     * Only the eraser tool needs a canvas on the layer; with other tools layerCanvas is left as it
     * was.
     */
    public void updateLayerCanvas() {

        if (toolType == ERASER) {

            if (strokes.size() > 0) {

                if (layerBitmap != null) {
                    // Bound to the current layerBitmap, so the eraser preview clears pixels on the
                    // layer that onDraw shows.
                    layerCanvas = new Canvas(layerBitmap);
                } else {
                    // With no layer bitmap or no strokes the canvas has no bitmap behind it.
                    layerCanvas = new Canvas();
                }
            } else {
                layerCanvas = new Canvas();
            }
        }
    }

    /**
     * eraserPaint is left out so it keeps alpha 0, and stampPaint gets brushAlpha in onDraw
     * instead.
     */
    public void setBrushAlpha(int brushAlpha) {
        this.brushAlpha = brushAlpha; // Range 0-255
        this.currentAlpha = brushAlpha;
        penPaint.setAlpha(brushAlpha);
        pointerPaint.setAlpha(currentAlpha);

        patternPaint.setAlpha(currentAlpha);
        innerGlowPaint.setAlpha(currentAlpha);
        glowPaint.setAlpha(currentAlpha);
        outerGlowPaint.setAlpha(currentAlpha);

        dashedPaint.setAlpha(currentAlpha);
        outlinePaint.setAlpha(currentAlpha);
    }

    /**
     * Rebuilds the dash from the current width, for example width 30 gives 30 px dashes and 60 px
     * gaps; only the dashed pen paint changes.
     */
    public void resetDashEffect() {
        DashPathEffect dashPathEffect = new DashPathEffect(new float[] { brushWidth, (2 * brushWidth) }, 0);
        dashedPaint.setPathEffect(dashPathEffect);
    }

    /**
     * super.dispatchTouchEvent is not called, so onTouchEvent and any touch listener on this view
     * do not run, and every event is reported as handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps the screen point into base bitmap coordinates; with translateX 40 and zoomScale 0.5
        // a touch at x 140 becomes (140 - 40) / 0.5 = 200.
        viewX = (event.getX() - translateX) / zoomScale;
        viewY = (event.getY() - translateY) / zoomScale;

        // The mask drops the pointer index bits so secondary finger events match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                // Colours are set before setBrushAlpha because setColor also replaces the alpha.
                penPaint.setColor(brushColor);
                dashedPaint.setColor(brushColor);
                outerGlowPaint.setColor(brushColor);
                glowPaint.setColor(brushColor);
                setBrushAlpha(brushAlpha);

                touchState = 1;

                // Locks the gesture view so this finger draws instead of panning.
                prepareGestureMode();

                Random rand = new Random();
                int maxIndex = 7;
                int minIndex = 0;

                // nextInt(7) gives 0 to 6 and the modulo by 8 leaves that unchanged, so with
                // minIndex 0 the start index is 0 to 6.
                stampIndex = rand.nextInt(maxIndex - minIndex) % 8 + minIndex;

                // Same mapping as viewX and viewY above.
                startX = (event.getX() - (translateX)) / zoomScale;
                startY = (event.getY() - (translateY)) / zoomScale;

                // New objects rather than reset ones, because the previous path and stamp list
                // were handed to the last committed strokes.
                strokePath = new Path();
                stamps = new ArrayList<>();

                // The first stamp is recorded at the touch point for every tool; only sticker
                // strokes use it.
                touchXs.add(viewX);
                touchYs.add(viewY);

                addStamp(viewX, viewY, stampIndex, brushAlpha, 100, brushWidth, brushBitmaps);

                strokePath.moveTo(startX, startY);
                previousX = startX;
                previousY = startY;
                // The last-sample point starts at the touch point so the first extra stamp needs a
                // full spacing of movement.
                lastSampleX = startX;
                lastSampleY = startY;

                isDrawing = true;
                isFirstMove = true;

                pointerRadius = defaultPointerRadius;

                doodleHost.showSideLayout();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to gesture mode: moves stop extending the path and the
                // gesture view may pan and zoom.
                touchState = 2;

                doodleHost.makeSideLayoutVisible();

                configureGesture();
                doodleHost.setCircleScale(minScale);

                break;

            case MotionEvent.ACTION_MOVE:
                if (touchState == 1) {

                    // Any single-finger move means the gesture is a drag, so ACTION_UP will not
                    // add the tap segment.
                    isFirstMove = false;

                    currentX = (event.getX() - (translateX)) / zoomScale;
                    currentY = (event.getY() - (translateY)) / zoomScale;

                    // The previous point is the control and the midpoint is the end, which smooths
                    // the line; from (10, 10) to (20, 30) the segment ends at (15, 20).
                    strokePath.quadTo(previousX, previousY, (currentX + previousX) / 2, (currentY + previousY) / 2);

                    if (toolType == STICKERS_BRUSHES) {

                        // Spacing check on either axis; with brushWidth 20 a stamp is added once
                        // the finger moves more than 40 px horizontally or vertically from the
                        // last stamp.
                        if (Math.abs(currentX - lastSampleX) > (brushWidth * 2)
                                || Math.abs(currentY - lastSampleY) > (brushWidth * 2)) {

                            touchXs.add(viewX);
                            touchYs.add(viewY);

                            addStamp(viewX, viewY, stampIndex, brushAlpha, 100, brushWidth, brushBitmaps);

                            lastSampleX = currentX;
                            lastSampleY = currentY;
                        }
                    }

                    // Redraws so the live stroke follows the finger.
                    invalidate();

                    // The current point becomes the next control point.
                    previousX = currentX;
                    previousY = currentY;

                } else if (touchState == 2) {
                    // In two-finger mode the pending sticker positions are dropped, so the preview
                    // no longer shows them.
                    touchXs.clear();
                    touchYs.clear();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After a finger lifts, moves do not draw and the following ACTION_UP does not
                // commit this gesture.
                touchState = 0;
                break;
            case MotionEvent.ACTION_UP:

                if (touchState == 1) {

                    // A tap with no move gets a zero-length segment so the path has something to
                    // stroke and the round cap marks the spot.
                    if (isFirstMove) {
                        strokePath.quadTo(previousX, previousY, previousX, previousY);
                    }

                    isDrawing = false;
                    hidePointer();

                    // Commit first so redrawLayer includes the new stroke, then update the peak,
                    // clear the sticker preview and rebind the eraser canvas to the rebuilt layer.
                    commitPendingStroke();
                    redrawLayer();
                    updatePeakCount();
                    invalidate();
                    touchXs.clear();
                    touchYs.clear();
                    updateLayerCanvas();
                }

                // Runs on every ACTION_UP, including after a two-finger gesture that committed
                // nothing.
                doodleHost.makeSideLayoutVisible();
                doodleHost.updateUndoRedoIcons();

                break;

            case MotionEvent.ACTION_CANCEL:

                // Cancel commits nothing; strokePath keeps its points until the next ACTION_DOWN
                // replaces it.
                invalidate();

                touchState = 0;

                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Sets glow widths by brush width band with integer division: width 20 gives outer 4 + 20 =
     * 24, glow 4 + 5 = 9, inner 4; width 100 gives 70, 30 and 20; width 200 gives 120, 60 and 40.
     * The bounds 70 and 140 fall in the middle band.
     */
    public void updateStrokeWidths() {
        if ((brushWidth >= 70) && (brushWidth <= 140)) {
            outerGlowPaint.setStrokeWidth((brushWidth / 5) + 50);
            glowPaint.setStrokeWidth((brushWidth / 5) + 10);
        }
        if (brushWidth < 70) {
            outerGlowPaint.setStrokeWidth((brushWidth / 5) + 20);
            glowPaint.setStrokeWidth((brushWidth / 5) + 5);
        }
        if (brushWidth > 140) {
            outerGlowPaint.setStrokeWidth((brushWidth / 5) + 80);
            glowPaint.setStrokeWidth((brushWidth / 5) + 20);
        }
        innerGlowPaint.setStrokeWidth(brushWidth / 5);

    }

    /**
     * The outlined and pattern tools use a radius of 1 on penPaint whatever radius is stored; the
     * stored value returns when another tool is selected through setToolType.
     */
    public void setBlurRadius(int radius) {
        this.blurRadius = radius;

        if ((toolType == OUTLINED_PEN) || (toolType == PATTERN_BRUSH)) {
            penPaint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
        } else {
            penPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        }
    }

    /**
     * Applies the width to every stroke paint, with the same glow bands as updateStrokeWidths; the
     * dash intervals are not rebuilt here.
     */
    public void setBrushWidth(int brushWidth) {
        this.brushWidth = brushWidth;
        penPaint.setStrokeWidth(brushWidth);

        if ((brushWidth >= 70) && (brushWidth <= 140)) {
            outerGlowPaint.setStrokeWidth((brushWidth / 5) + 50);
            glowPaint.setStrokeWidth((brushWidth / 5) + 10);
        }
        if (brushWidth < 70) {
            outerGlowPaint.setStrokeWidth((brushWidth / 5) + 20);
            glowPaint.setStrokeWidth((brushWidth / 5) + 5);
        }
        if (brushWidth > 140) {
            outerGlowPaint.setStrokeWidth((brushWidth / 5) + 80);
            glowPaint.setStrokeWidth((brushWidth / 5) + 20);
        }
        innerGlowPaint.setStrokeWidth(brushWidth / 5);

        dashedPaint.setStrokeWidth(brushWidth);
        eraserPaint.setStrokeWidth(brushWidth);
        outlinePaint.setStrokeWidth(brushWidth + 10);

        // With the sticker tool active, each width change decodes and scales all eight brush
        // images again.
        if (toolType == STICKERS_BRUSHES) {
            loadBrushBitmaps();
        }
        patternPaint.setStrokeWidth(brushWidth);
    }

    /**
     * Alpha and blur are reapplied because the blur radius depends on the tool, and the eraser
     * needs layerCanvas bound to the layer before its first draw.
     */
    public void setToolType(int toolType) {
        this.toolType = toolType;
        this.setBrushAlpha(brushAlpha);
        this.setBlurRadius(blurRadius);
        this.updateLayerCanvas();

    }

    /**
     * Builds eight brush images for brushIndex 1 to 24: each slot decodes a resource, makes a
     * mutable copy and scales it to a square of twice the brush width. If brushIndex matches no
     * case, brushBitmap keeps whatever it held before.
     */
    public void loadBrushBitmaps() {
        brushBitmaps = new ArrayList<Bitmap>();

        // Runs for slots 1 to 8, so brushBitmaps ends with eight entries.
        for (int i = 1; i < 9; i++) {

            if (i == 1) {

                if (brushIndex == 1)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s1_1);
                if (brushIndex == 2)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s2_1);
                if (brushIndex == 3)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s3_1);
                if (brushIndex == 4)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s4_1);
                if (brushIndex == 5)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s5_1);
                if (brushIndex == 6)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s6_1);
                if (brushIndex == 7)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s7_1);
                if (brushIndex == 8)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s8_1);
                if (brushIndex == 9)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s9_1);
                if (brushIndex == 10)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s10_1);
                if (brushIndex == 11)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s11_1);
                if (brushIndex == 12)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s12_1);
                if (brushIndex == 13)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s13_1);
                if (brushIndex == 14)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s14_1);
                if (brushIndex == 15)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s15_1);
                if (brushIndex == 16)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s16_1);
                if (brushIndex == 17)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s17_1);
                if (brushIndex == 18)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s18_1);
                if (brushIndex == 19)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s19_1);
                if (brushIndex == 20)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s20_1);
                if (brushIndex == 21)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s21_1);
                if (brushIndex == 22)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s22_1);
                if (brushIndex == 23)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s23_1);
                if (brushIndex == 24)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s24_1);
            }

            if (i == 2) {
                if (brushIndex == 1)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s1_2);
                if (brushIndex == 2)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s2_2);
                if (brushIndex == 3)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s3_2);
                if (brushIndex == 4)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s4_2);
                if (brushIndex == 5)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s5_2);
                if (brushIndex == 6)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s6_2);
                if (brushIndex == 7)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s7_2);
                if (brushIndex == 8)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s8_2);
                if (brushIndex == 9)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s9_2);
                if (brushIndex == 10)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s10_2);
                if (brushIndex == 11)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s11_2);
                if (brushIndex == 12)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s12_2);
                if (brushIndex == 13)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s13_2);
                if (brushIndex == 14)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s14_2);
                if (brushIndex == 15)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s15_2);
                if (brushIndex == 16)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s16_2);
                if (brushIndex == 17)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s17_2);
                if (brushIndex == 18)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s18_2);
                if (brushIndex == 19)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s19_2);
                if (brushIndex == 20)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s20_2);
                if (brushIndex == 21)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s21_2);
                if (brushIndex == 22)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s22_2);
                if (brushIndex == 23)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s23_2);
                if (brushIndex == 24)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s24_2);
            }

            if (i == 3) {
                if (brushIndex == 1)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s1_3);
                if (brushIndex == 2)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s2_3);
                if (brushIndex == 3)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s3_3);
                if (brushIndex == 4)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s4_3);
                if (brushIndex == 5)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s5_3);
                if (brushIndex == 6)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s6_3);
                if (brushIndex == 7)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s7_3);
                if (brushIndex == 8)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s8_3);
                if (brushIndex == 9)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s9_3);
                if (brushIndex == 10)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s10_3);
                if (brushIndex == 11)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s11_3);
                if (brushIndex == 12)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s12_3);
                if (brushIndex == 13)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s13_3);
                if (brushIndex == 14)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s14_3);
                if (brushIndex == 15)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s15_3);
                if (brushIndex == 16)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s16_3);
                if (brushIndex == 17)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s17_3);
                if (brushIndex == 18)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s18_3);
                if (brushIndex == 19)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s19_3);
                if (brushIndex == 20)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s20_3);
                if (brushIndex == 21)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s21_3);
                if (brushIndex == 22)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s22_3);
                if (brushIndex == 23)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s23_3);
                if (brushIndex == 24)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s24_3);
            }

            if (i == 4) {
                if (brushIndex == 1)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s1_4);
                if (brushIndex == 2)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s2_4);
                if (brushIndex == 3)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s3_4);
                if (brushIndex == 4)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s4_4);
                if (brushIndex == 5)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s5_4);
                if (brushIndex == 6)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s6_4);
                if (brushIndex == 7)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s7_4);
                if (brushIndex == 8)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s8_4);
                if (brushIndex == 9)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s9_4);
                if (brushIndex == 10)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s10_4);
                if (brushIndex == 11)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s11_4);
                if (brushIndex == 12)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s12_4);
                if (brushIndex == 13)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s13_4);
                if (brushIndex == 14)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s14_4);
                if (brushIndex == 15)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s15_4);
                if (brushIndex == 16)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s16_4);
                if (brushIndex == 17)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s17_4);
                if (brushIndex == 18)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s18_4);
                if (brushIndex == 19)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s19_4);
                if (brushIndex == 20)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s20_4);
                if (brushIndex == 21)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s21_4);
                if (brushIndex == 22)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s22_4);
                if (brushIndex == 23)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s23_4);
                if (brushIndex == 24)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s24_4);
            }

            if (i == 5) {
                // For brush indices 1, 7, 8, 10, 15, 18, 21 and 24 slots 5 to 8 reuse the
                // resources of slots 1 to 4, so those brushes cycle four images twice.
                if (brushIndex == 1)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s1_1);
                if (brushIndex == 2)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s2_5);
                if (brushIndex == 3)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s3_5);
                if (brushIndex == 4)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s4_5);
                if (brushIndex == 5)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s5_5);
                if (brushIndex == 6)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s6_5);
                if (brushIndex == 7)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s7_1);
                if (brushIndex == 8)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s8_1);
                if (brushIndex == 9)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s9_5);
                if (brushIndex == 10)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s10_1);
                if (brushIndex == 11)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s11_5);
                if (brushIndex == 12)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s12_5);
                if (brushIndex == 13)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s13_5);
                if (brushIndex == 14)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s14_5);
                if (brushIndex == 15)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s15_1);
                if (brushIndex == 16)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s16_5);
                if (brushIndex == 17)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s17_5);
                if (brushIndex == 18)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s18_1);
                if (brushIndex == 19)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s19_5);
                if (brushIndex == 20)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s20_5);
                if (brushIndex == 21)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s21_1);
                if (brushIndex == 22)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s22_5);
                if (brushIndex == 23)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s23_5);
                if (brushIndex == 24)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s24_1);
            }

            if (i == 6) {
                if (brushIndex == 1)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s1_2);
                if (brushIndex == 2)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s2_6);
                if (brushIndex == 3)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s3_6);
                if (brushIndex == 4)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s4_6);
                if (brushIndex == 5)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s5_6);
                if (brushIndex == 6)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s6_6);
                if (brushIndex == 7)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s7_2);
                if (brushIndex == 8)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s8_2);
                if (brushIndex == 9)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s9_6);
                if (brushIndex == 10)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s10_2);
                if (brushIndex == 11)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s11_6);
                if (brushIndex == 12)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s12_6);
                if (brushIndex == 13)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s13_6);
                if (brushIndex == 14)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s14_6);
                if (brushIndex == 15)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s15_2);
                if (brushIndex == 16)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s16_6);
                if (brushIndex == 17)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s17_6);
                if (brushIndex == 18)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s18_2);
                if (brushIndex == 19)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s19_6);
                if (brushIndex == 20)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s20_6);
                if (brushIndex == 21)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s21_2);
                if (brushIndex == 22)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s22_6);
                if (brushIndex == 23)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s23_6);
                if (brushIndex == 24)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s24_2);
            }

            if (i == 7) {
                if (brushIndex == 1)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s1_3);
                if (brushIndex == 2)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s2_7);
                if (brushIndex == 3)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s3_7);
                if (brushIndex == 4)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s4_7);
                if (brushIndex == 5)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s5_7);
                if (brushIndex == 6)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s6_7);
                if (brushIndex == 7)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s7_3);
                if (brushIndex == 8)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s8_3);
                if (brushIndex == 9)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s9_7);
                if (brushIndex == 10)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s10_3);
                if (brushIndex == 11)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s11_7);
                if (brushIndex == 12)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s12_7);
                if (brushIndex == 13)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s13_7);
                if (brushIndex == 14)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s14_7);
                if (brushIndex == 15)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s15_3);
                if (brushIndex == 16)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s16_7);
                if (brushIndex == 17)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s17_7);
                if (brushIndex == 18)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s18_3);
                if (brushIndex == 19)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s19_7);
                if (brushIndex == 20)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s20_7);
                if (brushIndex == 21)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s21_3);
                if (brushIndex == 22)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s22_7);
                if (brushIndex == 23)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s23_7);
                if (brushIndex == 24)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s24_3);
            }

            if (i == 8) {
                if (brushIndex == 1)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s1_4);
                if (brushIndex == 2)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s2_8);
                if (brushIndex == 3)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s3_8);
                if (brushIndex == 4)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s4_8);
                if (brushIndex == 5)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s5_8);
                if (brushIndex == 6)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s6_8);
                if (brushIndex == 7)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s7_4);
                if (brushIndex == 8)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s8_4);
                if (brushIndex == 9)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s9_8);
                if (brushIndex == 10)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s10_4);
                if (brushIndex == 11)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s11_8);
                if (brushIndex == 12)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s12_8);
                if (brushIndex == 13)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s13_8);
                if (brushIndex == 14)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s14_8);
                if (brushIndex == 15)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s15_4);
                if (brushIndex == 16)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s16_8);
                if (brushIndex == 17)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s17_8);
                if (brushIndex == 18)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s18_4);
                if (brushIndex == 19)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s19_8);
                if (brushIndex == 20)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s20_8);
                if (brushIndex == 21)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s21_4);
                if (brushIndex == 22)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s22_8);
                if (brushIndex == 23)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s23_8);
                if (brushIndex == 24)
                    brushBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.s24_4);
            }

            // A mutable ARGB_8888 copy is made before scaling.
            brushBitmap = brushBitmap.copy(Bitmap.Config.ARGB_8888, true);

            // A width of 0 is changed to 5 on the field itself, so the images become 10 px squares
            // and later strokes use width 5.
            if (brushWidth == 0) {
                brushWidth = 5;
            }

            // Width 20 gives 40 x 40 images, which the drawing code offsets by one width to center
            // on the touch point.
            brushBitmap = Bitmap.createScaledBitmap(brushBitmap, brushWidth * 2, brushWidth * 2, true);

            brushBitmaps.add(brushBitmap);
        }
    }

    /**
     * Only stores the index; the images change on the next loadBrushBitmaps.
     */
    public void setBrushIndex(int brushIndex) {
        this.brushIndex = brushIndex;
    }

    /**
     * Null before the first redrawLayer and after reset.
     */
    public Bitmap getLayerBitmap() {
        return layerBitmap;
    }

    /**
     * Runs when a second finger lands, before the host receives the circle scale.
     */
    public final void configureGesture() {
        // Allows zoom up to 4x with no overscroll, and an overzoom factor of 2 while pinching.
        gestureView.getController().getSettings().setMaxZoom(4.0f).setDoubleTapZoom(-1.0f).setPanEnabled(true).setZoomEnabled(true).setDoubleTapEnabled(false)
                .setOverscrollDistance(0.0f, 0.0f).setOverzoomFactor(2.0f);
    }



    /**
     * Decodes the resource, copies it as mutable ARGB_8888 and scales it to the base bitmap size
     * so the CLAMP shader covers the image; if a later step fails, patternBitmap keeps the result
     * of the last step that succeeded, unscaled if baseBitmap is null.
     */
    public void loadPattern1() {
        try {
            patternBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.pattern_1);
            patternBitmap = patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
            patternBitmap = Bitmap.createScaledBitmap(patternBitmap, baseBitmap.getWidth(), baseBitmap.getHeight(), true);
        } catch (Exception ignored) {
        }
        catch (OutOfMemoryError ignored){

        }

    }

    /**
     * Same three steps with the second pattern resource.
     */
    public void loadPattern2() {
        try {
            patternBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.pattern_2);
            patternBitmap = patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
            patternBitmap = Bitmap.createScaledBitmap(patternBitmap, baseBitmap.getWidth(), baseBitmap.getHeight(), true);
        }
        catch (Exception ignored) {
        }
        catch (OutOfMemoryError ignored){

        }
    }

    /**
     * Same three steps with the third pattern resource.
     */
    public void loadPattern3() {
        try {
            patternBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.pattern_3);
            patternBitmap = patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
            patternBitmap = Bitmap.createScaledBitmap(patternBitmap, baseBitmap.getWidth(), baseBitmap.getHeight(), true);
        }  catch (Exception ignored) {
        }
        catch (OutOfMemoryError ignored){

        }
    }

    /**
     * Draws in bitmap space: background, base bitmap, committed layer, live preview of the current
     * gesture, then the pointer circle; an exception skips the rest of the frame.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {

            // Translate then scale makes a bitmap point map to translate + zoomScale x point, the
            // inverse of the touch mapping; bitmap x 200 with translateX 40 and zoom 0.5 lands at
            // 140.
            canvas.translate(translateX, translateY);
            canvas.scale(zoomScale, zoomScale);



            super.onDraw(canvas);

            // Fills the whole clip, so the area around the fitted bitmap shows this colour.
            canvas.drawColor(0xfff7f7f7);
            if (baseBitmap != null) {
                canvas.drawBitmap(baseBitmap, 0, 0, null);

                if (layerBitmap != null) {
                    canvas.drawBitmap(layerBitmap, 0, 0, null);
                }

                // The preview shows only while one finger draws; the glow, outline and pattern
                // previews use the live paints as they are now.
                if (isDrawing && touchState == 1) {
                    if (toolType == PEN) {
                        canvas.drawPath(strokePath, penPaint);
                    }
                    if (toolType == DASHED_PEN) {
                        canvas.drawPath(strokePath, dashedPaint);
                    }
                    // Both branches draw into layerCanvas, so the eraser clears the layer bitmap
                    // directly and the change appears on the next frame.
                    if (toolType == ERASER) {
                        if (strokes.size() > 0) {
                            layerCanvas.drawPath(strokePath, eraserPaint);
                        } else {
                            layerCanvas.drawPath(strokePath, eraserPaint);
                        }
                    }
                    if (toolType == OUTLINED_PEN) {
                        canvas.drawPath(strokePath, outlinePaint);
                        canvas.drawPath(strokePath, penPaint);
                    }
                    if (toolType == 6) {
                        canvas.drawPath(strokePath, outerGlowPaint);
                        canvas.drawPath(strokePath, glowPaint);
                        canvas.drawPath(strokePath, innerGlowPaint);
                    }
                    if (toolType == PATTERN_BRUSH) {
                        // A new shader is built each frame from the current patternBitmap, so a
                        // newly loaded pattern shows at once.
                        patternPaint.setShader(
                                new BitmapShader(patternBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                        canvas.drawPath(strokePath, patternPaint);
                    }
                    if (toolType == STICKERS_BRUSHES) {
                        // Uses a local copy so the stored start index stays fixed between frames.
                        int stampIndex = this.stampIndex;

                        Iterator<Float> nextX = touchXs.iterator();
                        Iterator<Float> nextY = touchYs.iterator();

                        stampPaint.setAlpha(brushAlpha);

                        while (nextX.hasNext() && nextY.hasNext()) {

                            Float newX = nextX.next();
                            Float newY = nextY.next();
                            // Positions use the live brushWidth as the offset to center each
                            // image.
                            canvas.drawBitmap(brushBitmaps.get(stampIndex), newX - (brushWidth),newY - (brushWidth),stampPaint);

                            if (stampIndex < this.brushBitmaps.size() - 1) {
                                stampIndex++;
                            } else {
                                stampIndex = 0;
                            }

                        }
                    }
                }



            }

            if (isDrawing && touchState == 1) {
                // Drawn in bitmap coordinates, so the radius scales with zoom: radius 50 at zoom
                // 0.5 covers 25 screen pixels.
                canvas.drawCircle(viewX, viewY, pointerRadius, pointerPaint);
            }

        } catch (Exception ignored) {
        }

    }

    /**
     * Fits the base bitmap inside the view and centers it. A 2000 x 1000 bitmap in a 1000 x 1000
     * view gives scales 2 and 1, so zoomScale is 0.5, the shown size is 1000 x 500, translateX 0
     * and translateY 250.
     */
    @Override
    public void onSizeChanged(int w,int h,int oldw,int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // With no base bitmap the exception is caught and zoomScale and translation keep their
        // earlier values.
        try {
            int bitmapWidth = baseBitmap.getWidth();
            int bitmapHeight = baseBitmap.getHeight();
            float scaleWidth = (float)(bitmapWidth*1.0)/this.getWidth();
            float scaleHeight = (float)(bitmapHeight*1.0)/this.getHeight();

            float showX = 0;
            float showY = 0;
            // The larger ratio limits the fit, so the bitmap fills the view along that axis.
            if(scaleWidth>scaleHeight)
            {
                zoomScale = 1/scaleWidth;
                showX = this.getWidth();
                // Truncated to whole pixels before centering.
                showY = (int)(bitmapHeight*zoomScale);
            }
            else
            {
                zoomScale = 1/scaleHeight;
                showX = (int)(bitmapWidth*zoomScale);
                showY = this.getHeight();
            }

            // Half the unused space on each axis centers the bitmap.
            translateX = (this.getWidth()-showX)/2;
            translateY = (this.getHeight()-showY)/2;

            doodleHost.updateCursor(translateX, translateY, zoomScale, screenWidth, screenHeight);

            invalidate();

        } catch (Exception ignored) {
            
        }
    }

    /**
     * Same three steps with the fourth pattern resource.
     */
    public void loadPattern4() {
        try {
            patternBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.pattern_4);
            patternBitmap = patternBitmap.copy(Bitmap.Config.ARGB_8888, true);

            patternBitmap = Bitmap.createScaledBitmap(patternBitmap, baseBitmap.getWidth(), baseBitmap.getHeight(), true);

        }  catch (Exception ignored) {
        }
        catch (OutOfMemoryError ignored){

        }
    }

    /**
     * Same three steps with the fifth pattern resource.
     */
    public void loadPattern5() {
        try {
            patternBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.pattern_5);
            patternBitmap = patternBitmap.copy(Bitmap.Config.ARGB_8888, true);

            patternBitmap = Bitmap.createScaledBitmap(patternBitmap, baseBitmap.getWidth(), baseBitmap.getHeight(), true);
        }  catch (Exception ignored) {
        }
        catch (OutOfMemoryError ignored){

        }
    }

    /**
     * Same three steps with the sixth pattern resource.
     */
    public void loadPattern6() {
        try {
            patternBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.pattern_6);
            patternBitmap = patternBitmap.copy(Bitmap.Config.ARGB_8888, true);

            patternBitmap = Bitmap.createScaledBitmap(patternBitmap, baseBitmap.getWidth(), baseBitmap.getHeight(), true);
        }  catch (Exception ignored) {
        }
        catch (OutOfMemoryError ignored){

        }
    }

    /**
     * Same three steps with the seventh pattern resource.
     */
    public void loadPattern7() {
        try {
            patternBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.pattern_7);
            patternBitmap = patternBitmap.copy(Bitmap.Config.ARGB_8888, true);

            patternBitmap = Bitmap.createScaledBitmap(patternBitmap, baseBitmap.getWidth(), baseBitmap.getHeight(), true);
        }  catch (Exception ignored) {
        }
        catch (OutOfMemoryError ignored){

        }
    }

    /**
     * Must be called before any touch or layout event, since those handlers call the host.
     */
    public void setDoodleHost(DoodleHost doodleHost) {
        this.doodleHost = doodleHost;
    }

    /**
     * Must be set before the first touch, since ACTION_DOWN reads the controller's zoom.
     */
    public void setPaintGestureView(GestureFrameLayout gestureView) {
        this.gestureView = gestureView;
    }


    /**
     * Same three steps with the eighth pattern resource.
     */
    public void loadPattern8() {
        try {
            patternBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.pattern_8);
            patternBitmap = patternBitmap.copy(Bitmap.Config.ARGB_8888, true);

            patternBitmap = Bitmap.createScaledBitmap(patternBitmap, baseBitmap.getWidth(), baseBitmap.getHeight(), true);
        } catch (Exception ignored) {
        }
        catch (OutOfMemoryError ignored){

        }
    }

    /**
     * Same three steps with the ninth pattern resource.
     */
    public void loadPattern9() {

        try {
            patternBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.pattern_9);
            patternBitmap = patternBitmap.copy(Bitmap.Config.ARGB_8888, true);

            patternBitmap = Bitmap.createScaledBitmap(patternBitmap, baseBitmap.getWidth(), baseBitmap.getHeight(), true);
        }  catch (Exception ignored) {
        }
        catch (OutOfMemoryError ignored){

        }
    }


    /**
     * Returns to the pen and drops the layer, the current path, the brush images and both stroke
     * lists; baseBitmap, patternBitmap and peakStrokeCount are left as they are.
     */
    public void reset() {

        toolType = PEN;

        layerBitmap = null;

        strokePath.reset();

        brushBitmaps.clear();
        strokes.clear();
        undoneStrokes.clear();
    }

    /**
     * A radius of 0 hides the circle; ACTION_DOWN restores it.
     */
    public void hidePointer() {

        pointerRadius = 0;
        invalidate();
    }



    /**
     * Does not invalidate, so the circle reappears on the next redraw.
     */
    public void showPointer() {
        pointerRadius = defaultPointerRadius;
    }

    /**
     * Stores a mutable copy with the source's config; null is ignored, and a failed copy leaves
     * the previous base bitmap in place. Size changes are not recomputed here; onSizeChanged does
     * that on the next layout.
     */
    public void setBaseBitmap(Bitmap baseBitmap) {
        if (baseBitmap != null) {
            try {
                this.baseBitmap = baseBitmap.copy(baseBitmap.getConfig(), true);
            } catch (Exception ignored) {
            }
            catch (OutOfMemoryError ignored){

            }
        }
    }

}
