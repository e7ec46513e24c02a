package unnamed;

/**
 * A plain data holder. All fields are public and mutable, and height alone also has a setter.
 */
public class PaintRegion {

    public void setHeight(int height) {
        this.height = height;
    }

    public String name;

    public String path;

   public String mimeType;

    public int width;

    public int getHeight() {
        return height;
    }

    public int height;

    public PaintRegion(String name, String path, String mimeType, int width, int height) {
        this.name = name;
        this.path = path;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;

    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * The colour key (the texture file name), as ImagePaintActivity asks for it.
     */
    public String getColorId() {
        return name;
    }

    /**
     * The regions of this colour still to paint: all of them (width) less the painted (height).
     */
    public int getCount() {
        return width - height;
    }
}
