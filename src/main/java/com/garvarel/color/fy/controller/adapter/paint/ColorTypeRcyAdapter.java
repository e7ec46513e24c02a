/*
 * BaseQuickAdapter over ColorItem that fills each row's image with a solid ColorDrawable parsed
 * from the item's hex string. It frames the row at selectedPosition with the selected rounded
 * background and gives every other row a transparent one. Taps on the image are registered as
 * child clicks, so the adapter's child-click listener receives them. Selection changes only
 * through setSelectedPosition, which rebinds every row.
 */
package com.garvarel.color.fy.controller.adapter.paint;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvarel.color.fy.R;

import java.util.List;

import unnamed.ColorItem;

public class ColorTypeRcyAdapter extends BaseQuickAdapter<ColorItem, BaseViewHolder> {

    public int selectedPosition = 0;

    public List<ColorItem> colors;
    public Context context;
    /**
     * Holds whichever row frame was bound last, not the selected one, since each convert
     * overwrites it.
     */
    public FrameLayout selectedFrame;

    public ColorTypeRcyAdapter(@LayoutRes int layoutResId, @Nullable List<ColorItem> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.colors = data;
    }

    @Override
    public void convert(BaseViewHolder helper, ColorItem item) {
        // Color.parseColor accepts forms like #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for text it cannot parse.
        helper.setImageDrawable(R.id.item_profession_image, new ColorDrawable(Color.parseColor(item.getColorHex()))).addOnClickListener(R.id.item_profession_image);
        selectedFrame = helper.getView(R.id.item_profession_ll);
        // Both branches set a background so recycled rows drop a stale selection frame.
        if (helper.getLayoutPosition() == selectedPosition) {
            selectedFrame.setBackgroundResource(R.drawable.bg_select_round_20);
        } else {
            selectedFrame.setBackgroundResource(R.drawable.bg_transparent_rounded_corner_20);
        }

    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Called once after setAdapter: each palette page starts with its first swatch selected.
     */
    public void initSelection() {
        setSelectedPosition(0);
    }
}
