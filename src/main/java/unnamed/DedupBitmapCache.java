/*
 * Wraps another MemoryCache so that each put first evicts a cached entry whose key the comparator
 * treats as equal, keeping one bitmap per equivalent key; reads, removals and key listing pass
 * straight to the delegate.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.Collection;
import java.util.Comparator;

/** 根据画图的 key 进行去重，去除相同画图的重复缓存 */
public class DedupBitmapCache implements MemoryCache {
    public final MemoryCache delegate;

    public final Comparator<String> keyComparator;

    public DedupBitmapCache(MemoryCache delegate, Comparator<String> keyComparator) {
        this.delegate = delegate;
        this.keyComparator = keyComparator;
    }

    @Override
    public Bitmap get(String key) {
        return delegate.get(key);
    }

    @Override
    public Bitmap remove(String key) {
        return delegate.remove(key);
    }

    @Override
    public boolean put(String key, Bitmap value) {
        synchronized (delegate) {
            String exist = null;
            // The loop stops at the first match, so only one equivalent key is removed per put.
            for (String cachedKey : delegate.keys()) {
                // Equivalence comes from the comparator, so keys with different strings can still
                // replace each other.
                if (keyComparator.compare(key, cachedKey) == 0) {
                    exist = cachedKey;
                    break;
                }
            }
            if (exist != null) {
                delegate.remove(exist);
            }
        }
        // The bitmap is stored under the new key, not the evicted one.
        return delegate.put(key, value);
    }

    @Override
    public Collection<String> keys() {
        return delegate.keys();
    }
}
