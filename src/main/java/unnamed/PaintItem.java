/*
 * Holds one grid card's strings, and most getters are aliases over three fields. getThumbUrl,
 * getImagePath, getPath and getFileName all return thumbUrl. getContentPath, getUrl and
 * getPaintName return contentPath, and getPercentage and getProgress both return percentage.
 */
package unnamed;

/**
 * 网格里的一张卡片：模板（名称、进度文字如 "45%"、缩略图、图片内容路径），
 * 或自由涂色的一张线稿（只有图片路径，即卡片显示的图片，保存后换成作品路径）。
 */
public class PaintItem {
    private String name;
    private String percentage;
    private String thumbUrl;
    private String contentPath;

    public PaintItem(String name, String percentage, String thumbUrl, String contentPath) {
        this.name = name;
        this.percentage = percentage;
        this.thumbUrl = thumbUrl;
        this.contentPath = contentPath;
    }

    /**
     * For a line-drawing card, name, percentage and contentPath stay null, so only the thumbUrl
     * aliases give a value.
     */
    public PaintItem(String path) {
        this.thumbUrl = path;
    }

    public String getName() {
        return name;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getProgress() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getImagePath() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPath() {
        return thumbUrl;
    }

    public String getFileName() {
        return thumbUrl;
    }

    /**
     * Replaces the card's image, so after saving every thumbUrl alias returns the work's path
     * instead of the drawing's.
     */
    public void setColorPath(String colorPath) {
        this.thumbUrl = colorPath;
    }

    public String getContentPath() {
        return contentPath;
    }

    public String getUrl() {
        return contentPath;
    }

    public String getPaintName() {
        return contentPath;
    }

    public void setContentPath(String contentPath) {
        this.contentPath = contentPath;
    }
}
