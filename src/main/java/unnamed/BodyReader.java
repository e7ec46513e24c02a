/*
 * read returns the body as text, or null when the response has no body.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把响应体读成字符串
 */
public class BodyReader {

    public String read(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // string() reads the whole body into memory and closes it, so it works only once per
        // response.
        return body.string();
    }
}
