/*
 * Builds an okhttp3 GET request for the task's URL and tag from the builder prepared from the
 * request body.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest<T> extends DownloadTask<T, GetRequest<T>> {
   public GetRequest(String url) {
      super(url);
   }


   @Override
   public Request generateRequest(RequestBody requestBody) {
      return this.createRequestBuilder(requestBody).get().url(this.url).tag(this.tag).build();
   }
}
