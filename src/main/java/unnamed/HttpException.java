/*
 * Unchecked exception for failed HTTP requests; networkError builds one with a fixed message about
 * 404 or 5xx responses, and fromMessage uses the caller's text.
 */
package unnamed;

/**
 * HTTP 请求异常
 */

public class HttpException extends RuntimeException {
    
    /** serialVersionUID */
    private static final long serialVersionUID = 8773734741709178425L;
    
    public HttpException(String detailMessage) {
        super(detailMessage);
    }
    
    public static HttpException fromMessage(String msg) {
        return new HttpException(msg);
    }
    
    public static HttpException networkError() {
        String message = "network error! http response code is 404 or 5xx!";
        return new HttpException(message);
    }

    
}
