/*
 * Adds only a factory returning a fresh instance with no arguments; layout, grid and tap handling
 * all come from BaseItemHomeFragment.
 */
package com.talriren.color.paint.number.fragment.home;

import com.talriren.color.paint.number.fragment.BaseItemHomeFragment;

/**
 * The home tab's "floral" page: the grid of the list HomeFragment hands it, taps reported to
 * HomeFragment's listener.
 */
public class PaintlyFragment6 extends BaseItemHomeFragment {

    public static PaintlyFragment6 newInstance() {
        return new PaintlyFragment6();
    }
}
