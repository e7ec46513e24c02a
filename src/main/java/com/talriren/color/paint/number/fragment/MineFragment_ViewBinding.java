/*
 * Binds a MineFragment's views from a root view and later releases them. The constructor looks up
 * the indicator, pager and settings icon by id and stores them in the fragment's fields. It also
 * gives the icon a click listener that calls goToSetting. unbind clears all of this and may
 * succeed only once.
 */
package com.talriren.color.paint.number.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talriren.color.paint.number.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MineFragment_ViewBinding implements Unbinder {
    public MineFragment target;

    /**
     * Kept only so unbind can detach the click listener later.
     */
    public View settingView;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment fragment, View source) {
        this.target = fragment;


        fragment.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        fragment.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        // The message names both the field and the method, since a missing view breaks both uses.
        View view = Utils.findRequiredView(source, R.id.mine_setting, "field 'mine_setting' and method 'goToSetting'");
        fragment.mine_setting = Utils.castView(view, R.id.mine_setting, "field 'mine_setting'", AppCompatImageView.class);
        this.settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.goToSetting();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment fragment = this.target;
        if (fragment != null) {
            // Clearing target first makes any second call reach the IllegalStateException below.
            this.target = null;


            fragment.magicIndicator = null;
            fragment.mViewPager = null;
            fragment.mine_setting = null;

            // Dropping the listener stops the view from keeping the fragment reachable.
            this.settingView.setOnClickListener(null);
            this.settingView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
