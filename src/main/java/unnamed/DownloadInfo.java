/*
 * Holds one progress fraction in two fields; the constructor always sets both, so 0.5 reads 0.5 in
 * each.
 */
package unnamed;

/**
 * 下载进度。progress 与 fraction 是同一个值（0 到 1），两个名字都有调用者
 */
public class DownloadInfo {
    public float progress;
    public float fraction;

    public DownloadInfo(float fraction) {
        this.fraction = fraction;
        this.progress = fraction;
    }
}
