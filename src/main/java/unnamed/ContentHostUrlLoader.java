/*
 * A Glide model loader for string URLs. handles() claims a URL only when
 * DownloadTask.toContentServer changes it, so other URLs go to Glide's usual loaders. The fetch
 * goes to the rewritten address, while the cache key stays the original string.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.HttpUrl;

/**
 * Glide 加载内容服务器上的图片（模板缩略图）时，与请求层去同一个地址（DownloadTask.toContentServer）。
 */
public class ContentHostUrlLoader implements ModelLoader<String, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull String model, int width, int height, @NonNull Options options) {
        // HttpUrl.get throws on a malformed URL, but handles() has already refused such strings by
        // returning false when parse gives null.
        GlideUrl url = new GlideUrl(DownloadTask.toContentServer(HttpUrl.get(model)).toString());
        // Keyed by the original model, so cache entries do not depend on the rewritten host. The
        // fetcher gives up after 2500 ms.
        return new LoadData<>(new ObjectKey(model), new HttpUrlFetcher(url, 2500));
    }

    @Override
    public boolean handles(@NonNull String model) {
        HttpUrl url = HttpUrl.parse(model);
        // Compares the URL with its rewritten form; if rewriting leaves it unchanged, this loader
        // does not take it.
        return url != null && !DownloadTask.toContentServer(url).equals(url);
    }

    /**
     * Keeps no state, so each build returns a new loader and teardown has nothing to release.
     */
    static class Factory implements ModelLoaderFactory<String, InputStream> {
        @NonNull
        @Override
        public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ContentHostUrlLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
