package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * build fills every field still null with a default, and values set beforehand are kept.
 */
public final class EngineBuilder {
  public final Map<Class<?>, p3<?, ?>> transcoders = new ArrayMap<>();

  public int logLevel = Log.INFO;
  public f6 bitmapPool;
  public c6 arrayPool;
  public w6 memoryCache;
  public z6 sourceExecutor;
  public z6 diskCacheExecutor;
  public z6 animationExecutor;
  public l5 engine;
  public p6.a diskCacheFactory;
  public fa connectivityMonitorFactory;
  public x6 memorySizeCalculator;
  public hb options = new hb();
  public boolean isMemoryCacheEnabled = true;
  @Nullable
  public na.b requestListener;

  public h3 build(Context context) {
    if (sourceExecutor == null) {
      sourceExecutor = z6.f();
    }

    if (diskCacheExecutor == null) {
      diskCacheExecutor = z6.d();
    }

    if (animationExecutor == null) {
      animationExecutor = z6.b();
    }

    // This must be resolved before the pools and memory cache, because their sizes come from it.
    if (memorySizeCalculator == null) {
      memorySizeCalculator = new x6.a(context).i();
    }

    if (connectivityMonitorFactory == null) {
      connectivityMonitorFactory = new ha();
    }

    if (bitmapPool == null) {
      int size = memorySizeCalculator.c();
      // A size of zero or less selects g6 instead of l6.
      if (size > 0) {
        bitmapPool = new l6(size);
      } else {
        bitmapPool = new g6();
      }
    }

    if (arrayPool == null) {
      arrayPool = new k6(memorySizeCalculator.b());
    }

    if (memoryCache == null) {
      memoryCache = new v6(memorySizeCalculator.e());
    }

    if (diskCacheFactory == null) {
      diskCacheFactory = new u6(context);
    }

    // A preset engine is used as given and is not rebuilt from the defaults above or from
    // isMemoryCacheEnabled.
    if (engine == null) {
      engine =
          new l5(
              memoryCache,
              diskCacheFactory,
              diskCacheExecutor,
              sourceExecutor,
              z6.h(),
              animationExecutor,
              isMemoryCacheEnabled);
    }

    na requestManagerRetriever =
        new na(requestListener);

    return new h3(
        context,
        engine,
        memoryCache,
        bitmapPool,
        arrayPool,
        requestManagerRetriever,
        connectivityMonitorFactory,
        logLevel,
        options.M(),
        transcoders);
  }

  /**
   * Null is accepted.
   */
  public void setRequestListener(
      @Nullable na.b requestListener) {
    this.requestListener = requestListener;
  }
}
