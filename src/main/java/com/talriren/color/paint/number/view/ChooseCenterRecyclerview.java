/*
 * Adds nothing to RecyclerView beyond the two-argument constructor that layout inflation calls, so
 * it behaves exactly like a plain RecyclerView.
 */
package com.talriren.color.paint.number.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView of the card grids, as the grid layouts name it.
 */
public class ChooseCenterRecyclerview extends RecyclerView {

    public ChooseCenterRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
