/*
 * Callbacks a drawing view makes into its host screen as touches arrive and its size changes;
 * implementations supply all the behaviour.
 */
package com.example.doodle;

/**
 * The screen that holds a MyView and its tool panel (DoodleFragment inside FingerPaintActivity,
 * or MappingActivity). MyView calls it on every touch and when its size changes.
 */
public interface DoodleHost {

    void setCircleScale(float scale);

    void showSideLayout();

    void makeSideLayoutVisible();

    void updateUndoRedoIcons();

    void updateCursor(float x, float y, float scale, int width, int height);
}
