package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * Stand-in for MagicIndicator's indicator (not served by any registry): a view drawn behind the
 * tab strip that marks the selected title.
 */
public interface IPagerIndicator {

    /**
     * Receives the selected title view instead of the library's scroll callbacks and title
     * position data.
     */
    void onSelected(View titleView);
}
