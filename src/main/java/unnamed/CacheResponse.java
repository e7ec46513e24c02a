/*
 * Holds the parsed body or a failure. It copies the HTTP code and message from the raw response,
 * if one exists, at construction.
 */
package unnamed;

/**
 * 请求结果：成功时带解析后的数据，失败时带异常
 */
public class CacheResponse<T> {
    private final T body;
    private final int code;
    private final String message;
    private final Throwable exception;

    public CacheResponse(T body, okhttp3.Response rawResponse, Throwable exception) {
        this.body = body;
        // With no raw response, for example when the network call failed, code is -1 and message
        // null.
        this.code = rawResponse != null ? rawResponse.code() : -1;
        this.message = rawResponse != null ? rawResponse.message() : null;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public T getBody() {
        return body();
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Throwable getException() {
        return exception;
    }
}
