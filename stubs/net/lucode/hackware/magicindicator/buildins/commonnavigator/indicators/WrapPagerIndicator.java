package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Stand-in for MagicIndicator's WrapPagerIndicator (not served by any registry): a rounded pill
 * in the fill colour around the selected title's text.
 */
public class WrapPagerIndicator extends View implements IPagerIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private View mTitle;

    public WrapPagerIndicator(Context context) {
        super(context);
    }

    public void setFillColor(int fillColor) {
        mPaint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void onSelected(View titleView) {
        mTitle = titleView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitle == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float halfWidth = mTitle.getWidth() / 2f;
        float halfHeight = mTitle.getHeight() / 2f;
        if (mTitle instanceof TextView) {
            TextView text = (TextView) mTitle;
            // Padding is fixed at 10dp either side and 6dp above and below the text, and this stub
            // has no setters for it; the library's pill also slides with the swipe.
            halfWidth = Math.min(halfWidth, text.getPaint().measureText(text.getText().toString()) / 2f + 10 * density);
            halfHeight = Math.min(halfHeight, text.getTextSize() / 2f + 6 * density);
        }
        float centerX = mTitle.getLeft() + mTitle.getWidth() / 2f;
        float centerY = mTitle.getTop() + mTitle.getHeight() / 2f;
        mRect.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        canvas.drawRoundRect(mRect, halfHeight, halfHeight, mPaint);
    }
}
