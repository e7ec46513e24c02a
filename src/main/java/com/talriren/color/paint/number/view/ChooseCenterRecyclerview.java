package com.talriren.color.paint.number.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The grid of the tab pages (free colour categories, Mine's pages, Home's categories): a plain
 * RecyclerView.
 */
public class ChooseCenterRecyclerview extends RecyclerView {

    public ChooseCenterRecyclerview(Context context) {
        super(context);
    }

    public ChooseCenterRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
