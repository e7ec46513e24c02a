/*
 * Turns touch events on a view into one pan-and-zoom Matrix, which applyToCanvas concatenates onto
 * a canvas. onTouch routes each event: a first finger starts a drag, a second finger starts a
 * pinch, and moves feed handleMove. Lifting a finger ends the gesture and may report a single tap.
 * Both drag and pinch keep the mapped view rectangle covering the view's centre point.
 * getCurrentScale pushes zoom and drag permissions to the listener as a side effect.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ZoomGestureHandler {
    public  int MODE_NONE ;
    public  int MODE_DRAG ;
    public  int MODE_ZOOM ;
    /**
     * Field initializers run before the constructor body, so this reads MODE_NONE while it is
     * still 0. The constructor assigns mode again once the constants are set.
     */
    public int mode = MODE_NONE;
    public float deltaX;
    public float deltaY;
    public float lastX;
    public float lastY;
    public float startX;
    public float startY;
    /**
     * The sum of drag translations applied since the last reset; the recentring shifts made during
     * zoom are not added.
     */
    public float totalDx = 0.0f;
    public float totalDy=0.0F;

    public float focusX;
    public float focusY;
    public float initialSpan;
    public float currentSpan;
    /**
     * The factor of the latest pinch step only; the accumulated scale is read back from matrix by
     * getCurrentScale.
     */
    public float scale;
    public Matrix matrix;
    /**
     * A scratch buffer for Matrix.getValues, reused on every getCurrentScale call.
     */
    public final float[] matrixValues;
    public RectF displayRect = new RectF();
    public ZoomListener listener;
    public Context context;
    public View view;
    /**
     * maxScale stays 0, and so unlimited, only until setMaxScale runs.
     */
    public int maxScale;
    public int minScale;



    /**
     * Callbacks come from getCurrentScale, from the drag branch of handleMove and from ACTION_UP.
     * onSingleTap gets coordinates in unscaled content space.
     */
    public interface ZoomListener{
        void onDragAllowed(boolean allowed);
        void onZoomAllowed(boolean allowed);
        void onSingleTap(float x, float y);
    }

    public ZoomGestureHandler(Context context, View view, ZoomListener listener) {
        this.context = context;
        this.view = view;
        MODE_NONE = 0;
        MODE_DRAG = 1;
        MODE_ZOOM =2;
        mode = MODE_NONE;
        scale = 1.0f;
        matrix = new Matrix();
        matrixValues = new float[9];
        this.listener = listener;
    }

    /**
     * Back to no zoom and no drag.
     */
    public void reset() {
        // Neither invalidates the view nor changes mode, so nothing is redrawn until the view is
        // invalidated.
        matrix.reset();
        resetTotalTranslation();
    }

    public void resetTotalTranslation(){
       totalDx = 0.0f;
       totalDy=0.0F;
    }

    /**
     * With reset set to true, the identity matrix is concatenated, which leaves the canvas
     * unchanged.
     */
    public void applyToCanvas(Canvas canvas, boolean reset){
        if(reset){
            canvas.concat(new Matrix());
        }else{
            canvas.concat(matrix);
        }
    }

    /**
     * The distance between pointers 0 and 1. It needs two pointers, which startZoom checks before
     * zoom mode begins.
     */
    public final float spacing(MotionEvent event){
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public final RectF getDisplayRect() {
        displayRect.setEmpty();
        displayRect.set(0, 0, view.getWidth(), view.getHeight());
        // Returns the shared displayRect, so the next call overwrites a rectangle a caller still
        // holds.
        matrix.mapRect(displayRect);
        return displayRect;
    }

    public final float midX(MotionEvent event){
        return (event.getX(1) + event.getX(0)) / 2;
    }
    public final float midY(MotionEvent event){
        return (event.getY(1) + event.getY(0)) / 2;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public final float getCurrentScale() {
        matrix.getValues(matrixValues);
        // A zero X scale reads as 1, which keeps the tap conversion from dividing by zero.
        if(matrixValues[Matrix.MSCALE_X] == 0 ) return 1;
        // Only the X scale is read, because each pinch scales both axes by the same factor. For
        // example, 1.2 enables zoom and drag. At 1.0 with totalDx 5 and totalDy 0, drag is
        // disabled, while at 1.0 with both totals nonzero the drag setting stays as it was.
        if (matrixValues[Matrix.MSCALE_X] >= 1.05f) {
            listener.onZoomAllowed(true);
            listener.onDragAllowed(true);
        } else {
            listener.onZoomAllowed(false);
            if (totalDx == 0 || totalDy ==0 ){
                listener.onDragAllowed(false);
            }
        }
        return matrixValues[Matrix.MSCALE_X];
    }

    public final void startZoom(MotionEvent event){
        // A third finger leaves the running pinch as it is.
        if(event.getPointerCount() == 2){
            mode = MODE_ZOOM;
            initialSpan = spacing(event);
            focusX = midX(event);
            focusY = midY(event);
        }
    }

    public final void startDrag(MotionEvent event){
        if(event.getPointerCount() == 1){
            mode = MODE_DRAG;
            startX = event.getX();
            startY = event.getY();
            lastX = event.getX();
            lastY = event.getY();
        }
    }

    public boolean onTouch(MotionEvent event){
        // Masking strips the pointer index bits from ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startZoom(event);
                break;
            case MotionEvent.ACTION_UP:
                mode = MODE_NONE;
                // A tap means the finger ended within touch slop of where it went down, on both
                // axes.
                boolean isSingleTap = Math.abs(event.getX() - startX) < ViewConfiguration.get(context).getScaledTouchSlop()
                        && Math.abs(event.getY() - startY) < ViewConfiguration.get(context).getScaledTouchSlop();
                 if(isSingleTap && listener != null){
                     RectF rect = getDisplayRect();
                     // Converts to content coordinates: with rect.left at -100 and scale 2, x 300
                     // gives (300 + 100) / 2 = 200. Each getCurrentScale call also fires the
                     // listener callbacks.
                     float x = (event.getX() - rect.left)/getCurrentScale();
                     float y =(event.getY() - rect.top)/getCurrentScale();
                     listener.onSingleTap(x, y);
                 }
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = MODE_NONE;
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
        }
        // Every event is consumed.
        return true;
    }

    public final void handleMove(MotionEvent event) {

           if (mode == MODE_ZOOM) {
               currentSpan = spacing(event);
               float deltaSpan = currentSpan - initialSpan;
               // Span changes of 10 px or less are skipped without updating initialSpan, so a slow
               // pinch builds up until it passes 10.
               if (Math.abs(deltaSpan) > 10f && initialSpan != 0) {
                   view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                   if (deltaSpan > 0) {
                       // Once the current scale is at or above maxScale, a growing pinch uses a
                       // factor that pulls back to the limit, for example 4 / 4.2 ≈ 0.95. A step
                       // that starts below the limit applies the full ratio, so 3.9 × 1.1 gives
                       // 4.29, and the next growing step returns to 4.
                       if( maxScale != 0){
                           if(getCurrentScale()<maxScale){
                               scale = currentSpan / initialSpan;
                           }else{
                               scale = maxScale/getCurrentScale();
                           }
                       }else{
                           scale = currentSpan / initialSpan;
                       }
                   } else {
                       // Shrinking mirrors the maxScale case, using minScale.
                       if(minScale != 0){
                           if(getCurrentScale()>minScale){
                               scale = currentSpan / initialSpan;
                           }else{
                               scale =  minScale/getCurrentScale();
                           }
                       }else{
                           scale = currentSpan / initialSpan;
                       }

                   }

                   // focusX and focusY stay at the midpoint where the pinch started.
                   matrix.postScale(scale, scale, focusX, focusY);
                   RectF rect = getDisplayRect();
                   // rect is measured once, before these shifts, so each check uses the post-scale
                   // edges. An edge past the centre line is moved onto it; for example, width 1000
                   // and left 600 shift by -100.
                   if (rect.left >= view.getWidth() / 2) {
                       matrix.postTranslate(view.getWidth() / 2 - rect.left, 0);
                   }
                   if (rect.right <= view.getWidth() / 2) {
                       matrix.postTranslate(view.getWidth() / 2 - rect.right, 0);
                   }

                   if (rect.top >= view.getHeight() / 2) {
                       matrix.postTranslate(0, view.getHeight() / 2 - rect.top);
                   }
                   if (rect.bottom <= view.getHeight() / 2) {
                       matrix.postTranslate(0, view.getHeight() / 2 - rect.bottom);
                   }
                   view.invalidate();
                   // The next step is measured from this span, which makes scale a per-step ratio.
                   initialSpan = currentSpan;
               }
           } else if (mode == MODE_DRAG) {
               // Nothing moves until the finger leaves the slop around the down point. lastX stays
               // at the down point until then, so the first applied delta includes the slop
               // distance.
               if(Math.abs(event.getX() - startX)> ViewConfiguration.get(context).getScaledTouchSlop() || Math.abs(event.getY() - startY) > ViewConfiguration.get(context).getScaledTouchSlop() ) {
                   view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                   deltaX = event.getX() - lastX;
                   deltaY = event.getY() - lastY;
                   RectF rect = getDisplayRect();
                   // Deltas are clamped so an edge stops at the centre line. For example, with
                   // width 800, left 350 and deltaX 80 the edge would reach 430, so deltaX becomes
                   // 50.
                   if (rect.left + deltaX >= view.getWidth() / 2) {
                       deltaX = view.getWidth() / 2 - rect.left;
                   }
                   if (rect.right + deltaX <= view.getWidth() / 2) {
                       deltaX = view.getWidth() / 2 - rect.right;
                   }

                   if (rect.top + deltaY >= view.getHeight() / 2) {
                       deltaY = view.getHeight() / 2 - rect.top;
                   }
                   if (rect.bottom + deltaY <= view.getHeight() / 2) {
                       deltaY = view.getHeight() / 2 - rect.bottom;
                   }
                   matrix.postTranslate(deltaX, deltaY);
                   totalDx = totalDx + deltaX;
                   totalDy = totalDy + deltaY;

                   view.invalidate();
                   lastX = event.getX();
                   lastY = event.getY();
               }
               // Reported on every move in drag mode, whether or not the move was applied.
               if(totalDx == 0 && totalDy == 0){
                   listener.onDragAllowed(false);
               }else{
                   listener.onDragAllowed(true);
               }
           }
    }
    public void setMaxScale(int i) {
        // maxScale is never below 1. For minScale, 0 means no limit, since the pinch code then
        // uses the plain span ratio.
        if(i <=1){
            maxScale = 1;
        }else{
            maxScale = i;
        }
    }

    public void setMinScale(int i) {
        if(i<=0){
            minScale = 0;
        }else{
            minScale = i;
        }
    }
}
