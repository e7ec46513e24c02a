/*
 * Adds only a factory returning a fresh instance; loading and showing the works all come from
 * BaseItemMeFragment.
 */
package com.talriren.color.paint.number.fragment.mine;

import com.talriren.color.paint.number.fragment.BaseItemMeFragment;

/**
 * Mine's page of the works in progress (TemplateHandledBitmap).
 */
public class UnDoneFragment extends BaseItemMeFragment {

    public static UnDoneFragment newInstance() {
        return new UnDoneFragment();
    }
}
