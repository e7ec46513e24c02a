/*
 * A single shared instance is created on first use. show and hide each cancel the bar's running
 * animation first. Because a cancelled animation skips its end action, a quick show after a hide
 * cannot be undone by the hide setting the bar GONE.
 */
package unnamed;

import android.view.View;

/**
 * Slides bars in and out: a bar in the upper half of its parent goes up, one in the lower half
 * goes down. A shown bar is VISIBLE, a hidden one GONE once it is out.
 */
public class ToolbarAnimator {

    private static final long DURATION = 200;
    private static ToolbarAnimator instance;

    public static ToolbarAnimator getInstance() {
        if (instance == null) {
            instance = new ToolbarAnimator();
        }
        return instance;
    }

    public void show(View... bars) {
        for (View bar : bars) {
            bar.animate().cancel();
            bar.setVisibility(View.VISIBLE);
            bar.setTranslationY(outside(bar));
            bar.animate().translationY(0).setDuration(DURATION);
        }
    }

    public void hide(View... bars) {
        for (View bar : bars) {
            bar.animate().cancel();
            bar.animate().translationY(outside(bar)).setDuration(DURATION)
                    .withEndAction(() -> bar.setVisibility(View.GONE));
        }
    }

    private static float outside(View bar) {
        View parent = (View) bar.getParent();
        // Integer halves decide the side. In a 1000-pixel parent, a bar with top 900 and height
        // 100 has its centre at 950, so it counts as lower and moves 100 down. A bar at top 0 with
        // height 120 moves to -120.
        boolean upper = bar.getTop() + bar.getHeight() / 2 < parent.getHeight() / 2;
        return upper ? -bar.getBottom() : parent.getHeight() - bar.getTop();
    }
}
