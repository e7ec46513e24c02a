/*
 * Collects optional Glide components in public fields and turns them into a Glide instance in
 * build. build fills every field that is still null with a default, writes that default back into
 * the field, and passes the result on. The sizes of the bitmap pool, array pool and memory cache
 * come from memorySizeCalculator, so it is resolved before them. The engine is created only after
 * the executors, memory cache and disk cache factory it takes exist.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;
import com.bumptech.glide.manager.DefaultConnectivityMonitorFactory;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.RequestOptions;

import java.util.Map;

public final class EngineBuilder {
  /**
   * Maps a resource class to the transition options used by default for it; build passes this map
   * object directly to Glide.
   */
  public final Map<Class<?>, TransitionOptions<?, ?>> defaultTransitionOptions = new ArrayMap<>();

  public int logLevel = Log.INFO;
  public BitmapPool bitmapPool;
  public ArrayPool arrayPool;
  public MemoryCache memoryCache;
  public GlideExecutor sourceExecutor;
  public GlideExecutor diskCacheExecutor;
  public GlideExecutor animationExecutor;
  public Engine engine;
  public DiskCache.Factory diskCacheFactory;
  public ConnectivityMonitorFactory connectivityMonitorFactory;
  public MemorySizeCalculator memorySizeCalculator;
  public RequestOptions options = new RequestOptions();
  public boolean isActiveResourceRetentionAllowed = true;
  @Nullable
  public RequestManagerRetriever.RequestManagerFactory requestManagerFactory;

  /**
   * Defaults are stored back into the fields, so calling build again on the same builder reuses
   * the executors, pools, caches and engine made the first time; only a new
   * RequestManagerRetriever and Glide are created.
   */
  public Glide build(Context context) {
    if (sourceExecutor == null) {
      sourceExecutor = GlideExecutor.newSourceExecutor();
    }

    if (diskCacheExecutor == null) {
      diskCacheExecutor = GlideExecutor.newDiskCacheExecutor();
    }

    if (animationExecutor == null) {
      animationExecutor = GlideExecutor.newAnimationExecutor();
    }

    if (memorySizeCalculator == null) {
      memorySizeCalculator = new MemorySizeCalculator.Builder(context).build();
    }

    if (connectivityMonitorFactory == null) {
      connectivityMonitorFactory = new DefaultConnectivityMonitorFactory();
    }

    if (bitmapPool == null) {
      int size = memorySizeCalculator.getBitmapPoolSize();
      // A size of zero or less selects BitmapPoolAdapter instead of LruBitmapPool.
      if (size > 0) {
        bitmapPool = new LruBitmapPool(size);
      } else {
        bitmapPool = new BitmapPoolAdapter();
      }
    }

    if (arrayPool == null) {
      arrayPool = new LruArrayPool(memorySizeCalculator.getArrayPoolSizeInBytes());
    }

    if (memoryCache == null) {
      memoryCache = new LruResourceCache(memorySizeCalculator.getMemoryCacheSize());
    }

    if (diskCacheFactory == null) {
      diskCacheFactory = new InternalCacheDiskCacheFactory(context);
    }

    // A preset engine is used as given and is not rebuilt from the defaults above or from
    // isActiveResourceRetentionAllowed.
    if (engine == null) {
      engine =
          new Engine(
              memoryCache,
              diskCacheFactory,
              diskCacheExecutor,
              sourceExecutor,
              GlideExecutor.newUnlimitedSourceExecutor(),
              animationExecutor,
              isActiveResourceRetentionAllowed);
    }

    // requestManagerFactory is null unless setRequestManagerFactory was called with a non-null
    // value, and it is passed on as is.
    RequestManagerRetriever requestManagerRetriever =
        new RequestManagerRetriever(requestManagerFactory);

    return new Glide(
        context,
        engine,
        memoryCache,
        bitmapPool,
        arrayPool,
        requestManagerRetriever,
        connectivityMonitorFactory,
        logLevel,
        options.lock(),
        defaultTransitionOptions);
  }

  public void setRequestManagerFactory(
      @Nullable RequestManagerRetriever.RequestManagerFactory requestManagerFactory) {
    this.requestManagerFactory = requestManagerFactory;
  }
}
