/*
 * Holds one region's outline and drawing data, and draws it onto a canvas already scaled to SVG
 * units: a flat fill or grey placeholder, a tiled texture, a hint pattern or its number. Hit
 * testing builds a Region from the path on first use. Texture bitmaps are decoded once and kept in
 * a static cache shared by every region. Each draw resets the shared Paint first and clears any
 * shader it sets, so the next region starts from a plain fill.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import java.util.HashMap;
import java.util.Map;

/**
 * One paintable region of a picture, from one three-attribute {@code <path>} (see SvgFileUtil): its
 * outline in SVG units, the colour key it is painted with (a colour code, or for texture pictures
 * the texture file name and image), and the tag that names it and places its number. Every draw
 * method sets the Paint it is given, which the view shares between regions and outlines.
 */
public class MapRegion {

    /**
     * Keyed by imagePath and shared by every region, so regions using the same texture decode it
     * once; entries stay for the life of the process.
     */
    private static final Map<String, Bitmap> textures = new HashMap<>();

    private final Path path;
    private final RectF bounds = new RectF();
    private Region region;
    private String colorId;
    private String fileName;
    private String imagePath;
    private String tags;
    private float numberX;
    private float numberY;
    private int number;

    public MapRegion(Path path) {
        this.path = path;
        // Bounds are computed only here and feed the centre getters and the hit-test clip, so the
        // path must not change afterwards.
        path.computeBounds(bounds, true);
    }

    public Path getPath() {
        return path;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    /**
     * The colour code, or for a texture region (which has none) its file name.
     */
    public String getColorId() {
        return colorId != null ? colorId : fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * A drawable id as decimal text, or the absolute path of a PNG.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setDataTag(String tags) {
        this.tags = tags;
    }

    public void setTags(String tags) {
        setDataTag(tags);
    }

    /**
     * The whole "x_y_size" tag, unique in the picture; saved progress lists these.
     */
    public String getId() {
        return tags;
    }

    public void setNumberPosition(String x, String y) {
        // parseFloat throws NumberFormatException for text that is not a number.
        numberX = Float.parseFloat(x);
        numberY = Float.parseFloat(y);
    }

    public void setTagParts(String x, String y) {
        setNumberPosition(x, y);
    }

    /**
     * The text size of the region's number, in SVG units.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * The canvas is already zoomed, so the number grows with the picture.
     */
    public void setZoom(float zoom) {
    }

    public void setZoomScale(float zoom) {
        setZoom(zoom);
    }

    public float getCenterX() {
        return bounds.centerX();
    }

    public float getCenterY() {
        return bounds.centerY();
    }

    /**
     * Whether the point, in SVG units, lies inside the region.
     */
    public boolean hitTest(float x, float y, String colorId, String selectedColorId) {
        if (region == null) {
            region = new Region();
            // The clip is the bounds rounded outward, so left 10.4 and right 20.6 become 10 and 21
            // and no edge of the path is cut off; the Region is then cached for later taps.
            region.setPath(path, new Region((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                    (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
        }
        // The point is truncated to whole units, and the two colour arguments play no part in the
        // test.
        return region.contains((int) x, (int) y);
    }

    /**
     * Painted: its colour; not yet: light grey with a grey outline.
     */
    public void draw(Canvas canvas, Paint paint, boolean filled) {
        reset(paint);
        // #F2F2F2 is the unpainted fill; a painted region needs a colour code that
        // Color.parseColor accepts, such as #RRGGBB.
        paint.setColor(filled ? Color.parseColor(colorId) : Color.parseColor("#F2F2F2"));
        canvas.drawPath(path, paint);
        if (!filled) {
            drawOutline(canvas, paint);
        }
    }

    /**
     * Texture regions: painted ones are tiled with their texture image at screen size (the canvas
     * is scaled by scale), or grey when the image is missing.
     */
    public void draw(Canvas canvas, Paint paint, boolean filled, float scale) {
        if (!filled) {
            draw(canvas, paint, false);
            return;
        }
        reset(paint);
        Bitmap texture = getTexture();
        if (texture != null) {
            // The local matrix shrinks the tile by the canvas scale: with scale 2, a 64-pixel
            // texture spans 32 SVG units and so appears at 64 pixels on screen.
            BitmapShader shader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            Matrix matrix = new Matrix();
            matrix.setScale(1 / scale, 1 / scale);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        } else {
            paint.setColor(Color.GRAY);
        }
        canvas.drawPath(path, paint);
        // Cleared so the shader does not carry over to the next region drawn with the shared
        // paint.
        paint.setShader(null);
    }

    /**
     * Marks a region of the selected colour with the hint pattern, tiled from the picture's
     * origin; a translucent grey without one.
     */
    public void drawPattern(Canvas canvas, Paint paint, Bitmap pattern) {
        reset(paint);
        if (pattern != null) {
            // Without a local matrix the tiles are laid in SVG units from the canvas origin, so
            // the patterns of neighbouring regions line up.
            paint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else {
            // Black at alpha 0x40, about a quarter opaque.
            paint.setColor(0x40000000);
        }
        canvas.drawPath(path, paint);
        paint.setShader(null);
    }

    public void drawHint(Canvas canvas, Paint paint, Bitmap pattern) {
        drawPattern(canvas, paint, pattern);
    }

    /**
     * The label centred on the tag's anchor.
     */
    public void drawNumber(Canvas canvas, Paint paint, String label, String colorId) {
        reset(paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(number);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean centres the glyphs on
        // numberY: ascent -10 and descent 3 put the baseline 3.5 below the anchor.
        canvas.drawText(label, numberX, numberY - (metrics.ascent + metrics.descent) / 2, paint);
    }

    private void drawOutline(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.parseColor("#B0B0B0"));
        canvas.drawPath(path, paint);
        // Style returns to FILL so later fills with the shared paint are not drawn as strokes.
        paint.setStyle(Paint.Style.FILL);
    }

    private static void reset(Paint paint) {
        // Clearing shader, xfermode and alpha keeps any setting from the previous draw on the
        // shared paint out of this one.
        paint.setShader(null);
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
    }

    private Bitmap getTexture() {
        if (imagePath == null) {
            return null;
        }
        // A missing file is tried again on the next draw: its zip may still be downloading.
        Bitmap texture = textures.get(imagePath);
        if (texture == null) {
            // Only digits means a drawable resource id, so "123" decodes resource 123; any other
            // text is read as a file path.
            texture = imagePath.matches("\\d+")
                    ? BitmapUtil.decodeResource(Integer.parseInt(imagePath)) : BitmapUtil.decodeFile(imagePath);
            if (texture != null) {
                textures.put(imagePath, texture);
            }
        }
        return texture;
    }
}
