/*
 * Holds one drawable resource id. getImage and getImageRes read the same public field, so a change
 * to imageRes shows through both.
 */
package unnamed;

/**
 * One banner page: the drawable it shows. The home tab reads it as getImage, the free colour tab
 * as getImageRes.
 */
public class BannerItem {

    public int imageRes;

    public BannerItem(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getImage() {
        return imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}
