/*
 * Holds a Path with an optional label and fills it in solid black.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class PathShape {
    public Path path;
    public String label;

    public PathShape(Path path) {
        this.path = path;
    }

    public void draw(Canvas canvas, Paint paint){
        // draw overwrites the caller's shader, colour, style and stroke width, so later drawing
        // with the same paint must set them again.
        paint.setShader(null);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0.3F);

        canvas.drawPath(path, paint);
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
