/*
 * Feeds a pager from a list of fragments kept by reference: page i is simply the list entry at
 * index i, and a null or empty list reports zero pages.
 */
package com.talriren.color.paint.number.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FmPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public FmPagerAdapter(List<Fragment> fragments, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return (this.fragments == null || this.fragments.isEmpty()) ? 0 : this.fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }
}
