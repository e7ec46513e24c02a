/*
 * Adds only a factory returning a fresh instance with no arguments; layout, data and grid come
 * from BaseColorFyFragment.
 */
package com.talriren.color.paint.number.fragment.colorfy;

import com.talriren.color.paint.number.fragment.BaseColorFyFragment;

/**
 * A page of the free colour tab: the grid of one category's line drawings.
 */
public class ColorFragment13 extends BaseColorFyFragment {

    public static ColorFragment13 newInstance() {
        return new ColorFragment13();
    }
}
