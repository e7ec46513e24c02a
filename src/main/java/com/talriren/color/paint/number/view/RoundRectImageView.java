/*
 * Shows the image view's drawable with rounded corners. On each onDraw the drawable is rendered
 * into a bitmap, that bitmap is redrawn stretched to the view size inside a round rectangle with
 * an 8 dp radius, and the result is painted. Without a drawable it draws like a plain image view.
 */
package com.talriren.color.paint.number.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.DimenUtil;

public class RoundRectImageView extends AppCompatImageView {
    public Paint roundPaint;

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        roundPaint = new Paint();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap.Config bitmapConfig;
        // Opaque drawables use RGB_565 at half the memory, all others ARGB_8888.
        if (drawable.getOpacity() != PixelFormat.OPAQUE) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        } else {
            bitmapConfig = Bitmap.Config.RGB_565;
        }
        // Drawables with no intrinsic size (colours, shapes) report -1 and take their bounds,
        // which ImageView sets to the view's size. The drawable draws at its current bounds.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : drawable.getBounds().width();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : drawable.getBounds().height();
        // Both sizes must be positive for createBitmap, so a drawable without an intrinsic size
        // needs non-empty bounds.
        Bitmap bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Returns a new width by height bitmap with the source stretched to fill it, each axis scaled
     * on its own, so the aspect ratio is not kept. Example: a 200 by 100 source drawn into 400 by
     * 400 uses xScale 2 and yScale 4. Null input gives null.
     */
    public static Bitmap createRoundRectBitmap(Bitmap bitmap, int width, int height, int radius, int border) {
        if (bitmap == null) {
            return null;
        }
        float xScale;
        float yScale;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        if (width != bitmapWidth) {
            xScale = (float) width / bitmapWidth;
        } else {
            xScale = 1.0f;
        }
        if (height != bitmapHeight) {
            yScale = (float) height / bitmapHeight;
        } else {
            yScale = 1.0f;
        }
        if (!(xScale == 1.0f && yScale == 1.0f)) {
            matrix.setScale(xScale, yScale);
        }
        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats the edge pixels wherever the shape reaches past the scaled bitmap.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
        // The shape is inset by border on every side; a positive border adds a green stroke of
        // that width, centred on the shape's edge.
        RectF rect = new RectF(border, border, width - border, height - border);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (border > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(Color.GREEN);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(border);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
        return canvasBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            // The rounded bitmap is made at the view's size, so src and dst below are equal and it
            // is copied one to one; both bitmaps are rebuilt on every draw.
            Bitmap bitmap = createRoundRectBitmap(drawableToBitmap(getDrawable()), getWidth(), getHeight(), DimenUtil.dpToPx(8.0f), 0);
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect dst = new Rect(0, 0, getWidth(), getHeight());
            roundPaint.reset();
            canvas.drawBitmap(bitmap, src, dst, roundPaint);
            return;
        }
        super.onDraw(canvas);
    }
}
