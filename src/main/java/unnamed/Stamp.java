/*
 * A plain record filled by the sticker brush and read back when a stroke is replayed. Fields are
 * public and also wrapped by accessors; pressure has only a setter.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.List;

/**
 * One sticker stamp of a sticker stroke: where it sits (bitmap pixels, its centre), which of the
 * brush bitmaps it starts from, its alpha and half-size, and the brush bitmaps it was drawn with.
 */
public class Stamp {

    public float x;
    public float y;
    public int brushIndex;
    public int alpha;
    public int pressure;
    /**
     * Half the stamp's side, so a stamp of size 20 covers 40 by 40 pixels around (x, y).
     */
    public int size;
    /**
     * Kept with the stamp so a replay can draw with these images; the list is stored as given, not
     * copied.
     */
    public List<Bitmap> bitmaps;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getBrushIndex() {
        return brushIndex;
    }

    public void setBrushIndex(int brushIndex) {
        this.brushIndex = brushIndex;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }
}
