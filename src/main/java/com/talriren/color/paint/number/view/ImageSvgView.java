/*
 * Shows a paint-by-number picture and lets the user fill it by tapping. load starts a thread that
 * parses the SVG into MapRegion fills and PathShape outlines, restores saved progress and sets the
 * shared fields, then posts a layout and redraw back to the UI thread. Taps reach onSingleTap
 * through ZoomGestureHandler. paintRegionAt then moves a hit region of the selected colour from
 * paintRegions to paintedRegions, updates the per-colour counts and the percentage for the
 * listener, and saves progress through ColorStorage. onDraw picks one mode per frame from flags
 * set by exit, useTint and resetTint, and drawRegions paints the lists under the zoom, scale and
 * offset transforms.
 */
package com.talriren.color.paint.number.view;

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
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.PathParser;
import androidx.core.view.ViewCompat;

import com.talriren.color.paint.number.R;
import com.talriren.color.paint.number.activity.ImagePaintActivity;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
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

public class ImageSvgView extends AppCompatImageView {

    /**
     * Cast from the context in the constructor, so the view must be inflated in an
     * ImagePaintActivity; it receives the reset-button show and hide calls.
     */
    public ImagePaintActivity activity;
    public PaintFlagsDrawFilter paintFilter;
    /**
     * Factor that fits the picture's bounds to the view width, set in onMeasure; tap positions are
     * divided by it and drawing multiplies by it.
     */
    public float currentScale;
    /**
     * Only a fifth of this value is used, as a downward shift of the drawing and of tap positions.
     */
    public float offsetY;
    /**
     * paintRegions holds the unpainted regions, paintedRegions the painted ones, remainingRegions
     * the unpainted ones of the selected colour, and regionsAll every region in file order.
     */
    public List<MapRegion> paintRegions, paintedRegions, remainingRegions, regionsAll;
    public List<PathShape> decorations;
    public String colorKey, paintId;

    public Handler handler;
    public ImageSvgListener imageSvgListener;

    /**
     * canDrag stays null until the gesture handler first reports; while it is null, drawRegions
     * leaves the reset button alone.
     */
    public Boolean canDrag, isClickDraw, showParticles;
    public Paint paint, paintBrush;
    public DecimalFormat decimalFormat;
    /**
     * onDraw checks isReleased, then isAllPainted, isScaleAnim and isResetAnim in that order, so
     * an earlier flag hides the later modes.
     */
    public boolean isShowColor, isPaintEnd, isCoverNumber, isAllPainted, isScaleAnim, isResetAnim, isAnimStart, isReleased, touchDisabled;

    public Bitmap viewBmp;
    public Canvas viewCanvas;
    public BitmapShader blendShader;
    public Paint blendPaint;
    public ArrayList<Ripple> particles;
    public float touchX, touchY;
    public Context mCtx;
    /**
     * Fill count per colour id, restored from storage and saved after every fill.
     */
    public HashMap<String, Integer> map;
    public RectF rectF;
    /**
     * regionList holds colour keys; a key's position plus one is the number shown on its regions.
     * numberPainted holds the ids of painted regions and is saved with the counts.
     */
    public List<String> regionList, numberPainted;
    public ZoomGestureHandler mGestureDetection;
    public boolean isOnceClick;
    public Thread loaderThread;

    public ImageSvgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        decimalFormat = new DecimalFormat("0%");
        showParticles = isClickDraw = false;
        paintFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        currentScale = 1.0f;
        colorKey = "";
        paintId = "";
        isShowColor = true;
        handler = new Handler();

        // The cast is unconditional, so a view placed in any other context throws
        // ClassCastException here.
        activity = (ImagePaintActivity) getContext();
        touchListener = new ZoomGestureHandler.ZoomListener() {
            @Override
            public void onSingleTap(float x, float y) {
                // Undoes the translate(0, offsetY / 5) and scale(currentScale) that drawRegions
                // applies: with offsetY 100 and currentScale 2, a tap at y 220 tests picture y
                // (220 - 20) / 2 = 100.
                paintRegionAt(x / currentScale, (y - offsetY / 5) / currentScale);
                // isClickDraw is set only when paintRegionAt filled a region, so a miss adds no
                // ripple; it is cleared again after one ripple.
                if (!isClickDraw) return;
                particles.add(new Ripple(x, y));
                touchX = x;
                touchY = y;
                ViewCompat.postInvalidateOnAnimation(ImageSvgView.this);
                isClickDraw = false;
            }

            @Override
            public void onDragAllowed(boolean active) {
                // Stored for drawRegions, which shows or hides the activity's reset button from
                // it.
                canDrag = active;
            }

            @Override
            public void onZoomAllowed(boolean holding) {
            }
        };
        mGestureDetection = new ZoomGestureHandler(context, this, touchListener);
        // The scale animation in onDraw steers toward this same limit of 10.
        mGestureDetection.setMaxScale(10);
        mGestureDetection.setMinScale(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks the parent on every event not to intercept, so scrolling parents cannot take over
        // pan and pinch gestures.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Draws in picture coordinates. The same offset and scale that the tap handler undoes are
     * applied between save and restore, so the caller's canvas matrix is unchanged afterwards.
     */
    public final void drawRegions(Canvas canvas) {
        canvas.setDrawFilter(this.paintFilter);
        canvas.save();
        // paintRegions is null only before load; in that case every parsed region in regionsAll is
        // drawn unpainted.
        if (this.paintRegions != null) {
            canvas.translate(0.0f, this.offsetY / 5);
            canvas.scale(this.currentScale, this.currentScale);
            for (int i = 0; this.paintRegions != null && !this.paintRegions.isEmpty() && i < this.paintRegions.size(); i++) {
                MapRegion shape = this.paintRegions.get(i);
                // The last painted region is skipped here; it is drawn with the painted regions
                // below.
                if (shape != this.region) {
                    shape.draw(canvas, this.paint, false, this.currentScale);
                }
            }
            // The hint pattern marks the selected colour's unpainted regions; isCoverNumber turns
            // it off once the picture is complete.
            if (this.remainingRegions != null && !this.isCoverNumber) {
                for (int i2 = 0; i2 < this.remainingRegions.size(); i2++) {
                    this.remainingRegions.get(i2).drawHint(canvas, this.paint, this.outlineBitmap);
                }
            }
            if (this.regionList != null) {
                if (this.isShowColor) {
                    for (int i3 = 0; i3 < this.regionsAll.size(); i3++) {
                        MapRegion svgRegion = this.regionsAll.get(i3);
                        String str = svgRegion.getColorId();
                        // A region gets number i4 + 1 for each key in regionList equal to its
                        // colour id: with keys a, b, c, a region of colour b shows 2.
                        for (int i4 = 0; i4 < this.regionList.size(); i4++) {
                            String char1 = this.regionList.get(i4);
                            if (str.equals(char1)) {
                                svgRegion.setZoom(this.mGestureDetection.getCurrentScale());
                                svgRegion.drawNumber(canvas, this.paint, String.valueOf(i4 + 1), char1);
                            }
                        }
                    }
                }
                // Shows the reset button while dragging is allowed; this step is skipped until
                // canDrag has been reported.
                if (!(this.activity == null || this.canDrag == null)) {
                    if (this.canDrag) {
                        this.activity.showResetImg();
                    } else {
                        this.activity.hideResetImg();
                    }
                }
            }
            // Painted regions come after the hints and numbers, so they are drawn over them.
            if (this.paintedRegions != null) {
                for (int i5 = 0; i5 < this.paintedRegions.size(); i5++) {
                    if (this.isOnceClick) {
                        this.paintedRegions.get(i5).draw(canvas, this.paint, true, this.currentScale);
                    } else {
                        this.paintedRegions.get(i5).draw(canvas, this.paint, true, this.currentScale);
                    }
                }
            }
        } else {
            canvas.translate(0.0f, this.offsetY / 5);
            canvas.scale(this.currentScale, this.currentScale);
            if (this.regionsAll != null) {
                for (int i6 = 0; i6 < this.regionsAll.size(); i6++) {
                    MapRegion shape2 = this.regionsAll.get(i6);
                    if (shape2 != this.region) {
                        shape2.draw(canvas, this.paint, false, this.currentScale);
                    }
                }
            }
        }
        // Outlines are drawn last in both branches, over every fill.
        if (this.decorations != null) {
            for (PathShape canvasOverlay : this.decorations) {
                canvasOverlay.draw(canvas, this.paint);
            }
        }
        canvas.restore();
    }

    public MapRegion region;

    /**
     * Fills every unpainted region of the selected colour under the point, since hitTest receives
     * colorKey and the id is compared again. Each fill is counted, moved to paintedRegions,
     * reported and saved before the next index is tested.
     */
    public final void paintRegionAt(float x, float y) {
        // Nothing can be filled before load.
        if (this.paintRegions == null) {
            return;
        }
        MapRegion region = null;
        for (int i = 0; i < this.paintRegions.size(); i++) {
            MapRegion headRegion = this.paintRegions.get(i);
            String str = headRegion.getColorId();
            if (headRegion.hitTest(x, y, str, this.colorKey) && str.equals(this.colorKey)) {
                isClickDraw = true;
                isOnceClick = true;
                String str2 = headRegion.getId();
                // The id is recorded so the region is restored as painted next time.
                numberPainted.add(str2);
                // map counts the fills per colour id. The listener receives the updated count plus
                // one (the palette ring runs to the colour's total plus one), or 1 for a colour
                // with no count yet.
                if (this.map.get(str) != null) {
                    map.put(str, (this.map.get(str) + 1));
                    imageSvgListener.colorFillCounts(this.colorKey, this.map.get(str) + 1);
                } else {
                    map.put(str, 1);
                    imageSvgListener.colorFillCounts(this.colorKey, 1);
                }
                this.paintedRegions.add(headRegion);
                // Takes the region just added out of the selected colour's hint list.
                if (!(this.remainingRegions == null || this.paintedRegions == null || this.paintedRegions.size() < 1)) {
                    this.remainingRegions.remove(this.paintedRegions.get(this.paintedRegions.size() - 1));
                }
                // Removes every painted region from the unpainted list, which here means only the
                // one just hit.
                this.paintRegions.removeAll(this.paintedRegions);
                // The next region has moved into this index, so it is checked next.
                i--;
                // Share of painted regions among all regions, formatted by 0% with half-even
                // rounding: 199 of 200 gives 0.995, which prints as 100%, so 99% is sent until no
                // unpainted region remains.
                float f = ((float) this.paintedRegions.size()) / ((float) (this.paintRegions.size() + this.paintedRegions.size()));
                String format = this.decimalFormat.format(f);
                if (format.equals("100%")) {
                    if (this.paintRegions.isEmpty()) {
                        imageSvgListener.paintPercentage(String.valueOf(format));
                    } else {
                        imageSvgListener.paintPercentage("99%");
                    }
                } else {
                    imageSvgListener.paintPercentage(String.valueOf(format));
                }
                // On completion both end flags are set, the finish callback runs 150 ms later on
                // the handler, and the save is marked finished.
                if (this.paintRegions.isEmpty()) {
                    this.isPaintEnd = true;
                    this.isAllPainted = true;
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageSvgListener.setOnPaintFinish();
                        }
                    }, 150);
                    ColorStorage.save(this.numberPainted, this.map, this.paintId, true, this.mCtx);
                } else {
                    ColorStorage.save(this.numberPainted, this.map, this.paintId, false, this.mCtx);
                }
                // Kept as this.region below; only a hit triggers the redraw.
                region = headRegion;
            }
        }
        if (region != null) {
            this.region = region;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // White goes down before the image drawable, so transparent parts show white.
        canvas.drawColor(Color.WHITE);
        super.onDraw(canvas);

        // While loading is set through setLoading, only the white background and the drawable are
        // shown.
        if (isReleased) {
            return;
        }

        if (this.isAllPainted) {
            // A complete picture shows numbers and no hints.
            this.isShowColor = true;
            this.isCoverNumber = true;
            // onInside fires when a region was filled since load but the picture is not finished;
            // onOutside fires when nothing was filled. Each frame drawn in this state calls the
            // listener again.
            if (!this.isPaintEnd && this.isOnceClick) {
                mGestureDetection.applyToCanvas(canvas, true);
                drawRegions(canvas);
                imageSvgListener.onInside();
            } else if (this.isPaintEnd && this.isOnceClick) {
                mGestureDetection.applyToCanvas(canvas, true);
                drawRegions(canvas);
            } else {
                mGestureDetection.applyToCanvas(canvas, true);
                drawRegions(canvas);
                imageSvgListener.onOutside();
            }
            return;
        }

        if (isScaleAnim) {
            // On the first frame of the tint, the gesture matrix goes back to identity so the zoom
            // starts from the unzoomed picture, and no regions are drawn.
            if (isAnimStart) {
                Matrix m = mGestureDetection.getMatrix();
                m.reset();
                canvas.concat(m);

                isAnimStart = false;
                invalidate();
                return;
            }
            if (this.remainingRegions == null || this.remainingRegions.size() <= 0) {
                // Nowhere to zoom to: the next frame draws as usual.
                isScaleAnim = false;
                invalidate();
                return;
            }

            // The pivot is the region's centre in view pixels: picture coordinates times
            // currentScale, plus the same offsetY / 5 shift that drawRegions applies.
            MapRegion region = this.remainingRegions.get(0);
            float px = region.getCenterX() * currentScale;
            float py = region.getCenterY() * currentScale + offsetY / 5;
            Matrix m = mGestureDetection.getMatrix();
            // Each frame multiplies the gesture matrix by 1.5 while the handler's scale is at most
            // 10, otherwise by 0.97; three 1.5 steps already give 3.375 times.
            float s = (mGestureDetection.getCurrentScale() <= 10) ? 1.5f : 0.97f;
            m.postScale(s, s, px, py);

            canvas.concat(m);
            float preZoom = mGestureDetection.getCurrentScale();
            drawRegions(canvas);

            // Keeps stepping while the scale read after the step is still short of 10 in the
            // direction of travel; the frame that reaches it ends the animation.
            if ((s > 1 && preZoom < 10) || (s < 1 && preZoom > 10)) {
                invalidate();
                return;
            }
            canvas.concat(m);
            isScaleAnim = false;
            return;
        }

        if (isResetAnim) {
            // The reset happens in one frame: the minimum scale is restored, the matrix is set to
            // identity, the regions are drawn unzoomed, and then a normal frame is requested.
            if (isAnimStart) {
                mGestureDetection.setMinScale(1);
                Matrix m = mGestureDetection.getMatrix();
                m.reset(); 
                canvas.concat(m);
                isAnimStart = false;
                drawRegions(canvas);

                isResetAnim = false;
                invalidate();
            }
            return;
        }

        // In a normal frame the user's zoom and pan apply, and the tap particles are layered on
        // top.
        mGestureDetection.applyToCanvas(canvas, false);
        drawRegions(canvas);

        if (showParticles) {
            // The offscreen bitmap is made at view size on first use or after it was recycled; the
            // repeating shader lets drawPaint copy it over the whole canvas.
            if (viewBmp == null || viewBmp.isRecycled()) {
                viewBmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                viewCanvas = new Canvas(viewBmp);

                blendShader = new BitmapShader(viewBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                blendPaint.setShader(blendShader);
                blendPaint.setDither(false);
            }

            viewCanvas.save();
            viewCanvas.scale(currentScale, currentScale, touchX, touchY);
            // Clearing on every frame leaves only this frame's particles in the bitmap.
            viewCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            viewCanvas.restore();

            // Draw the tap particles, dropping the ones whose animation has ended
            for (int i = particles.size() - 1; i >= 0; i--) {
                // Walking backwards lets finished particles be removed without skipping the next
                // one.
                Ripple particle = particles.get(i);
                particle.draw(viewCanvas, paintBrush);
                if (particle.isFinished()) particles.remove(i);
            }

            canvas.drawPaint(blendPaint);

            // New frames are requested only while a particle is alive.
            if (!particles.isEmpty()) ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getSize(heightSpec);
        if (this.rectF != null) {
            // Fits the picture width to the view: a 1080-pixel view over bounds 540 wide gives
            // scale 2. Before parsing, rectF is null and the scale stays 1; the requestLayout that
            // load posts runs this again.
            currentScale = (float) (((double) w) / this.rectF.width());
        }
        super.setMeasuredDimension(MeasureSpec.makeMeasureSpec(w, 1073741824), MeasureSpec.makeMeasureSpec(h, 1073741824));
    }

    public ZoomGestureHandler.ZoomListener touchListener;
    public Bitmap outlineBitmap;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled, the gesture handler is skipped; an exception from the handler falls
        // back to the default handling instead of propagating.
        if (!touchDisabled) {
            try {
                return mGestureDetection.onTouch(event);
            } catch (Exception e) {
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnColorListner(ImageSvgListener onImageSvgListener) {
        this.imageSvgListener = onImageSvgListener;
    }

    /**
     * Shows the picture, with key as the selected colour: its regions are read from the SVG (the
     * activity has read the stream already, so it is rewound) on loaderThread, the saved progress
     * is applied, and the view is laid out again. disableTouch makes it a picture only.
     */
    public void load(Context context, InputStream svgStream, String key, boolean disableTouch, int offsetY) {
        this.mCtx = context;
        this.colorKey = key;
        this.touchDisabled = disableTouch;
        this.offsetY = offsetY;
        // Paints and lists are created before the thread starts. The fresh empty lists make
        // drawRegions take its first branch and draw nothing until parsing replaces them.
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paintBrush = new Paint();
        this.blendPaint = new Paint();
        this.particles = new ArrayList<>();
        this.paintRegions = new ArrayList<>();
        this.paintedRegions = new ArrayList<>();
        this.remainingRegions = new ArrayList<>();
        // The parse runs off the UI thread and writes fields that onDraw reads.
        this.loaderThread = new Thread(() -> {
            parseSvg(svgStream);
            // handler was made in the constructor on the UI thread that built the view, so the
            // layout and redraw happen there.
            this.handler.post(() -> {
                requestLayout();
                invalidate();
            });
        });
        this.loaderThread.start();
    }

    /**
     * A texture picture in the subset SvgFileUtil describes: a path with three attributes is a
     * region filled with the texture its first attribute names (the bundled drawable of that name,
     * else the PNG unpacked into templatePng/<title>_png/), other paths are outlines. Regions
     * painted before (saved under the title) start painted.
     */
    public final void parseSvg(InputStream svgStream) {
        try {
            // Needs a stream that can be reset; if it cannot be, the exception ends in the catch
            // and no field is set.
            svgStream.reset();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(svgStream, "UTF-8");
            String title = "";
            List<MapRegion> regions = new ArrayList<>();
            List<PathShape> outlines = new ArrayList<>();
            List<String> keys = new ArrayList<>();
            RectF bounds = new RectF();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // The title must come before the paths, since texture files are looked up in a
                // folder named after it.
                if (parser.getName().equals("title")) {
                    title = parser.nextText();
                } else if (parser.getName().equals("path")) {
                    // Attributes are read by position, not by name: index 1 is the path data for
                    // every path.
                    Path path = PathParser.createPathFromPathData(parser.getAttributeValue(1));
                    if (parser.getAttributeCount() != 3) {
                        outlines.add(new PathShape(path));
                        continue;
                    }
                    String fileName = parser.getAttributeValue(0);
                    // The third attribute must split on _ into at least three parts with a whole
                    // number last; otherwise the exception aborts the whole file.
                    String[] tag = parser.getAttributeValue(2).split("_");
                    // The drawable name is the file name up to its first dot, so leaf.png looks up
                    // leaf; a name with no dot throws. getIdentifier returns 0 when no such
                    // drawable exists, which selects the file path.
                    int imageId = this.mCtx.getResources().getIdentifier(fileName.substring(0, fileName.indexOf(".")), "drawable", this.mCtx.getPackageName());
                    MapRegion region = new MapRegion(path);
                    region.setImagePath(imageId != 0 ? String.valueOf(imageId)
                            : new File(this.mCtx.getExternalFilesDir("templatePng"), title + "_png" + File.separator + fileName).getAbsolutePath());
                    region.setFileName(fileName);
                    region.setTagParts(tag[0], tag[1]);
                    region.setNumber(Integer.parseInt(tag[2]));
                    region.setTags(parser.getAttributeValue(2));
                    RectF regionBounds = new RectF();
                    path.computeBounds(regionBounds, true);
                    // Only regions widen the bounds; outlines do not count toward the width that
                    // onMeasure fits.
                    bounds.union(regionBounds);
                    regions.add(region);
                    keys.add(fileName);
                }
            }

            // Saved progress: idArray entries carry painted region ids, and colorArray entries
            // carry a colorId with its colorNum as text; absent arrays read as empty.
            String json = ColorStorage.load(title, this.mCtx);
            List<String> painted = new ArrayList<>();
            JSONArray ids = JsonUtil.optJSONArray(json, "idArray", new JSONArray());
            for (int i = 0; i < ids.length(); i++) {
                painted.add(ids.getJSONObject(i).getString("id"));
            }
            HashMap<String, Integer> counts = new HashMap<>();
            JSONArray colors = JsonUtil.optJSONArray(json, "colorArray", new JSONArray());
            for (int i = 0; i < colors.length(); i++) {
                counts.put(colors.getJSONObject(i).getString("colorId"), Integer.valueOf(colors.getJSONObject(i).getString("colorNum")));
            }
            List<MapRegion> unpainted = new ArrayList<>();
            List<MapRegion> paintedList = new ArrayList<>();
            // Each region starts painted or unpainted depending on whether its id was saved.
            for (MapRegion region : regions) {
                (painted.contains(region.getId()) ? paintedList : unpainted).add(region);
            }
            // Fields are set only after the whole file and the saved data were read, so a failure
            // leaves the empty lists from load in place.
            this.paintId = title;
            this.numberPainted = painted;
            this.map = counts;
            this.regionsAll = regions;
            this.decorations = outlines;
            this.regionList = IdUtils.toColorKeys(keys);
            this.outlineBitmap = BitmapUtil.decodeResource(R.drawable.paint_hint_pattern);
            this.paintedRegions = paintedList;
            this.paintRegions = unpainted;
            // Builds the hint list for the colour passed to load; it uses postInvalidate, which
            // works from this thread.
            getColorCount(this.colorKey);
            this.showParticles = true;
            // Set last; the posted requestLayout makes onMeasure fit the scale to it.
            this.rectF = bounds;
        } catch (Exception e) {
            // An unreadable picture stays empty.
        }
    }

    /**
     * Hides the picture while loading is true (the palette has not shown its textures yet).
     */
    public void setLoading(boolean loading) {
        // Reuses isReleased, so onDraw draws nothing past the background and the drawable.
        this.isReleased = loading;
        invalidate();
    }

    /**
     * Selects the colour: its unpainted regions are marked. Returns how many there are.
     */
    public int getColorCount(String key) {
        // With three unpainted regions of colour key, remainingRegions becomes those three and 3
        // is returned; painted regions are not counted.
        this.colorKey = key;
        List<MapRegion> remaining = new ArrayList<>();
        for (MapRegion region : this.paintRegions) {
            if (region.getColorId().equals(key)) {
                remaining.add(region);
            }
        }
        this.remainingRegions = remaining;
        postInvalidate();
        return remaining.size();
    }

    /**
     * Leaving: the next frame tells the listener onInside when something was painted, else
     * onOutside.
     */
    public void exit(boolean exit) {
        // isAllPainted drives the branch in onDraw that forces numbers on and hints off.
        this.isAllPainted = exit;
        invalidate();
    }

    /**
     * Undoes zoom and pan in the next frame and hides the reset button.
     */
    public void resetTint(boolean reset) {
        this.isResetAnim = reset;
        this.isAnimStart = true;
        // canDrag false makes the next drawRegions hide the reset button once the picture is
        // loaded.
        this.canDrag = false;
        invalidate();
    }

    /**
     * A tint: from the next frame the picture zooms step by step toward the first unpainted
     * region of the selected colour.
     */
    public void useTint(boolean use) {
        this.isScaleAnim = use;
        // isAnimStart makes the first frame undo the current zoom before the zoom-in steps.
        this.isAnimStart = true;
        invalidate();
    }

    /**
     * Callbacks to the screen: fill counts, percentage and finish come from paintRegionAt, while
     * onInside and onOutside come from onDraw after exit.
     */
    public interface ImageSvgListener {
        void colorFillCounts(String colorKey, int value);

        void paintPercentage(String progress);

        void setOnPaintFinish();

        void onInside();

        void onOutside();
    }
}
