/*
 * Reads an OkHttp response into a string with the shared BodyReader field, then closes the
 * response before returning the text.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Response;

/**
 * 将响应体转换为字符串的实现
 */
public abstract class StringConverter extends ResponseConverter<String> {
    //内部使用的读取器
    public BodyReader reader = new BodyReader();

    @Override
    public String parseResponse(Response response) throws IOException {
        String result = reader.read(response);
        response.close();
        return result;
    }
}
