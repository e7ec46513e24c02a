/*
 * A plain holder in which only progress can change. getHex, getColorHex and getColor return the
 * same code.
 */
package unnamed;

/**
 * One palette colour of a picture: its code ("#rrggbb"), the number shown on it, how many regions
 * it has and how many of them are painted.
 */
public class ColorItem {

    private String color;
    private String name;
    private int maxProgress;
    private int progress;

    public ColorItem(String color, String name, int maxProgress, int progress) {
        this.color = color;
        this.name = name;
        this.maxProgress = maxProgress;
        this.progress = progress;
    }

    /**
     * Only the code is set; name stays null and both counts 0, so getCount returns 0.
     */
    public ColorItem(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public String getHex() {
        return color;
    }

    public String getColorHex() {
        return color;
    }

    public String getName() {
        return name;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Regions of this colour still to paint.
     */
    public int getCount() {
        // With maxProgress 12 and progress 5, 7 regions are left.
        return maxProgress - progress;
    }
}
