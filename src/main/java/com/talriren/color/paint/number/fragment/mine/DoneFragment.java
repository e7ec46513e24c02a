/*
 * Adds only a factory returning a fresh instance; loading and showing the works come from
 * BaseItemMeFragment.
 */
package com.talriren.color.paint.number.fragment.mine;

import com.talriren.color.paint.number.fragment.BaseItemMeFragment;

/**
 * Mine's page of the finished works (TemplateDoneBitmap).
 */
public class DoneFragment extends BaseItemMeFragment {

    public static DoneFragment newInstance() {
        return new DoneFragment();
    }
}
