/*
 * Wraps a saved picture path as a PaintItem; setPath goes through PaintItem's setColorPath.
 */
package unnamed;

/**
 * A free-colour work in Mine: the card of its saved picture (ext/ColorFy/<name>).
 */
public class FreeColorItem extends PaintItem {

    public FreeColorItem(String path) {
        super(path);
    }

    public void setPath(String path) {
        setColorPath(path);
    }
}
