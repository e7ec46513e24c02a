/*
 * Shows a colour-by-number picture parsed from SVG-like XML and lets the user fill its regions by
 * tapping. setupView prepares paints and lists and starts a background thread; that thread's
 * parseSvg builds MapRegion and PathShape lists, posts parseColorJson to apply saved progress, and
 * then a relayout follows. onMeasure derives scaleRatio from the content width. Taps come back
 * from ZoomGestureHandler through touchListener and are mapped to picture coordinates for
 * fillRegionAt, which moves hit regions from regions into completedRegions, reports progress to
 * the ColorListener and saves it with ColorStorage. onDraw picks one of four modes (finished,
 * zoom-to-selection, reset or normal), and every mode draws through drawRegions, with all state
 * shared through public fields and flags.
 */
package com.talriren.color.paint.number.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.PathParser;
import androidx.core.view.ViewCompat;

import com.talriren.color.paint.number.activity.PaintActivity;
import com.talriren.color.paint.number.R;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.BitmapUtil;
import unnamed.ColorStorage;
import unnamed.IdUtils;
import unnamed.JsonUtil;
import unnamed.MapRegion;
import unnamed.PathShape;
import unnamed.Ripple;
import unnamed.ZoomGestureHandler;

/**
 * Its public fields are written by parseSvg on the loader thread and by touch and draw code on the
 * UI thread.
 */
public class PaintSvgView extends AppCompatImageView {
    public ZoomGestureHandler zoomHelper;
    public Context context;
    public String title = "";
    /**
     * Vertical offset from setupView; a fifth of it shifts the picture down in drawRegions, is
     * added to the zoom target in onDraw and is subtracted again in onSingleTap.
     */
    public float topOffset;
    public String selectedColor = "";

    /**
     * regions holds the regions still to be filled, while originalRegions feeds the number labels
     * in drawRegions.
     */
    public List<MapRegion> regions;
    public List<MapRegion> originalRegions;

    public InputStream svgStream;
    public PorterDuffXfermode srcInXfermode;

    public Paint regionPaint;
    public Paint strokePaint;
    public Paint borderPaint;
    public Paint fillPaint;
    public ArrayList<Ripple> ripples;
    public Canvas bitmapCanvas;
    public Bitmap paintBitmap;
    public BitmapShader bitmapShader;
    /**
     * Regions filled by a tap or restored from saved ids; drawRegions paints them filled, after
     * the unfilled ones.
     */
    public List<MapRegion> completedRegions;
    public List<PathShape> decorations;
    public List<String> colorIds;
    public List<String> colorKeys;
    /**
     * Number of filled regions per colour id, saved together with filledIds by ColorStorage and
     * read back in parseColorJson.
     */
    public HashMap<String, Integer> colorCounts;
    public List<String> filledIds;

    /**
     * scaling, isResetting and finished select the onDraw mode; finished is checked first, then
     * scaling, then isResetting.
     */
    public boolean scaling;
    public boolean hasSelection;
    public boolean numbersVisible = true;
    public boolean hideSelected;
    public boolean touchLocked;
    public boolean allRegionsFilled;
    public boolean isColoring;
    public boolean finished;
    public boolean isResetting;
    /**
     * Set by setScaling and setResetMode so that the first frame in that mode resets the zoom
     * matrix to identity.
     */
    public boolean matrixResetPending;

    /**
     * Union of the bounds of all numbered paths, set at the end of parseSvg; while it is null,
     * onMeasure leaves scaleRatio unchanged.
     */
    public RectF contentBounds;
    public RectF tempBounds = new RectF();
    /**
     * Last region filled by a tap; the unfilled pass of drawRegions skips it.
     */
    public MapRegion touchedRegion;
    public Thread loaderThread;
    public ColorListener colorListener;

    public Bitmap patternBitmap;

    public Map<String, Integer> colorIndex;
    /**
     * Turns on anti-aliasing and bitmap filtering for everything drawRegions draws.
     */
    public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Handler handler = new Handler();

    /**
     * Rounds a 0 to 1 fraction to a whole percent, for example 0.25 to "25%".
     */
    public DecimalFormat percentFormat = new DecimalFormat("0%");
    public List<MapRegion> selectedRegions;
    /**
     * fillPath, fillColor, the circle centre, pathDiagonal and animatedFraction describe the
     * running fill animation: a circle of radius pathDiagonal times animatedFraction, clipped to
     * fillPath.
     */
    public Path fillPath;
    public String fillColor;
    public float circleCenterX, circleCenterY;
    public float animatedFraction;
    public float pathDiagonal;
    /**
     * Runs from 0 to 1 and is restarted by startFillAnimation on each tap that fills a region.
     */
    public ValueAnimator fillAnimator = ValueAnimator.ofFloat(0f, 1f);

    public PaintSvgView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        // Gestures go to the zoom handler, which reports drag permission and taps back through
        // touchListener; the scale is held between 1 and 10.
        zoomHelper = new ZoomGestureHandler(ctx, this, touchListener);
        zoomHelper.setMaxScale(10);
        zoomHelper.setMinScale(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Keeps parent views, such as scroll containers, from intercepting the gesture, so pans
        // and pinches stay with this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Enters the zoom-to-selection mode of onDraw; the pending flag makes its first frame reset
     * the matrix before zooming in.
     */
    public void setScaling(boolean scale) {
        scaling = scale;
        matrixResetPending = true;
        invalidate();
    }

    /**
     * Setting canDrag to false makes the next drawRegions hide the reset button of the activity.
     */
    public void setResetMode(boolean reset) {
        isResetting = reset;
        matrixResetPending = true;
        canDrag = false;
        invalidate();
    }

    public void setFinished(boolean done) {
        finished = done;
        invalidate();
    }

    public void setOnColorListner(ColorListener listener) {
        colorListener = listener;
    }

    /**
     * Rebuilds selectedRegions from the regions still unfilled and returns how many there are, for
     * example 3 when three unfilled regions have this colour. Before setupView the lists are null,
     * so the exception is caught and 0 is returned.
     */
    public int selectColor(String color) {
        try {
            selectedColor = color;

            if (!selectedRegions.isEmpty())
                selectedRegions.clear();

            for (int i = 0; i < regions.size(); i++) {
                MapRegion region = regions.get(i);
                if (region.getColorId().equals(selectedColor))
                    selectedRegions.add(region);
            }

            int count = selectedRegions.size();
            hasSelection = true;
            invalidate();
            return count;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Must run before the view can draw or take taps, because it creates the paints and lists that
     * onDraw and fillRegionAt use.
     */
    public void setupView(final Context ctx, final InputStream stream, String color, boolean locked, int top) {
        context = ctx;
        selectedColor = color;
        touchLocked = locked;
        srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        svgStream = stream;
        topOffset = top;

        regionPaint = new Paint();
        regionPaint.setAntiAlias(true);
        regionPaint.setDither(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);

        regions = new ArrayList<>();
        originalRegions = new ArrayList<>();
        decorations = new ArrayList<>();
        colorIds = new ArrayList<>();
        colorKeys = new ArrayList<>();
        selectedRegions = new ArrayList<>();
        completedRegions = new ArrayList<>();
        filledIds = new ArrayList<>();
        colorCounts = new HashMap<>();
        colorIndex = new HashMap<>();

        // Only the first call starts a parse; later calls re-create the lists, but loaderThread is
        // already set, so nothing refills them.
        if (loaderThread == null) {
            loaderThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Parses off the UI thread; the posted requestLayout then lets onMeasure
                    // compute scaleRatio from the new contentBounds, and invalidate redraws.
                    parseSvgStream(PaintSvgView.this, stream);

                    new Handler(Looper.getMainLooper())
                            .post(() -> refresh());
                }

                private void refresh() {
                    PaintSvgView.this.requestLayout();
                    PaintSvgView.this.invalidate();
                }
            });
            loaderThread.start();
        }

        ripples = new ArrayList<>();
        fillPaint = new Paint();
        strokePaint = new Paint();
    }

    /**
     * Posted by fillRegionAt 150 ms after the last region is filled.
     */
    private void notifyColoringDone() {
        colorListener.onColoringDone();
    }

    /**
     * Stores the animator's current 0 to 1 value, which drawRegions uses as the growing fraction
     * of the fill circle's radius.
     */
    private void onAnimationUpdate(ValueAnimator animator) {
        animatedFraction = (float) animator.getAnimatedValue();
        postInvalidate();
    }

    /**
     * Takes both given sizes as exact whatever their mode, and sets scaleRatio so the content
     * width fills the view width. Example: a view 1080 px wide and content 540 units wide give
     * scaleRatio 2.0.
     */
    @Override
    public void onMeasure(int w, int h) {
        int newW = MeasureSpec.getSize(w);
        int newH = MeasureSpec.getSize(h);

        if (contentBounds != null) {
            float scaleFactor = (float) ((double) newW / contentBounds.width());
            scaleRatio = scaleFactor;
        }

        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(newW, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(newH, MeasureSpec.EXACTLY)
        );
    }

    /**
     * Every frame starts with white and the image view's own drawing, then draws in exactly one
     * mode; any exception ends the frame without being reported.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            canvas.drawColor(Color.WHITE);
            super.onDraw(canvas);

            // In the finished state, numbers are forced on and the hint pattern off, and the
            // listener hears paused or resumed on every redraw this branch handles.
            if (finished) {
                numbersVisible = true;
                hideSelected = true;

                if (!allRegionsFilled && isColoring) {
                    zoomHelper.applyToCanvas(canvas, true);
                    drawRegions(canvas);
                    colorListener.onColoringPaused();
                } else if (allRegionsFilled && isColoring) {
                    zoomHelper.applyToCanvas(canvas, true);
                    drawRegions(canvas);
                } else {
                    zoomHelper.applyToCanvas(canvas, true);
                    drawRegions(canvas);
                    colorListener.onColoringResumed();
                }

            } else if (scaling) {
                // First frame after setScaling: the zoom matrix is reset to identity and the view
                // redrawn, so zooming starts from scale 1.
                if (matrixResetPending) {
                    Matrix resetMatrix = zoomHelper.getMatrix();
                    resetMatrix.reset();
                    canvas.concat(resetMatrix);
                    matrixResetPending = false;
                    invalidate();
                } else {
                    if (selectedRegions != null && selectedRegions.size() > 0) {
                        // The zoom centre is the first unfilled region of the selected colour,
                        // mapped to view coordinates the way drawRegions maps the picture:
                        // multiplied by scaleRatio, then shifted down by topOffset / 5.
                        float targetX = selectedRegions.get(0).getCenterX() * scaleRatio;
                        float targetY = selectedRegions.get(0).getCenterY() * scaleRatio
                                + topOffset / 5.0f;

                        Matrix zoomMatrix = zoomHelper.getMatrix();
                        // Each frame scales the matrix by 1.5 about that centre while the handler
                        // reports a scale of at most 10, or by 0.97 above it, and keeps
                        // invalidating until the check below fails.
                        float scaleIncrement = zoomHelper.getCurrentScale() <= 10.0f ? 1.5f : 0.97f;
                        zoomMatrix.postScale(scaleIncrement, scaleIncrement, targetX, targetY);
                        canvas.concat(zoomMatrix);

                        float currentZoom = zoomHelper.getCurrentScale();
                        drawRegions(canvas);

                        boolean canContinueZooming = (scaleIncrement > 1 && currentZoom < 10.0f) ||
                                (scaleIncrement < 1 && currentZoom > 10.0f);

                        if (canContinueZooming) {
                            invalidate();
                        } else {
                            canvas.concat(zoomMatrix);
                            scaling = false;
                        }
                    } else {
                        // No region of the selected colour is left to zoom to.
                        scaling = false;
                        invalidate();
                    }
                }
            } else if (isResetting) {
                // One-shot reset: restores identity and min scale 1, draws once, then returns to
                // normal drawing.
                if (matrixResetPending) {
                    zoomHelper.setMinScale(1);
                    Matrix resetMatrix = zoomHelper.getMatrix();
                    resetMatrix.reset();
                    canvas.concat(resetMatrix);
                    matrixResetPending = false;
                    drawRegions(canvas);
                    isResetting = false;
                    invalidate();
                }
            } else {
                // Normal mode: the handler's pan and zoom are applied, then the regions are drawn
                // and, for pictures with numbered paths, the tap ripples.
                zoomHelper.applyToCanvas(canvas, false);
                drawRegions(canvas);

                if (isColoredSvg) {
                    // The ripple layer is a view-sized bitmap created once and reused; fillPaint
                    // draws it through a BitmapShader, so a single drawPaint puts it on screen.
                    if (paintBitmap == null || paintBitmap.isRecycled()) {
                        paintBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                                Bitmap.Config.ARGB_8888);
                        bitmapCanvas = new Canvas(paintBitmap);

                        bitmapShader = new BitmapShader(paintBitmap,
                                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        fillPaint.setShader(bitmapShader);
                        fillPaint.setDither(false);
                    }

                    bitmapCanvas.save();
                    bitmapCanvas.scale(scaleRatio, scaleRatio, touchX, touchY);
                    // Clears the whole bitmap, so each frame shows only the current state of the
                    // ripples.
                    bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    bitmapCanvas.restore();

                    // Walks backwards so that remove(i) cannot shift an unvisited ripple into an
                    // index already passed.
                    for (int i = ripples.size() - 1; i >= 0; i--) {
                        Ripple circle = ripples.get(i);
                        circle.draw(bitmapCanvas, strokePaint);

                        if (circle.isFinished()) {
                            ripples.remove(i);
                        }
                    }

                    canvas.drawPaint(fillPaint);
                    // Keeps requesting animation frames until every ripple has finished and been
                    // removed.
                    if (!ripples.isEmpty()) {
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws in layers: unfilled regions, the hint pattern over the selected ones, the numbers, the
     * filled regions, the running fill animation and the decorations last. Everything is in
     * picture coordinates after a shift of topOffset / 5 and a scale of scaleRatio, and the
     * save/restore pair keeps that transform off the caller's canvas.
     */
    public final void drawRegions(Canvas canvas) {
        try {
            canvas.setDrawFilter(drawFilter);
            canvas.save();

            if (regions != null) {
                canvas.translate(0, topOffset / 5.0f);
                canvas.scale(scaleRatio, scaleRatio);

                if (regions != null && !regions.isEmpty()) {
                    for (int i = 0; i < regions.size(); i++) {
                        MapRegion region = regions.get(i);
                        // touchedRegion is skipped here; after a tap it sits in completedRegions
                        // and is drawn filled further down.
                        if (region != touchedRegion && !completedRegions.contains(region))
                            region.draw(canvas, regionPaint, false);
                    }
                }

                // hideSelected is set in the finished state, which takes the pattern off the
                // picture.
                if (selectedRegions != null && !hideSelected) {
                    for (int i = 0; i < selectedRegions.size(); i++) {
                        selectedRegions.get(i).drawPattern(canvas, regionPaint, patternBitmap);
                    }
                }

                if (colorKeys != null) {
                    if (numbersVisible) {
                        // Each region in originalRegions is labelled with the 1-based position of
                        // its colour in colorKeys; for example, a region of the second key shows
                        // 2.
                        for (int i = 0; i < originalRegions.size(); i++) {
                            MapRegion region = originalRegions.get(i);
                            String regionColor = region.getColorId();

                            for (int j = 0; j < colorKeys.size(); j++) {
                                String targetColor = colorKeys.get(j);
                                if (regionColor.equals(targetColor)) {
                                    region.setZoom(zoomHelper.getCurrentScale());
                                    region.drawNumber(canvas, regionPaint, String.valueOf(j + 1), targetColor);
                                }
                            }
                        }
                    }

                    // canDrag stays null until the zoom handler first reports drag
                    // permission, so the reset button is not touched until then.
                    if (activity != null && canDrag != null) {
                        if (canDrag)
                            activity.showResetButton();
                        else
                            activity.hideResetButton();
                    }
                }

                if (completedRegions != null) {
                    for (int i = 0; i < completedRegions.size(); i++) {
                        if (isColoring) {
                            completedRegions.get(i).draw(canvas, regionPaint, true);
                        } else {
                            completedRegions.get(i).draw(canvas, regionPaint, true);
                        }
                    }
                }

                if (fillPath != null) {
                    // An offscreen layer lets SRC_IN keep the circle only where the grey path was
                    // just drawn, so the fill colour spreads inside the region's outline.
                    int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                            Canvas.ALL_SAVE_FLAG);
                    regionPaint.setColor(0xFFBFBFBF);
                    canvas.drawPath(fillPath, regionPaint);
                    regionPaint.setXfermode(srcInXfermode);
                    regionPaint.setColor(Color.parseColor(fillColor));
                    // The radius grows from 0 to pathDiagonal, the diagonal of the path's bounds,
                    // so at fraction 1 the circle covers those bounds from any tap point inside
                    // them.
                    canvas.drawCircle(circleCenterX, circleCenterY, pathDiagonal * animatedFraction, regionPaint);
                    // Resetting the xfermode matters because regionPaint is shared by every other
                    // draw call.
                    regionPaint.setXfermode(null);
                    canvas.restoreToCount(saveCount);
                }
            } else {
                canvas.translate(0, topOffset / 5.0f);
                canvas.scale(scaleRatio, scaleRatio);

                if (originalRegions != null) {
                    for (int i = 0; i < originalRegions.size(); i++) {
                        MapRegion region = originalRegions.get(i);
                        if (region != touchedRegion)
                            region.draw(canvas, regionPaint, false);
                    }
                }
            }

            // Decorations, the paths without a number, are drawn last and sit on top of all
            // regions.
            if (decorations != null) {
                for (PathShape shape : decorations) {
                    shape.draw(canvas, regionPaint);
                }
            }

            canvas.restore();
        } catch (Exception e) {
        }
    }

    /**
     * Callbacks to the host: onColorCounted and onProgressChanged after each filled region,
     * onColoringDone 150 ms after the last one, and onColoringPaused or onColoringResumed from the
     * finished branch of onDraw.
     */
    public interface ColorListener {
        void onColorCounted(String colorId, int count);

        void onColoringDone();

        void onColoringResumed();

        void onColoringPaused();

        void onProgressChanged(String percentage);
    }

    /**
     * fillRegionAt sets touchHit when a tap fills a region, and onSingleTap clears it after adding
     * a ripple; isColoredSvg becomes true once parseSvg meets a numbered path.
     */
    public Boolean canDrag, touchHit = false, isColoredSvg = false;
    /**
     * Cast during construction, so the view must be created with a PaintActivity as its context;
     * any other context throws ClassCastException.
     */
    public PaintActivity activity = (PaintActivity) getContext();

    public ZoomGestureHandler.ZoomListener touchListener = new ZoomGestureHandler.ZoomListener() {
        @Override
        public void onDragAllowed(boolean allowed) {
            canDrag = allowed;
        }

        @Override
        public void onSingleTap(float x, float y) {
            // Undoes the shift and scale of drawRegions to get picture coordinates. Example: with
            // scaleRatio 2 and topOffset 100, a tap at (200, 420) becomes (100, 200).
            fillRegionAt(x / scaleRatio, (y - topOffset / 5.0f) / scaleRatio);

            if (touchHit) {
                // Ripples stay in view coordinates, since they are drawn on the view-sized ripple
                // bitmap.
                ripples.add(new Ripple(x, y));
                touchX = x;
                touchY = y;
                ViewCompat.postInvalidateOnAnimation(PaintSvgView.this);
                touchHit = false;
            }
        }

        @Override
        public void onZoomAllowed(boolean allowed) {
            // Empty
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While touchLocked is set, gestures bypass the zoom handler, so there is no panning,
        // zooming or filling.
        if (!touchLocked) {
            return zoomHelper.onTouch(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Expects picture coordinates. Every region of the selected colour that passes hitTest is
     * filled: it moves from regions to completedRegions and leaves selectedRegions, its id and
     * colour count are recorded, progress is reported and everything is saved. The loop does not
     * stop at the first hit, so one tap can fill several such regions.
     */
    public final void fillRegionAt(float x, float y) {
        if (regions == null)
            return;

        MapRegion touchedRegionLocal = null;

        try {
            for (int i = 0; i < regions.size(); i++) {
                MapRegion region = regions.get(i);
                String regionColorId = region.getColorId();
                boolean hit = region.hitTest(x, y, regionColorId, selectedColor);

                if (hit && regionColorId.equals(selectedColor)) {
                    touchHit = true;
                    isColoring = true;

                    fillPath = region.getPath();
                    fillColor = region.getColorId();

                    setFillCenter(fillPath, x, y);
                    startFillAnimation();

                    String regionId = region.getId();
                    filledIds.add(regionId);

                    // Counts filled regions per colour; the first fill of a colour stores 1.
                    if (colorCounts.get(regionColorId) != null) {
                        colorCounts.put(regionColorId, colorCounts.get(regionColorId) + 1);
                        colorListener.onColorCounted(selectedColor,
                                colorCounts.get(regionColorId) + 1);
                    } else {
                        colorCounts.put(regionColorId, 1);
                        colorListener.onColorCounted(selectedColor, 1);
                    }

                    touchedRegionLocal = region;
                    completedRegions.add(region);

                    if (selectedRegions != null && completedRegions != null &&
                            completedRegions.size() >= 1) {
                        selectedRegions.remove(completedRegions.get(completedRegions.size() - 1));
                    }

                    regions.removeAll(completedRegions);
                    // The next region has moved into this index, so it is checked next.
                    i--;

                    // Fraction filled out of all regions, still open plus already filled. Example:
                    // 1 of 4 filled gives 0.25, shown as "25%".
                    float percentageComplete = (float) completedRegions.size() /
                            (regions.size() + completedRegions.size());
                    String formattedPercentage = percentFormat.format(percentageComplete);

                    // Rounding can reach 100% early: 999 of 1000 gives 0.999, formatted as "100%",
                    // so "99%" is sent until no region is left.
                    if (formattedPercentage.equals("100%")) {
                        if (regions.isEmpty()) {
                            colorListener.onProgressChanged(formattedPercentage);
                        } else {
                            colorListener.onProgressChanged("99%");
                        }
                    } else {
                        colorListener.onProgressChanged(formattedPercentage);
                    }

                    // With nothing left, the finished state is set at once while the done callback
                    // waits 150 ms, and the saved progress is flagged complete.
                    if (regions.isEmpty()) {
                        allRegionsFilled = true;
                        finished = true;
                        handler.postDelayed(() -> notifyColoringDone(), 150);
                        ColorStorage.save(filledIds, colorCounts, title, true, context);
                    } else {
                        ColorStorage.save(filledIds, colorCounts, title, false, context);
                    }
                }
            }
        } catch (Exception e) {
        }

        // touchedRegion and the redraw change only when this tap filled something.
        if (touchedRegionLocal != null) {
            touchedRegion = touchedRegionLocal;
            invalidate();
        }
    }

    /**
     * Restores saved progress for title: selects regions of the selected colour, reads the filled
     * ids and per-colour counts from the saved JSON, then moves the regions with saved ids from
     * regions into completedRegions. It runs on the UI thread after parseSvg and needs the title
     * and regions that parseSvg set.
     */
    public final void parseColorJson() {
        String json = ColorStorage.load(title, context);

        for (int i = 0; i < regions.size(); i++) {
            MapRegion region = regions.get(i);
            String regionColorId = region.getColorId();
            if (regionColorId.equals(selectedColor))
                selectedRegions.add(region);
        }

        // Expected shape: idArray holds objects with "id", and colorArray holds objects with
        // "colorId" and "colorNum"; an entry missing a field is skipped by its own catch.
        JSONArray idArray = JsonUtil.getArray(json, "idArray", new JSONArray());
        for (int i = 0; i < idArray.length(); i++) {
            try {
                String id = idArray.getJSONObject(i).getString("id");
                filledIds.add(id);
            } catch (JSONException e) {
            }
        }

        JSONArray colorArray = JsonUtil.getArray(json, "colorArray", new JSONArray());
        for (int i = 0; i < colorArray.length(); i++) {
            try {
                String colorId = colorArray.getJSONObject(i).getString("colorId");
                // Four-character ids are padded the same way parseSvg pads them, so saved ids and
                // parsed ids compare equal.
                if (colorId.length() == 4) {
                    String lastChar = colorId.substring(colorId.length() - 1);
                    colorId = colorId + lastChar + lastChar + lastChar;
                }

                String colorNumber = colorArray.getJSONObject(i).getString("colorNum");
                colorCounts.put(colorId, Integer.valueOf(colorNumber));
            } catch (JSONException e) {
            }
        }

        // Compares every saved id with every remaining region; a saved id with no matching region
        // is ignored.
        for (int i = 0; i < filledIds.size(); i++) {
            String fillId = filledIds.get(i);
            for (int j = 0; j < regions.size(); j++) {
                MapRegion region = regions.get(j);
                if (region.getId().equals(fillId)) {
                    completedRegions.add(region);
                }
            }
        }

        regions.removeAll(completedRegions);
    }

    /**
     * Centres the fill circle on the tap and sets pathDiagonal from the path's bounds. Example:
     * bounds 30 wide and 40 high give a diagonal of 50.
     */
    public final void setFillCenter(Path path, float x, float y) {
        circleCenterX = x;
        circleCenterY = y;

        tempBounds.setEmpty();
        path.computeBounds(tempBounds, true);

        float width = tempBounds.right - tempBounds.left;
        float height = tempBounds.bottom - tempBounds.top;

        pathDiagonal = (float) Math.sqrt(width * width + height * height);
    }

    public void startFillAnimation() {
        // Cancelling first means a quick second tap restarts the growth from 0 for the new region.
        fillAnimator.cancel();
        fillAnimator.setDuration(300);
        fillAnimator.addUpdateListener(animation -> onAnimationUpdate(animation));
        fillAnimator.start();
    }

    /**
     * Last tap position in view coordinates, stored with each new ripple and used as the pivot of
     * the ripple bitmap's scale.
     */
    public float touchX, touchY;
    /**
     * View width per unit of picture width; it stays 1 until onMeasure sees contentBounds.
     */
    public float scaleRatio = 1;

    public static void parseSvgStream(PaintSvgView svgView, InputStream stream) {
        svgView.parseSvg(stream);
    }

    /**
     * Reads the XML with a pull parser. A path element with exactly three attributes becomes a
     * numbered MapRegion, any other path becomes a PathShape decoration, and a title element sets
     * the title used to load and save progress. Results are built in locals and assigned to fields
     * only after the whole document is read, so a failure part-way leaves the fields unchanged.
     */
    public final void parseSvg(InputStream stream) {
        try {
            // Rewinds the stream in case it was read before; a stream without reset support
            // throws, the exception is ignored, and parsing starts wherever the stream stands.
            stream.reset();
        } catch (Exception e) {
        }

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);

            XmlPullParser parser = factory.newPullParser();
            parser.setInput(stream, "UTF-8");

            String title = "";
            List<MapRegion> pathRegions = new ArrayList<>();
            List<PathShape> decorations = new ArrayList<>();
            List<String> colorIdList = new ArrayList<>();

            RectF contentBounds = null;
            float minX = -1, minY = -1, maxX = -1, maxY = -1;

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();

                    if (tagName.equals("title")) {
                        title = parser.nextText();
                    }

                    if (tagName.equals("path")) {
                        // If there are 3 attributes an image will have color ID
                        if (parser.getAttributeCount() == 3) {
                            isColoredSvg = Boolean.TRUE;
                            // Attributes are read by position: 0 holds the colour id as its second
                            // space-separated token, 1 holds the path data and 2 holds the number
                            // label data.
                            String colorIdRaw = parser.getAttributeValue(0);
                            String colorIdClean = colorIdRaw.split(" ")[1];

                            // A four-character id such as "abcd" becomes "abcdddd" by appending
                            // its last character three times.
                            if (colorIdClean.length() == 4) {
                                String lastChar = colorIdClean.substring(colorIdClean.length() - 1);
                                colorIdClean = colorIdClean + lastChar + lastChar + lastChar;
                            }

                            colorIdList.add(colorIdClean);

                            String pathData = parser.getAttributeValue(1);
                            String colorData = parser.getAttributeValue(2);

                            // Attribute 2 is split on underscores into number x, number y and the
                            // number itself; for example, "120_45_3" gives position ("120", "45")
                            // and number 3. With fewer than three parts the split throws, and the
                            // whole parse ends.
                            String[] colorParts = colorData.split("_");
                            String posX = colorParts[0];
                            String posY = colorParts[1];
                            String numberStr = colorParts[2];

                            Path path = PathParser.createPathFromPathData(pathData);
                            MapRegion region = new MapRegion(path);
                            region.setColorId(colorIdClean);
                            region.setNumberPosition(posX, posY);
                            region.setNumber(Integer.parseInt(numberStr));
                            region.setDataTag(colorData);

                            RectF bounds = new RectF();
                            path.computeBounds(bounds, true);

                            // -1 marks a bound not yet set; the first numbered path seeds all
                            // four, and later paths widen them.
                            if (minX == -1)
                                minX = bounds.left;
                            else
                                minX = Math.min(minX, bounds.left);

                            if (maxX == -1)
                                maxX = bounds.right;
                            else
                                maxX = Math.max(maxX, bounds.right);

                            if (minY == -1)
                                minY = bounds.top;
                            else
                                minY = Math.min(minY, bounds.top);

                            if (maxY == -1)
                                maxY = bounds.bottom;
                            else
                                maxY = Math.max(maxY, bounds.bottom);

                            pathRegions.add(region);
                        } else {
                            // A decoration keeps only its colour token as a label and adds nothing
                            // to the content bounds.
                            String colorIdRaw = parser.getAttributeValue(0);
                            String colorIdClean = colorIdRaw.split(" ")[1];
                            String pathData = parser.getAttributeValue(1);
                            Path path = PathParser.createPathFromPathData(pathData);
                            PathShape shape = new PathShape(path);
                            shape.setLabel(colorIdClean);
                            decorations.add(shape);
                        }
                    }
                }
                eventType = parser.next();
            }

            this.title = title;
            // regions and originalRegions receive the same list object, so regions removed as
            // completed also drop out of originalRegions and lose their number label.
            this.regions = pathRegions;
            this.originalRegions = pathRegions;
            this.decorations = decorations;
            this.colorIds = colorIdList;
            colorIndex = IdUtils.buildIndexMap(colorIdList);
            // The order of colorKeys decides which number each colour gets printed with in
            // drawRegions.
            this.colorKeys = IdUtils.distinct(colorIdList);
            // Saved progress is applied on the UI thread, which draws and fills these lists.
            post(this::parseColorJson);

            // onMeasure turns the width of these bounds into scaleRatio.
            contentBounds = new RectF(minX, minY, maxX, maxY);
            this.contentBounds = contentBounds;

            Bitmap patternSourceBitmap = BitmapUtil.decodeResource(R.drawable.paint_hint_pattern);
            patternBitmap = patternSourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The hint pattern is scaled to a square as wide as the content. Example: numbered
            // paths spanning x from 10 to 550 give a 540 by 540 bitmap.
            int patternSize = (int) (maxX - minX);
            patternBitmap = Bitmap.createScaledBitmap(patternBitmap, patternSize, patternSize, true);

        } catch (Exception e) {
        } finally {
            // The stream is closed in every case, so the stream passed to setupView cannot be read
            // again.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
