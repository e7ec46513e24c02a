/*
 * Runs a request and sends all of its callbacks on the UI thread. start reports onStart, prepares
 * the raw call, and then issues the network request asynchronously. Each outcome (success, error,
 * or a 304 reply) posts its own callback followed by onFinish. On a 304, a stored cache entry is
 * delivered through onCacheSuccess; without one, a not-modified error is delivered instead. The
 * callback field is assigned in start and read by each delivery method.
 */
package unnamed;

import okhttp3.Call;
import okhttp3.Response;

public class CacheAwareCall<T> extends BaseRequest<T> {

   public CacheAwareCall(DownloadTask<T, ? extends DownloadTask> request) {
      super(request);
   }

   @Override
   public void deliverError(final CacheResponse<T> error) {
      this.runOnUiThread(new Runnable() {

         public void run() {
            CacheAwareCall.this.callback.onError(error);
            CacheAwareCall.this.callback.onFinish();
         }
      });
   }

   @Override
   public void deliverSuccess(final CacheResponse<T> success) {
      this.runOnUiThread(new Runnable() {

         public void run() {
            CacheAwareCall.this.callback.onSuccess(success);
            CacheAwareCall.this.callback.onFinish();
         }
      });
   }

   @Override
   public void start(CacheEntry<T> cache, RequestCallback<T> callback) {
      // Assigned before the Runnable is posted, so the Runnable and every later delivery see this
      // callback.
      this.callback = callback;
      this.runOnUiThread(new Runnable() {

         public void run() {
            CacheAwareCall.this.callback.onStart(CacheAwareCall.this.request);

            try {
               // If preparing the call fails, onError and onFinish are reported and the network
               // request is skipped.
               CacheAwareCall.this.prepareRawCall();
            } catch (Throwable e) {
               // No response exists yet, so null is passed as the response together with the raw
               // call and the thrown cause.
               CacheResponse error = CacheResponse.error(false, CacheAwareCall.this.rawCall, (Response)null, e);
               CacheAwareCall.this.callback.onError(error);
               CacheAwareCall.this.callback.onFinish();
               return;
            }

            // Reached only when prepareRawCall did not throw.
            CacheAwareCall.this.requestNetworkAsync();
         }
      });
   }

   @Override
   public boolean handleNotModified(Call call, Response response) {
      // Returns true only for a 304, after posting its own callbacks; any other code returns false
      // and posts nothing here.
      if (response.code() == 304) {
         if (this.cacheEntry == null) {
            // With no cached entry to fall back on, the 304 becomes an error built from the
            // request's cache key.
            final CacheResponse error = CacheResponse.error(true, call, response, CacheError.notModified(this.request.getCacheKey()));
            this.runOnUiThread(new Runnable() {

               public void run() {
                  CacheAwareCall.this.callback.onError(error);
                  CacheAwareCall.this.callback.onFinish();
               }
            });
         } else {
            // Builds the success from the cached data instead of the empty 304 body.
            final CacheResponse success = CacheResponse.success(true, this.cacheEntry.getData(), call, response);
            this.runOnUiThread(new Runnable() {

               public void run() {
                  CacheAwareCall.this.callback.onCacheSuccess(success);
                  CacheAwareCall.this.callback.onFinish();
               }
            });
         }

         return true;
      } else {
         return false;
      }
   }
}
