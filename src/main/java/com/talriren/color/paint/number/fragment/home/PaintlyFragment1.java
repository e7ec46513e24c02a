/*
 * Adds only a factory returning a fresh instance with no arguments; layout, grid and tap handling
 * all come from BaseItemHomeFragment.
 */
package com.talriren.color.paint.number.fragment.home;

import com.talriren.color.paint.number.fragment.BaseItemHomeFragment;

/**
 * The home tab's "abstract" page: the grid of the list HomeFragment hands it, taps reported to
 * HomeFragment's listener.
 */
public class PaintlyFragment1 extends BaseItemHomeFragment {

    public static PaintlyFragment1 newInstance() {
        return new PaintlyFragment1();
    }
}
