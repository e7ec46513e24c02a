package com.talriren.color.paint.number.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.talriren.color.paint.number.activity.ImagePaintActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CanvasOverlay;
import unnamed.FadingDot;
import unnamed.GestureHandler;
import unnamed.PaintProgressStore;
import unnamed.SvgRegion;

/**
 * Colour-by-number canvas. paintRegions holds the regions still unpainted and paintedRegions the
 * filled ones. Both are drawn at currentScale, shifted down by offsetY / 5, under the gesture
 * handler's pan and zoom.
 */
public class ImageSvgView extends AppCompatImageView {

    public ImagePaintActivity activity;
    public PaintFlagsDrawFilter paintFilter;
    public float currentScale;
    public float offsetY;
    public List<SvgRegion> paintRegions, paintedRegions, remainingRegions, regionsAll;
    public List<CanvasOverlay> decorations;
    public String colorKey, paintId;

    public Handler handler;
    public ImageSvgListener imageSvgListener;

    public Boolean currentScaleStatus, isClickDraw, showParticles;
    public Paint paint, paintBrush;
    public DecimalFormat decimalFormat;
    public boolean isShowColor, isPaintEnd, isCoverNumber, isAllPainted, isScaleAnim, isResetAnim, isAnimStart, isReleased, touchDisabled;

    public Bitmap viewBmp;
    public Canvas viewCanvas;
    public BitmapShader blendShader;
    public Paint blendPaint;
    public ArrayList<FadingDot> particles;
    public float touchX, touchY;
    public Context mCtx;
    public HashMap<String, Integer> map;
    public RectF rectF;
    public List<String> regionList, numberPainted;
    public GestureHandler mGestureDetection;
    public boolean isOnceClick;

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

        // The context must be an ImagePaintActivity; any other context throws ClassCastException
        // here.
        activity = (ImagePaintActivity) getContext();
        touchListener = new GestureHandler.GestureListener() {
            @Override
            public void onTouchPoint(float x, float y) {
                // Inverts the drawRegions transform, which translates by offsetY / 5 and then
                // scales. With currentScale 2 and offsetY 100, a tap at (40, 60) maps to region
                // space (20, 20).
                paintRegionAt(x / currentScale, (y - offsetY / 5) / currentScale);
                // isClickDraw is set only when paintRegionAt filled a region, so missed taps spawn
                // no particle. It is reset below, so each particle needs a fresh hit.
                if (!isClickDraw) return;
                particles.add(new FadingDot(x, y));
                touchX = x;
                touchY = y;
                ViewCompat.postInvalidateOnAnimation(ImageSvgView.this);
                isClickDraw = false;
            }

            @Override
            public void onActiveChanged(boolean active) {
                currentScaleStatus = active;
            }

            @Override
            public void onHoldChanged(boolean holding) {
            }
        };
        mGestureDetection = new GestureHandler(context, this, touchListener);
        // Zoom is kept between 1x and 10x. The scale animation in onDraw aims for the 10x limit.
        mGestureDetection.setMaxZoom(10);
        mGestureDetection.setMinZoom(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops parent containers from taking the gesture, so drags and pinches always reach the
        // pan/zoom handler.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Draw order: unpainted regions, then overlays on regions still remaining (unless numbers are
     * covered), then number labels, then painted regions on top, then decorations.
     */
    public final void drawRegions(Canvas canvas) {
        canvas.setDrawFilter(this.paintFilter);
        canvas.save();
        if (this.paintRegions != null) {
            canvas.translate(0.0f, this.offsetY / 5);
            canvas.scale(this.currentScale, this.currentScale);
            for (int i = 0; this.paintRegions != null && !this.paintRegions.isEmpty() && i < this.paintRegions.size(); i++) {
                SvgRegion shape = this.paintRegions.get(i);
                // The region hit last is not drawn among the unpainted ones.
                if (shape != this.region) {
                    shape.draw(canvas, this.paint, false, this.currentScale);
                }
            }
            if (this.remainingRegions != null && !this.isCoverNumber) {
                for (int i2 = 0; i2 < this.remainingRegions.size(); i2++) {
                    this.remainingRegions.get(i2).drawOverlay(canvas, this.paint, this.outlineBitmap);
                }
            }
            if (this.regionList != null) {
                if (this.isShowColor) {
                    for (int i3 = 0; i3 < this.regionsAll.size(); i3++) {
                        SvgRegion svgRegion = this.regionsAll.get(i3);
                        String str = svgRegion.getId();
                        for (int i4 = 0; i4 < this.regionList.size(); i4++) {
                            String char1 = this.regionList.get(i4);
                            if (str.equals(char1)) {
                                svgRegion.setZoom(this.mGestureDetection.getZoom());
                                // Labels are 1-based positions in regionList, so a region whose id
                                // is the third entry shows "3".
                                svgRegion.drawNumber(canvas, this.paint, String.valueOf(i4 + 1), char1);
                            }
                        }
                    }
                }
                if (!(this.activity == null || this.currentScaleStatus == null)) {
                    if (this.currentScaleStatus) {
                        this.activity.showResetImg();
                    } else {
                        this.activity.hideResetImg();
                    }
                }
            }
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
                    SvgRegion shape2 = this.regionsAll.get(i6);
                    if (shape2 != this.region) {
                        shape2.draw(canvas, this.paint, false, this.currentScale);
                    }
                }
            }
        }
        if (this.decorations != null) {
            for (CanvasOverlay canvasOverlay : this.decorations) {
                canvasOverlay.draw(canvas, this.paint);
            }
        }
        canvas.restore();
    }

    public SvgRegion region;

    /**
     * Fills every unpainted region at (x, y) whose id equals colorKey. Coordinates are already in
     * region space.
     */
    public final void paintRegionAt(float x, float y) {
        if (this.paintRegions == null) {
            return;
        }
        SvgRegion region = null;
        for (int i = 0; i < this.paintRegions.size(); i++) {
            SvgRegion headRegion = this.paintRegions.get(i);
            String str = headRegion.getId();
            if (headRegion.hitTest(x, y, str, this.colorKey) && str.equals(this.colorKey)) {
                isClickDraw = true;
                isOnceClick = true;
                String str2 = headRegion.getValue();
                numberPainted.add(str2);
                // map counts the fills per colour id. The listener receives the updated count,
                // starting at 1.
                if (this.map.get(str) != null) {
                    map.put(str, (this.map.get(str) + 1));
                    imageSvgListener.colorFillCounts(this.colorKey, this.map.get(str));
                } else {
                    map.put(str, 1);
                    imageSvgListener.colorFillCounts(this.colorKey, 1);
                }
                this.paintedRegions.add(headRegion);
                if (!(this.remainingRegions == null || this.paintedRegions == null || this.paintedRegions.size() < 1)) {
                    this.remainingRegions.remove(this.paintedRegions.get(this.paintedRegions.size() - 1));
                }
                this.paintRegions.removeAll(this.paintedRegions);
                // The total stays constant: regions move from paintRegions to paintedRegions, so 3
                // painted with 9 left gives 25%.
                float f = ((float) this.paintedRegions.size()) / ((float) (this.paintRegions.size() + this.paintedRegions.size()));
                String format = this.decimalFormat.format(f);
                // "0%" rounds, so 399 of 400 formats as "100%". While any region is unpainted,
                // "99%" is reported instead.
                if (format.equals("100%")) {
                    if (this.paintRegions.isEmpty()) {
                        imageSvgListener.paintPercentage(String.valueOf(format));
                    } else {
                        imageSvgListener.paintPercentage("99%");
                    }
                } else {
                    imageSvgListener.paintPercentage(String.valueOf(format));
                }
                if (this.paintRegions.isEmpty()) {
                    this.isPaintEnd = true;
                    this.isAllPainted = true;
                    // Finish is reported 150 ms later, on the handler. Progress is saved
                    // immediately with the completed flag set.
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageSvgListener.setOnPaintFinish();
                        }
                    }, 150);
                    PaintProgressStore.saveDrawSVGInfo(this.numberPainted, this.map, this.paintId, true, this.mCtx);
                } else {
                    PaintProgressStore.saveDrawSVGInfo(this.numberPainted, this.map, this.paintId, false, this.mCtx);
                }
                region = headRegion;
            }
        }
        if (region != null) {
            this.region = region;
            invalidate();
        }
    }

    /**
     * Background is painted white before anything else. A released view draws nothing further.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        super.onDraw(canvas);

        if (isReleased) {
            return;
        }

        if (this.isAllPainted) {
            this.isShowColor = true;
            this.isCoverNumber = true;
            // When all regions are painted, numbers are covered. The listener is told onInside or
            // onOutside depending on whether the user painted during this session and the end
            // flags.
            if (!this.isPaintEnd && this.isOnceClick) {
                mGestureDetection.drawContent(canvas, true);
                drawRegions(canvas);
                imageSvgListener.onInside();
            } else if (this.isPaintEnd && this.isOnceClick) {
                mGestureDetection.drawContent(canvas, true);
                drawRegions(canvas);
            } else {
                mGestureDetection.drawContent(canvas, true);
                drawRegions(canvas);
                imageSvgListener.onOutside();
            }
            return;
        }

        // The first frame resets the zoom matrix. Each later frame scales by 1.5 around the centre
        // of the first remaining region and redraws until the zoom reaches 10.
        if (isScaleAnim) {
            if (isAnimStart) {
                Matrix m = mGestureDetection.getMatrix();
                m.reset();
                canvas.concat(m);

                isAnimStart = false;
                invalidate();
                return;
            }
            if (this.remainingRegions == null || this.remainingRegions.size() <= 0) {
                return;
            }

            // Centre converted to view coordinates with the same scale and offset as drawRegions.
            SvgRegion region = this.remainingRegions.get(0);
            float px = region.getCenterX() * currentScale;
            float py = region.getCenterY() * currentScale + offsetY / 5;
            Matrix m = mGestureDetection.getMatrix();
            float s = (mGestureDetection.getZoom() <= 10) ? 1.5f : 0.97f;
            m.postScale(s, s, px, py);

            canvas.concat(m);
            float preZoom = mGestureDetection.getZoom();
            drawRegions(canvas);

            if ((s > 1 && preZoom < 10) || (s < 1 && preZoom > 10)) {
                invalidate();
                return;
            }
            canvas.concat(m);
            isScaleAnim = false;
            return;
        }

        if (isResetAnim) {
            // Reset runs in one frame: zoom returns to the identity matrix and then a normal
            // redraw is scheduled.
            if (isAnimStart) {
                mGestureDetection.setMinZoom(1);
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

        mGestureDetection.drawContent(canvas, false);
        drawRegions(canvas);

        if (showParticles) {
            if (viewBmp == null || viewBmp.isRecycled()) {
                // Particle layer is created lazily at the view's current size and reused until it
                // is recycled.
                viewBmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                viewCanvas = new Canvas(viewBmp);

                blendShader = new BitmapShader(viewBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                blendPaint.setShader(blendShader);
                blendPaint.setDither(false);
            }

            viewCanvas.save();
            viewCanvas.scale(currentScale, currentScale, touchX, touchY);
            // Layer is cleared every frame so that only the live particles appear.
            viewCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            viewCanvas.restore();

            // Draw the tap particles, dropping the ones whose animation has ended
            for (int i = particles.size() - 1; i >= 0; i--) {
                FadingDot particle = particles.get(i);
                particle.draw(viewCanvas, paintBrush);
                if (particle.isFinished()) particles.remove(i);
            }

            // The shader tiles the layer across the whole canvas; it aligns with the view because
            // the layer has the view's size.
            canvas.drawPaint(blendPaint);

            // Redraws keep being scheduled only while particles remain, so the animation stops by
            // itself.
            if (!particles.isEmpty()) ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getSize(heightSpec);
        if (this.rectF != null) {
            // Scale fits the artwork's width to the view. A 1080 px view with a 540-unit-wide
            // rectF gives 2.0.
            currentScale = (float) (((double) w) / this.rectF.width());
        }
        // 1073741824 is MeasureSpec.EXACTLY, so the view always takes exactly the size offered by
        // its parent.
        super.setMeasuredDimension(MeasureSpec.makeMeasureSpec(w, 1073741824), MeasureSpec.makeMeasureSpec(h, 1073741824));
    }

    public GestureHandler.GestureListener touchListener;
    public Bitmap outlineBitmap;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchDisabled) {
            try {
                // If the gesture handler throws, the event falls back to the default ImageView
                // handling instead of propagating.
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

    public interface ImageSvgListener {
        void colorFillCounts(String colorKey, int value);

        void paintPercentage(String progress);

        void setOnPaintFinish();

        void onInside();

        void onOutside();
    }
}
