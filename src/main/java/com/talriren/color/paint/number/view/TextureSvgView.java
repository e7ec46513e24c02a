/*
 * Shows a paint-by-number picture built from an SVG stream and lets the user fill its regions by
 * tapping. initView starts a background thread that runs parseSvg, which builds the MapRegion and
 * PathShape lists and posts initRegions to restore saved progress; the thread then posts
 * requestLayout so onMeasure can derive the scale from the parsed bounds. searchRegions picks the
 * colour to paint. A single tap from ZoomGestureHandler goes through fillRegionAt, which moves the
 * hit region from regions to filledRegions, saves progress through ColorStorage and reports
 * through colorListener. onDraw chooses one of four modes from the completed, zooming and
 * animating flags, delegates the picture to drawRegions, and adds a ripple layer in the normal
 * mode.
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

import com.talriren.color.paint.number.activity.TexturePaintActivity;
import com.talriren.color.paint.number.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.BitmapUtil;
import unnamed.ColorStorage;
import unnamed.IdUtils;
import unnamed.JsonUtil;
import unnamed.MapRegion;
import unnamed.PathShape;
import unnamed.Ripple;
import unnamed.ZoomGestureHandler;

public class TextureSvgView extends AppCompatImageView {

    // 모두 채워졌는지 여부
    public boolean allFilled;

    /**
     * Stays null until initView; the constructor's context argument is not stored here, and
     * parseSvg and ColorStorage read this field.
     */
    public Context context;
    /**
     * Colour id being painted; fillRegionAt fills only regions whose colour id equals it.
     */
    public String searchKey = "";
    /**
     * Set by a cast in the constructor and used to show or hide the reset button.
     */
    public TexturePaintActivity paintActivity;

    /** 아직 채워지지 않은 영역 리스트 */
    public List<MapRegion> regions;
    /**
     * After parsing this refers to the same list object as regions, so every region removed from
     * regions also leaves this list.
     */
    public List<MapRegion> allRegions;
    /** 레이블(PathShape) 리스트 */
    public List<PathShape> textLabels;

    /**
     * Union of all region path bounds in SVG units; null until parseSvg finishes.
     */
    public RectF bounds;
    /**
     * Factor from SVG units to view pixels, set in onMeasure once bounds exists.
     */
    public float scale = 1f;

    public Paint fillPaint;
    public Paint strokePaint;
    public Thread loaderThread;

    public ZoomGestureHandler touchHandler;
    public ZoomGestureHandler.ZoomListener zoomListener;
    public String templateName = "";
    /**
     * Unfilled regions of the selected colour, rebuilt by searchRegions and drawn as hints.
     */
    public List<MapRegion> pendingRegions;
    public List<MapRegion> filledRegions;
    /**
     * Region ids in the order they were filled; this list is what ColorStorage saves.
     */
    public List<String> filledIds;
    public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Set by setZooming and setAnimating so the first frame of those modes resets the gesture
     * matrix.
     */
    public boolean matrixDirty;
    public boolean zooming;
    public boolean hidden;

    public boolean searchMode = true;
    /**
     * View-pixel position of the last tap that filled a region; the ripple buffer is scaled about
     * it.
     */
    public float pivotX;
    public float pivotY;

    /**
     * Raised by fillRegionAt when a tap fills a region, then read and cleared by onSingleTap to
     * start one ripple.
     */
    public Boolean hitFlag = Boolean.FALSE;
    /**
     * Null until the gesture handler first reports; drawRegions toggles the reset button only once
     * it is non-null.
     */
    public Boolean canDrag;
    public boolean completed;
    public boolean animating;
    public boolean touchDisabled;
    public boolean hidePending;
    /**
     * True once any tap has filled a region; onDraw's completed mode picks its listener call from
     * it.
     */
    public boolean regionFilled;
    public boolean searchDone;

    /** 색상별 채색 횟수 기록 */
    public HashMap<String, Integer> colorCounts;
    public Map<String, Integer> colorMap;
    public List<String> idList;
    public List<String> searchKeys;

    /**
     * One fifth of this value is the vertical offset of the drawing, used both when drawing and
     * when mapping taps.
     */
    public float topInset;
    public InputStream svgStream;
    /**
     * View-sized offscreen layer holding ripples, created lazily in onDraw and painted through
     * bufferShader and shaderPaint.
     */
    public Bitmap bufferBitmap;
    public Canvas bufferCanvas;
    public BitmapShader bufferShader;
    public Paint shaderPaint;
    /**
     * Hint pattern prepared by parseSvg and passed to drawHint for pending regions.
     */
    public Bitmap templateBitmap;

    public Paint ripplePaint;
    public ArrayList<Ripple> ripples;

    /**
     * Bound to the thread that constructs the view; used to delay onCompleted by 150 ms.
     */
    public Handler handler = new Handler();

    /** 퍼센트 계산용 */
    public DecimalFormat percentFormat = new DecimalFormat("0%");

    /**
     * Set as soon as parseSvg reads one region; the ripple layer is drawn only when it is true.
     */
    public Boolean templateLoaded = Boolean.FALSE;
    public PorterDuffXfermode xfermode;

    /**
     * The context must be a TexturePaintActivity or the cast throws ClassCastException. Paints and
     * lists stay null until initView, and the gesture handler limits its scale to between 1 and
     * 10.
     */
    public TextureSvgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintActivity = (TexturePaintActivity) getContext();

        zoomListener = new ZoomGestureHandler.ZoomListener() {
            @Override public void onZoomAllowed(boolean zoomAllowed) {
            }
            @Override public void onDragAllowed(boolean dragAllowed) {
                canDrag = dragAllowed;
            }
            @Override public void onSingleTap(float x, float y) {
                // Inverts the translate-then-scale of drawRegions: with scale 2 and topInset 100,
                // a tap at (200, 120) maps to (100, (120 - 20) / 2) = (100, 50) in SVG units.
                float actualX = x / scale;
                float actualY = (y - (topInset / 5f)) / scale;
                fillRegionAt(actualX, actualY);
                // Only a tap that filled a region starts a ripple; the ripple uses raw view
                // coordinates, not SVG units.
                if (hitFlag) {
                    ripples.add(new Ripple(x, y));
                    pivotX = x;
                    pivotY = y;
                    ViewCompat.postInvalidateOnAnimation(TextureSvgView.this);
                    hitFlag = Boolean.FALSE;
                }
            }
        };

        touchHandler = new ZoomGestureHandler(context, this, zoomListener);
        touchHandler.setMaxScale(10);
        touchHandler.setMinScale(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keeps a scrolling parent from stealing drags and pinches meant for the zoom handler.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public void setZooming(boolean isZooming) {
        zooming = isZooming;
        // The next frame enters the zooming mode of onDraw and first resets the matrix.
        matrixDirty = true;
        invalidate();
    }

    /**
     * 리전 그리기
     */
    public final void drawRegions(Canvas canvas) {
        // The filter adds anti-aliasing and bitmap filtering to everything drawn here; the save is
        // paired with the restore at the end.
        canvas.setDrawFilter(drawFilter);
        canvas.save();

        if (regions != null) {
            // Translating before scaling keeps the inset in view pixels instead of multiplying it
            // by scale.
            canvas.translate(0f, topInset / 5f);
            canvas.scale(scale, scale);

            // 1) 미채워진 상태 그리기
            if (regions != null && !regions.isEmpty()) {
                for (int i = 0; i < regions.size(); i++) {
                    MapRegion region1 = regions.get(i);
                    // The last filled region is skipped in this unfilled pass.
                    if (region1 != selectedRegion) {
                        region1.draw(canvas, fillPaint, false, scale);
                    }
                }
            }

            // 2) 선택한 색상의 남은 영역 표시
            if (pendingRegions != null && !hidePending) {
                // Hints are suppressed once completed mode sets hidePending.
                for (int i = 0; i < pendingRegions.size(); i++) {
                    MapRegion region = pendingRegions.get(i);
                    region.drawHint(canvas, fillPaint, templateBitmap);
                }
            }
            if (searchKeys != null) {
                if (searchMode) {
                    // Numbers each region whose colour id equals searchKeys[j] with j + 1, so a
                    // region matching the third key shows "3"; filled regions get no number
                    // because they have left the shared list.
                    for (int i = 0; i < allRegions.size(); i++) {
                        MapRegion region = allRegions.get(i);
                        String tag = region.getColorId();
                        for (int j = 0; j < searchKeys.size(); j++) {
                            String key = searchKeys.get(j);
                            if (tag.equals(key)) {
                                region.setZoomScale(touchHandler.getCurrentScale());
                                region.drawNumber(canvas, fillPaint, String.valueOf(j + 1), key);
                            }
                        }
                    }
                }
                // Whenever colour keys exist, every draw re-syncs the reset button with the last
                // drag state.
                if (paintActivity != null && canDrag != null) {
                    if (canDrag) {
                        paintActivity.showResetButton();
                    } else {
                        paintActivity.hideResetButton();
                    }
                }
            }

            // 3) filledRegions 그리기
            if (filledRegions != null) {
                // Filled regions are drawn after the unfilled ones and hints, with the filled flag
                // set, so they appear on top.
                for (int i = 0; i < filledRegions.size(); i++) {
                    if (regionFilled) {
                        MapRegion region = filledRegions.get(i);
                        region.draw(canvas, fillPaint, true, scale);
                    } else {
                        MapRegion region1 = filledRegions.get(i);
                        region1.draw(canvas, fillPaint, true, scale);
                    }
                }
            }

        } else {
            // 원본 그리기
            canvas.translate(0f, topInset / 5f);
            canvas.scale(scale, scale);
            // Reached only while regions is null, before initView has run.
            if (allRegions != null) {
                for (int i = 0; i < allRegions.size(); i++) {
                    MapRegion region = allRegions.get(i);
                    if (region != selectedRegion) {
                        region.draw(canvas, fillPaint, false, scale);
                    }
                }
            }
        }

        // 텍스트 레이블 그리기 (항상 시도)
        if (textLabels != null) {
            // Labels are drawn last, above every region, in both branches.
            for (PathShape shp : textLabels) {
                shp.draw(canvas, fillPaint);
            }
        }
        canvas.restore();
    }

    /**
     * 지정한 색상 키에 해당하는 영역 검색
     * @param key 색상 키
     * @return 검색된 region 개수
     */
    public int searchRegions(String key) {
        // Requires initView to have run, since pendingRegions and regions must exist. Only
        // unfilled regions can match, because filled ones were removed from regions.
        this.searchKey = key;
        // Drops the previous colour's hints before collecting the new ones.
        if (!pendingRegions.isEmpty()) pendingRegions.clear();
        for (int i = 0; i < regions.size(); i++) {
            MapRegion region = regions.get(i);
            String tag = region.getColorId();
            if (tag.equals(this.searchKey)) {
                pendingRegions.add(region);
            }
        }
        int regionCount = pendingRegions.size();
        searchDone = true;
        // 다시 그려달라고 요청
        invalidate();
        return regionCount;
    }

    /**
     * 터치된 지점 아래 리전 채우기
     */
    public final void fillRegionAt(float x, float y) {
        // Takes SVG-unit coordinates. Every unfilled region that passes the hit test and has the
        // selected colour is filled, so overlapping matches are all filled by one tap.
        if (regions == null) return;
        MapRegion hit = null;
        for (int i = 0; i < regions.size(); i++) {
            MapRegion region = regions.get(i);

            String tag1 = region.getColorId();

            // A tap on a region of another colour does nothing.
            if (region.hitTest(x, y, tag1, searchKey) && tag1.equals(searchKey)) {
                hitFlag = Boolean.TRUE;
                regionFilled = true;

                String regionId = region.getId();
                filledIds.add(regionId);

                // 채색 횟수 업데이트
                if (colorCounts.get(tag1) != null) {
                    // Keeps a per-colour fill count that is saved together with the ids.
                    colorCounts.put(tag1, colorCounts.get(tag1) + 1);
                    colorListener.onRegionFilled(searchKey, colorCounts.get(tag1) + 1);
                } else {
                    colorCounts.put(tag1, 1);
                    // The first fill of a colour reports a count of 1.
                    colorListener.onRegionFilled(searchKey, 1);
                }

                filledRegions.add(region);
                if (pendingRegions != null && filledRegions != null && filledRegions.size() >= 1) {
                    // Removes the region just appended to filledRegions from the hints.
                    pendingRegions.remove(filledRegions.get(filledRegions.size() - 1));
                }
                // Also shrinks allRegions, because both names refer to one list.
                regions.removeAll(filledRegions);
                // The next region has moved into this index, so it is checked next.
                i--;

                // 진행률 계산
                float ratio = (float) filledRegions.size() / (regions.size() + filledRegions.size());
                // Progress is filled / (remaining + filled); with 399 of 400 filled the ratio
                // 0.9975 formats as "100%", so the next check reports "99%" until no region
                // remains.
                String percent = percentFormat.format(ratio);
                if (percent.equals("100%")) {
                    if (regions.isEmpty()) {
                        colorListener.onProgressChanged(percent);
                    } else {
                        colorListener.onProgressChanged("99%");
                    }
                } else {
                    colorListener.onProgressChanged(percent);
                }

                // 모두 채워졌다면 completed 처리
                if (regions.isEmpty()) {
                    // The last region is gone: the next frame takes the completed mode, and
                    // onCompleted runs 150 ms later.
                    allFilled = true;
                    completed = true;
                    handler.postDelayed(TextureSvgView.this::notifyCompleted, 150);
                    // Progress is saved after every fill, with the last argument true only on
                    // completion.
                    ColorStorage.save(filledIds, colorCounts, templateName, true, context);
                } else {
                    ColorStorage.save(filledIds, colorCounts, templateName, false, context);
                }

                // When several regions are filled in one pass, the last one becomes
                // selectedRegion.
                hit = region;
            }
        }

        if (hit != null) {
            selectedRegion = hit;
            invalidate();
        }
    }

    /** 채우기 완료 콜백 */
    private void notifyCompleted() {
        // Runs from the delayed post, so colorListener must still be set at that time.
        colorListener.onCompleted();
    }

    /**
     * The most recently filled region; drawRegions leaves it out of its unfilled passes.
     */
    public MapRegion selectedRegion;

    @Override
    public void onDraw(Canvas canvas) {
        // White goes down first, so hidden mode and transparent areas show white.
        canvas.drawColor(Color.WHITE);
        super.onDraw(canvas);
        if (hidden) return;

        // (1) 모든 영역을 채웠다면
        if (completed) {
            // Completed mode forces numbers on and hides hints for every later frame.
            searchMode = true;
            hidePending = true;

            // These listener calls run on every redraw in completed mode: onPaused if a fill
            // happened without finishing, onReset if no fill happened in this view.
            if (!allFilled && regionFilled) {
                touchHandler.applyToCanvas(canvas, true);
                drawRegions(canvas);
                colorListener.onPaused();
            } else if (allFilled && regionFilled) {
                touchHandler.applyToCanvas(canvas, true);
                drawRegions(canvas);
            } else {
                touchHandler.applyToCanvas(canvas, true);
                drawRegions(canvas);
                colorListener.onReset();
            }
        }
        // (2) 아직 채우는 중 → 줌 인식 처리
        else if (zooming) {
            // The first zoom frame only resets the gesture matrix and schedules another frame; the
            // regions are not drawn in this frame.
            if (matrixDirty) {
                Matrix matrix = touchHandler.getMatrix();
                matrix.reset();
                canvas.concat(matrix);
                matrixDirty = false;
                invalidate();
                return;
            }
            // With no pending region there is nowhere to zoom, so zooming ends and the next frame
            // draws as usual.
            if (pendingRegions != null && pendingRegions.size() > 0) {
                // Zooms toward the centre of the first pending region, converted into view pixels
                // the same way drawRegions places it.
                float cx = pendingRegions.get(0).getCenterX();
                float cy = pendingRegions.get(0).getCenterY();
                // These locals shadow the pivotX and pivotY fields, which keep the last tap
                // position.
                float pivotX = cx * scale;
                float pivotY = cy * scale + (topInset) / 5f;
                Matrix matrix = touchHandler.getMatrix();
                // Grows by 1.5 per frame while the handler's scale is at most 10, otherwise
                // shrinks by 0.97.
                float factor = (touchHandler.getCurrentScale() <= 10) ? 1.5f : 0.97f;
                matrix.postScale(factor, factor, pivotX, pivotY);
                canvas.concat(matrix);
                float newScale = touchHandler.getCurrentScale();
                drawRegions(canvas);
                // Keeps requesting frames while growing below 10 or shrinking above 10; otherwise
                // zooming ends here.
                if ((factor > 1 && newScale < 10) || (factor < 1 && newScale > 10)) {
                    invalidate();
                } else {
                    canvas.concat(matrix);
                    zooming = false;
                }
            } else {
                zooming = false;
                invalidate();
            }
        }
        // (3) 애니메이션 상태
        else if (animating) {
            // Drawn only while matrixDirty is set: it resets the matrix, draws once at the
            // identity matrix, and ends animating.
            if (matrixDirty) {
                touchHandler.setMinScale(1);
                Matrix matrix = touchHandler.getMatrix();
                matrix.reset();
                canvas.concat(matrix);
                matrixDirty = false;
                drawRegions(canvas);
                animating = false;
                invalidate();
                return;
            }
        }
        // (4) 일반 상태
        else {
            // Normal mode draws the regions under the gesture matrix, then the ripple layer.
            touchHandler.applyToCanvas(canvas, false);
            drawRegions(canvas);

            // ripple (패턴) 처리
            if (templateLoaded) {
                // The buffer is created at the current view size the first time it is needed and
                // again if it was recycled. Its repeating shader lets drawPaint cover the whole
                // canvas.
                if (bufferBitmap == null || bufferBitmap.isRecycled()) {
                    bufferBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    bufferCanvas = new Canvas(bufferBitmap);
                    bufferShader = new BitmapShader(bufferBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    shaderPaint.setShader(bufferShader);
                    shaderPaint.setDither(false);
                }
                bufferCanvas.save();
                bufferCanvas.scale(scale, scale, pivotX, pivotY);
                // The CLEAR mode wipes the previous frame's ripples before redrawing them.
                bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                bufferCanvas.restore();

                // Iterates backwards so removing a finished ripple by index does not skip the next
                // one.
                for (int idx = ripples.size() - 1; idx >= 0; idx--) {
                    Ripple ripple = ripples.get(idx);
                    ripple.draw(bufferCanvas, ripplePaint);
                    if (ripple.isFinished()) {
                        ripples.remove(idx);
                    }
                }
                // Paints the ripple buffer over the picture through the shader.
                canvas.drawPaint(shaderPaint);
                if (!ripples.isEmpty()) {
                    // Keeps animating only while ripples remain, so an idle view stops redrawing.
                    ViewCompat.postInvalidateOnAnimation(TextureSvgView.this);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always takes the full size offered by the parent, treating it as exact.
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (bounds != null) {
            // Fits the SVG width to the view: a 1080-pixel width and 540-unit bounds give scale 2.
            // This waits for parsing, which ends with requestLayout.
            scale = (float) ((double) desiredWidth / (double) bounds.width());
        }
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY)
        );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchDisabled) {
            try {
                // Any exception from the zoom handler falls back to the default handling instead
                // of propagating.
                return touchHandler.onTouch(event);
            } catch (Exception e) {
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    public void initView(Context context, InputStream svgFile, String key, boolean disableTouch, int topInset) {
        // Must be called before any tap, search or draw; it creates the paints and lists that the
        // other methods use without null checks.
        this.context = context;
        searchKey = key;
        touchDisabled = disableTouch;
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        svgStream = svgFile;
        this.topInset = topInset;

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);

        // parseSvg later replaces regions, allRegions, textLabels, idList, searchKeys and colorMap
        // with new lists, while the progress lists created here are kept.
        regions = new ArrayList<>();
        allRegions = new ArrayList<>();
        textLabels = new ArrayList<>();
        idList = new ArrayList<>();
        searchKeys = new ArrayList<>();
        pendingRegions = new ArrayList<>();
        filledRegions = new ArrayList<>();
        filledIds = new ArrayList<>();
        colorCounts = new HashMap<>();
        colorMap = new HashMap<>();

        // Parsing starts only once per view; later calls reset the lists but do not parse again.
        if (loaderThread == null) {
            loaderThread = new Thread(new Runnable() {
                public void run() {
                    parseSvg(svgFile);
                    // Layout and redraw are requested on the main thread after parsing, so
                    // onMeasure sees the new bounds.
                    new Handler(Looper.getMainLooper()).post(this::refresh);
                }
                private void refresh() {
                    requestLayout();
                    invalidate();
                }
            });
            loaderThread.start();
        }

        ripples = new ArrayList<>();
        shaderPaint = new Paint();
        ripplePaint = new Paint();
    }

    /** 저장된 진행 상황으로 pendingRegions, filledRegions 등 초기화 */
    public final void initRegions() {
        // Runs on the UI thread through the post in parseSvg, after regions is populated and
        // before the loader's requestLayout.
        String json = ColorStorage.load(templateName, context);

        for (int i = 0; i < regions.size(); i++) {
            MapRegion rg = regions.get(i);
            // Seeds the hints with regions of the key given to initView.
            if (rg.getColorId().equals(searchKey)) {
                pendingRegions.add(rg);
            }
        }

        // Expects an "idArray" of objects, each with an "id"; entries that fail to parse are
        // skipped.
        JSONArray idsArr = JsonUtil.optJSONArray(json, "idArray", new JSONArray());
        for (int i = 0; i < idsArr.length(); i++) {
            try {
                JSONObject obj = idsArr.getJSONObject(i);
                String id = obj.getString("id");
                filledIds.add(id);
            } catch (JSONException ignored) {
            }
        }

        JSONArray colorArr = JsonUtil.optJSONArray(json, "colorArray", new JSONArray());
        for (int i = 0; i < colorArr.length(); i++) {
            try {
                String key = colorArr.getJSONObject(i).getString("colorId");
                // A four-character colour id is widened to seven by repeating its last character
                // three times, so "k123" becomes "k123333".
                if (key.length() == 4) {
                    String last = key.substring(key.length() - 1);
                    key = key + last + last + last;
                }
                String colorNumber = colorArr.getJSONObject(i).getString("colorNum");
                // "colorNum" is stored as text and parsed here; an entry whose number does not
                // parse is dropped.
                colorCounts.put(key, Integer.valueOf(colorNumber));
            } catch (Exception ignored) {
            }
        }
        // Moves every region whose id was saved into filledRegions; a repeated saved id adds that
        // region more than once.
        for (int i = 0; i < filledIds.size(); i++) {
            String fid = filledIds.get(i);
            for (int j = 0; j < regions.size(); j++) {
                MapRegion rg1 = regions.get(j);
                if (rg1.getId().equals(fid)) {
                    filledRegions.add(rg1);
                }
            }
        }
        // Removing from regions also removes from allRegions, since both are the same list.
        regions.removeAll(filledRegions);
    }

    /** 그리기 상태 및 요청 */
    public void setCompleted(boolean complete) {
        completed = complete;
        invalidate();
    }

    /**
     * canDrag is forced to FALSE so the next draw hides the reset button.
     */
    public void setAnimating(boolean animate) {
        animating = animate;
        matrixDirty = true;
        canDrag = Boolean.FALSE;
        invalidate();
    }

    /**
     * Receives progress text, per-colour counts, completion and the paused or reset signals from
     * onDraw.
     */
    public interface ColorListener {
        void onProgressChanged(String percentText);
        void onCompleted();
        void onReset();
        void onPaused();
        void onRegionFilled(String searchKey, int count);
    }

    /**
     * Must be set before a tap fills a region or a completed frame is drawn, since those paths
     * call it without a null check.
     */
    public ColorListener colorListener;

    public void setOnColorListner(ColorListener listener) {
        colorListener = listener;
    }

    /**
     * SVG 파싱 → regions 생성
     */
    public final void parseSvg(InputStream stream) {
        try {
            // Rewinds the stream if it supports mark and reset; otherwise the failure is ignored
            // and parsing reads from the current position.
            stream.reset();
        } catch (IOException ignored) {
        }

        try {
            // Parse errors are swallowed by the catch blocks below, leaving whichever fields had
            // been assigned before the failure.
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(stream, "UTF-8");

            int eventType = parser.getEventType();
            String currentRegionId = "";
            List<MapRegion> regionList = new ArrayList<>();
            List<PathShape> labels = new ArrayList<>();
            List<String> idList = new ArrayList<>();
            float minX = -1f, minY = -1f, maxX = -1f, maxY = -1f;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // The title text becomes templateName and the prefix of the PNG folder.
                    if (name.equals("title")) {
                        // SVG <title> -> 템플릿 이름
                        currentRegionId = parser.nextText();
                    }
                    if (name.equals("path")) {
                        int attrCount = parser.getAttributeCount();
                        // 속성이 3개면 "영역" 정보
                        if (attrCount == 3) {
                            // Attributes are read by position: the first is an id with a file
                            // suffix, the second is path data, the third is a tag string.
                            String idAndSuffix = parser.getAttributeValue(0);
                            idList.add(idAndSuffix);

                            String pathData = parser.getAttributeValue(1);
                            String tags = parser.getAttributeValue(2);
                            // The tag string needs at least three "_"-separated parts, and the
                            // third must be an integer, or the whole parse is abandoned.
                            String[] parts = tags.split("_");
                            String part0 = parts[0];
                            String part1 = parts[1];
                            String part2 = parts[2];


                            Path pathShape = PathParser.createPathFromPathData(pathData);
                            MapRegion region = new MapRegion(pathShape);

                            // The id must contain a dot; the part before the first dot names a
                            // drawable to look for.
                            String fname = idAndSuffix.substring(0, idAndSuffix.indexOf("."));
                            // getIdentifier returns 0 when no drawable has that name, which
                            // selects the file path branch.
                            int imgRes = context.getResources()
                                .getIdentifier(fname, "drawable", context.getPackageName());
                            templateLoaded = Boolean.TRUE;

                            // 이미지 혹은 png 파일 경로 세팅
                            if (imgRes != 0) {
                                region.setImagePath(String.valueOf(imgRes));
                            } else {
                                // The fallback path is templatePng/<title>_png/<id> under the
                                // app's external files directory.
                                String folder = currentRegionId + "_png";
                                String filePath = context.getExternalFilesDir("templatePng").getAbsolutePath()
                                    + File.separator + folder + File.separator + idAndSuffix;
                                BitmapUtil.prepareFile(filePath);
                                region.setImagePath(filePath);
                            }

                            // 파일 이름 설정
                            region.setFileName(idAndSuffix);

                            region.setTagParts(part0, part1);

                            // 세 번째 항목을 번호로 사용
                            int finalNumber = Integer.parseInt(part2);
                            region.setNumber(finalNumber);

                            // 전체 tags 문자열 저장
                            region.setTags(tags);

                            // 영역의 bounds 구해서 merged 범위 계산
                            RectF rect = new RectF();
                            pathShape.computeBounds(rect, true);
                            // -1 marks that no region has been read yet; after that the box grows
                            // to cover each region.
                            minX = (minX == -1f) ? rect.left : Math.min(minX, rect.left);
                            maxX = (maxX == -1f) ? rect.right : Math.max(maxX, rect.right);
                            minY = (minY == -1f) ? rect.top : Math.min(minY, rect.top);
                            maxY = (maxY == -1f) ? rect.bottom : Math.max(maxY, rect.bottom);

                            regionList.add(region);
                        }
                        // 그 외에는 '레이블'
                        else {
                            // Label paths take the second space-separated token of their first
                            // attribute as the label text.
                            String labelHeader = parser.getAttributeValue(0);
                            String labelVal = labelHeader.split(" ")[1];
                            String pathData = parser.getAttributeValue(1);

                            Path path2 = PathParser.createPathFromPathData(pathData);
                            PathShape shape = new PathShape(path2);
                            shape.setLabel(labelVal);
                            labels.add(shape);
                        }
                    }
                }
                eventType = parser.next();
            }

            // These fields are assigned on the loader thread, while the UI thread may already be
            // drawing.
            templateName = currentRegionId;
            regions = regionList;
            // Both fields now refer to one list object.
            allRegions = regionList;
            textLabels = labels;
            this.idList = idList;
            colorMap = IdUtils.toColorMap(idList);
            searchKeys = IdUtils.toColorKeys(idList);

            // 기타 초기화: saved progress is applied on the UI thread, which draws and fills these
            // lists.
            post(this::initRegions);

            // bounds is set only after initRegions was posted; it is read later, by the loader's
            // requestLayout.
            bounds = new RectF(minX, minY, maxX, maxY);

            // 템플릿 비트맵 로딩
            Bitmap tempBmp = BitmapUtil.decodeResource(R.drawable.paint_hint_pattern);
            // The decoded resource is copied into a mutable ARGB_8888 bitmap before scaling.
            templateBitmap = tempBmp.copy(Bitmap.Config.ARGB_8888, true);
            // The hint pattern becomes a square as wide as the SVG bounds; with no regions the
            // size is 0 and createScaledBitmap throws into the generic catch.
            int size = (int) (maxX - minX);
            templateBitmap = Bitmap.createScaledBitmap(templateBitmap, size, size, true);

        } catch (IOException | XmlPullParserException e) {
            // 파싱 예외
        } catch (Exception e) {
            // 그 외 예외
        } finally {
            try {
                // The stream is always closed here, so a second initView cannot reuse it.
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public void setHidden(boolean hide) {
        // Hidden mode draws only the white background and the image content.
        hidden = hide;
        invalidate();
    }
}
