/*
 * Routes image load and save tasks onto executors. Each load first runs on a serial executor,
 * which checks the disk cache and sends cached URIs to the file executor and all others to the
 * task executor. Executors not marked custom in the config are recreated if found shut down before
 * each dispatch. The class also holds state shared with callers: a synchronized map from target id
 * to path, per-URI reentrant locks, and initialized, paused and cancelled flags plus a monitor
 * object.
 */
package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class DownloadTaskManager {

   /**
    * Keyed by ImageTarget id; a later putPath for the same id replaces the earlier path.
    */
   public final Map<Integer, String> pathById = Collections.synchronizedMap(new HashMap());
   /**
    * Weak keys let an entry disappear once nothing else holds its URI string; all shown access
    * goes through the synchronized getLock.
    */
   public final Map<String, ReentrantLock> lockByKey = new WeakHashMap();
   public final LoaderConfig config;
   public Executor taskExecutor;
   public Executor fileExecutor;
   public Executor serialExecutor;
   public final AtomicBoolean initialized = new AtomicBoolean(false);
   public final AtomicBoolean paused = new AtomicBoolean(false);
   public final AtomicBoolean cancelled = new AtomicBoolean(false);
   public final Object lock = new Object();

   public DownloadTaskManager(LoaderConfig config) {
      this.config = config;
      this.taskExecutor = config.taskExecutor;
      this.fileExecutor = config.fileExecutor;
      // Created here rather than taken from the config; the disk-cache lookup in dispatchLoad runs
      // on it instead of on the caller's thread.
      this.serialExecutor = ExecutorFactory.createSerialExecutor();
   }

   public void dispatchLoad(final LoadTask task) {
      this.serialExecutor.execute(new Runnable() {

         public void run() {
            File file = DownloadTaskManager.this.config.diskCache.get(task.getUri());
            // The file must also exist, so a cache hit whose file has been deleted goes to the
            // task executor.
            boolean loadFromFile = file != null && file.exists();
            // Runs before either executor is chosen, so the task is not handed to a shut-down pool
            // that could have been replaced.
            DownloadTaskManager.this.ensureExecutorsAlive();
            if (loadFromFile) {
               DownloadTaskManager.this.fileExecutor.execute(task);
            } else {
               DownloadTaskManager.this.taskExecutor.execute(task);
            }

         }
      });
   }

   public void dispatchSave(DisplayTask task) {
      this.ensureExecutorsAlive();
      this.fileExecutor.execute(task);
   }


   public final void ensureExecutorsAlive() {
      // The cast runs only when the executor is not custom, thanks to short-circuiting; a custom
      // executor is left as it is even if shut down.
      if (!config.customTaskExecutor && ((ExecutorService) this.taskExecutor).isShutdown()) {
         taskExecutor = createExecutor();
      }

      if (!this.config.customFileExecutor && ((ExecutorService)this.fileExecutor).isShutdown()) {
         this.fileExecutor = this.createExecutor();
      }

   }

   public final Executor createExecutor() {
      // Both replacement pools use the same size, priority and processing type from the config.
      return ExecutorFactory.createExecutor(this.config.threadPoolSize, this.config.threadPriority, this.config.processingType);
   }

   public boolean isPaused() {
      return paused.get();
   }

   public boolean isCancelled() {
      return cancelled.get();
   }

   public void postSerial(Runnable r) {
      this.serialExecutor.execute(r);
   }

   public void putPath(ImageTarget imageAware, String path) {
      this.pathById.put(imageAware.getId(), path);
   }

   public void removePath(ImageTarget imageAware) {
      this.pathById.remove(imageAware.getId());
   }

   public String getPath(ImageTarget imageAware) {
      return this.pathById.get(imageAware.getId());
   }

   /**
    * Synchronized, so threads asking for the same URI at once get the same lock.
    */
   public synchronized ReentrantLock getLock(String uri) {
      ReentrantLock lockForUri = this.lockByKey.get(uri);
      // The first caller for a URI creates the lock and later callers reuse it; once the key
      // string has been collected, a later call gets a new lock.
      if (lockForUri == null) {
         lockForUri = new ReentrantLock();
         this.lockByKey.put(uri, lockForUri);
      }
      return lockForUri;
   }

   public AtomicBoolean getInitializedFlag() {
      return this.initialized;
   }

   public Object getLockObject() {
      return this.lock;
   }
}
