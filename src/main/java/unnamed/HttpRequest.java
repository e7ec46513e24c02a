/*
 * Each get call builds a new GetRequest for the given URL.
 */
package unnamed;

/**
 * 请求入口
 */
public class HttpRequest {

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<T>(url);
    }
}
