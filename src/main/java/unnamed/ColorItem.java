package unnamed;

/**
 * One palette swatch: its colour as a hex code such as "#C11919".
 */
public class ColorItem {

    private final String hex;

    public ColorItem(String hex) {
        this.hex = hex;
    }

    public String getHex() {
        return hex;
    }

    public String getColorHex() {
        return hex;
    }
}
