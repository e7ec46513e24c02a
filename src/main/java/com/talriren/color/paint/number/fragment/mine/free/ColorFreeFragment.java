/*
 * Adds a factory and three public aliases over BaseColorFyFragment: setItems,
 * setOnItemSelectedListener and reload forward unchanged to setColorList, setOnItemPickedListener
 * and refreshAdapter, adding no logic of their own.
 */
package com.talriren.color.paint.number.fragment.mine.free;

import com.talriren.color.paint.number.fragment.BaseColorFyFragment;

import java.util.ArrayList;

import unnamed.FreeColorItem;

/**
 * Mine's page of the free-colour works (ext/ColorFy), in the free colour tab's grid.
 */
public class ColorFreeFragment extends BaseColorFyFragment {

    public static ColorFreeFragment newInstance() {
        return new ColorFreeFragment();
    }

    public void setItems(ArrayList<FreeColorItem> items) {
        setColorList(items);
    }

    public void setOnItemSelectedListener(OnItemPickedListener listener) {
        setOnItemPickedListener(listener);
    }

    public void reload() {
        refreshAdapter();
    }
}
