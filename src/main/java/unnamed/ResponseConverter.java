/*
 * Subclasses must supply parseResponse and onSuccess; onStart and the second-name hooks do nothing
 * by default.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Response;

/**
 * 请求回调的基类。parseResponse 在后台线程把响应转换为结果，其余回调都在主线程执行。
 * 失败和进度各有两个名字（onError/onFailure，onProgress/downloadProgress）：请求只调用前者，
 * 前者默认转给后者，所以覆写哪一个都会收到。
 */
public abstract class ResponseConverter<T> {

    public void onStart(DownloadInfo downloadInfo) {
    }

    public abstract void onSuccess(CacheResponse<T> response);

    /**
     * Overriding onError without calling super cuts the path to onFailure, so only one of the pair
     * then runs.
     */
    public void onError(CacheResponse<T> response) {
        onFailure(response);
    }

    public void onFailure(CacheResponse<T> response) {
    }

    public void onProgress(DownloadInfo downloadInfo) {
        downloadProgress(downloadInfo);
    }

    public void downloadProgress(DownloadInfo downloadInfo) {
    }

    public abstract T parseResponse(Response response) throws IOException;
}
