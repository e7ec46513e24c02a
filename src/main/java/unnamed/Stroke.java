/*
 * Holds what a stroke needs to be drawn again. The attributes are stored as values apart from the
 * shared Paint, so later changes to colour, width or opacity do not alter a stroke already
 * recorded. Fields are public and also have accessor pairs, so callers can use either.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Xfermode;

import java.util.List;

/**
 * One stored doodle stroke: its tool type, its path (or stamps), and a copy of the paint settings
 * it was drawn with, so the layer can be rebuilt after the shared paints have changed.
 */
public class Stroke {

    /**
     * Selects which drawing fields the stroke uses: path for path strokes, stamps for sticker
     * strokes.
     */
    public int toolType;
    /**
     * Kept for strokes whose fill comes from an image, so a replay can rebuild that fill.
     */
    public Bitmap patternBitmap;
    public List<Stamp> stamps;
    /**
     * The Path is stored as given, so adding to it after recording also changes the stored stroke.
     */
    public Path path;
    public Paint paint;
    public boolean antiAlias;
    /**
     * Style, cap and join decide whether the path is filled or outlined and how its ends and
     * corners look.
     */
    public Paint.Style style;
    public Paint.Cap strokeCap;
    public Paint.Join strokeJoin;
    public int color;
    public int alpha;
    public float strokeWidth;
    /**
     * These three are stored as the references given, not copied.
     */
    public Xfermode xfermode;
    public boolean dither;
    public MaskFilter maskFilter;
    public PathEffect pathEffect;

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public Bitmap getPatternBitmap() {
        return patternBitmap;
    }

    public void setPatternBitmap(Bitmap patternBitmap) {
        this.patternBitmap = patternBitmap;
    }

    public List<Stamp> getStamps() {
        return stamps;
    }

    public void setStamps(List<Stamp> stamps) {
        this.stamps = stamps;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public boolean isAntiAlias() {
        return antiAlias;
    }

    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }

    public Paint.Style getStyle() {
        return style;
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
    }

    public Paint.Cap getStrokeCap() {
        return strokeCap;
    }

    public void setStrokeCap(Paint.Cap strokeCap) {
        this.strokeCap = strokeCap;
    }

    public Paint.Join getStrokeJoin() {
        return strokeJoin;
    }

    public void setStrokeJoin(Paint.Join strokeJoin) {
        this.strokeJoin = strokeJoin;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public Xfermode getXfermode() {
        return xfermode;
    }

    public void setXfermode(Xfermode xfermode) {
        this.xfermode = xfermode;
    }

    public boolean isDither() {
        return dither;
    }

    public void setDither(boolean dither) {
        this.dither = dither;
    }

    public MaskFilter getMaskFilter() {
        return maskFilter;
    }

    public void setMaskFilter(MaskFilter maskFilter) {
        this.maskFilter = maskFilter;
    }

    public PathEffect getPathEffect() {
        return pathEffect;
    }

    public void setPathEffect(PathEffect pathEffect) {
        this.pathEffect = pathEffect;
    }
}
