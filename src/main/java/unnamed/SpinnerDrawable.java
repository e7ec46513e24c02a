/*
 * Sets its drawing area from adjustBounds on every bounds change and builds a 1200-duration
 * animator rotating around X and Y over three shared keyframe times, eased in and out.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;

public class SpinnerDrawable extends AnimatedDrawable {

    /**
     * 边界变化时更新绘制区域
     *
     * @param bounds Drawable 自身的新边界矩形
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        setDrawBounds(adjustBounds(bounds));
    }

    /**
     * 创建 Drawable 自带的动画
     */
    @Override
    public ValueAnimator createAnimator() {
        float[] times = new float[]{0, 0.5f, 1};
        return new AnimatorBuilder(this)
                .rotateX(times, 0, -180, -180)
                .rotateY(times, 0, 0, -180)
                .duration(1200)
                .easeInOut(times)
                .build();
    }
}
