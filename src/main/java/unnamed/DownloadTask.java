/*
 * Base of the app's HTTP requests. execute posts to the main thread, calls onStart, builds the
 * request through the subclass's generateRequest and sends it through the shared OkHttpClient. The
 * OkHttp callback resends on connection or read failure up to HttpClientManager's retry count,
 * turns 404 and 5xx into errors, and lets the converter parse other responses on the background
 * thread. Every outcome is wrapped in a CacheResponse and posted back to the main thread as
 * onSuccess or onError.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 请求的基类：execute 在主线程回调 onStart 后，把请求交给 OkHttp 在后台线程执行，
 * 连接或读取失败时按 HttpClientManager 的重试次数重发，结果在主线程回调。
 */
public abstract class DownloadTask<T, R extends DownloadTask<T, R>> {
    /**
     * System property naming a base URL such as http://127.0.0.1:8080. When it is set, a request
     * to a host ending in ".example" goes to base/host/path instead (the stand-in content server,
     * see README). Without it the URL is sent as given.
     */
    public static final String CONTENT_SERVER_PROPERTY = "paint.content.server";

    protected String url;
    protected Object tag;

    public DownloadTask(String url) {
        this.url = url;
    }

    public Request.Builder createRequestBuilder(RequestBody requestBody) {
        return new Request.Builder();
    }

    public abstract Request generateRequest(RequestBody requestBody);

    public <C extends T> void execute(final ResponseConverter<C> callback) {
        final HttpClientManager manager = HttpClientManager.getInstance();
        // Everything from onStart to enqueue runs in one main-thread task, so onStart always comes
        // before any progress, success or error callback.
        manager.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(new DownloadInfo(0));
                Request request;
                try {
                    // generateRequest gets no body; any throwable while building or redirecting
                    // the request goes straight to onError, already on the main thread, and
                    // nothing is sent.
                    request = toContentServer(generateRequest(null));
                } catch (Throwable e) {
                    callback.onError(new CacheResponse<C>(null, null, e));
                    return;
                }
                manager.getOkHttpClient().newCall(request).enqueue(new Callback() {
                    // Counts the resends of this one execute call; the same Callback is passed to
                    // every clone, so with a retry count of 2 there are at most three attempts.
                    private int retried;

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (retried < manager.getRetryCount()) {
                            retried++;
                            call.clone().enqueue(this);
                        } else {
                            deliver(new CacheResponse<C>(null, null, e), false);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        int code = response.code();
                        // Only 404 and 5xx skip the converter; any other code, including other
                        // 4xx, is handed to parseResponse. The unread body is closed here.
                        if (code == 404 || code >= 500) {
                            response.close();
                            deliver(new CacheResponse<C>(null, response, HttpException.networkError()), false);
                            return;
                        }
                        try {
                            // Runs on OkHttp's thread, so a slow converter such as a file download
                            // does not block the UI; anything it throws becomes an error that
                            // still carries the response.
                            C body = callback.parseResponse(response);
                            deliver(new CacheResponse<C>(body, response, null), true);
                        } catch (Throwable e) {
                            response.close();
                            deliver(new CacheResponse<C>(null, response, e), false);
                        }
                    }

                    // Every final callback hops back to the main thread, whichever thread the
                    // outcome came from.
                    private void deliver(final CacheResponse<C> result, final boolean success) {
                        manager.getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onError(result);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private static Request toContentServer(Request request) {
        return request.newBuilder().url(toContentServer(request.url())).build();
    }

    /** Where a call to this URL really goes; the image loader asks the same (ContentHostUrlLoader). */
    static HttpUrl toContentServer(HttpUrl requestUrl) {
        // The property is read on every call, so setting or clearing it takes effect from the next
        // request.
        String server = System.getProperty(CONTENT_SERVER_PROPERTY);
        if (server == null || !requestUrl.host().endsWith(".example")) {
            return requestUrl;
        }
        // Only host and path carry over: host h with path /a/b.png becomes the base URL followed
        // by /h/a/b.png. The substring drops the leading slash so no empty segment is added.
        return HttpUrl.get(server).newBuilder()
                .addPathSegment(requestUrl.host())
                .addEncodedPathSegments(requestUrl.encodedPath().substring(1))
                .build();
    }
}
