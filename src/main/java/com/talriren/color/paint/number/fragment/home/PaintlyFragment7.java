/*
 * Adds only a factory returning a fresh instance with no arguments; layout, grid and tap handling
 * all come from BaseItemHomeFragment.
 */
package com.talriren.color.paint.number.fragment.home;

import com.talriren.color.paint.number.fragment.BaseItemHomeFragment;

/**
 * The home tab's "mandala" page: the grid of the list HomeFragment hands it, taps reported to
 * HomeFragment's listener.
 */
public class PaintlyFragment7 extends BaseItemHomeFragment {

    public static PaintlyFragment7 newInstance() {
        return new PaintlyFragment7();
    }
}
