/*
 * Converter that streams the response body into a file in 8 KB reads and returns that File as the
 * parsed result. While it writes, it posts progress to the main thread.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把响应体写入 destDir/destFileName（目录不存在时创建），写入过程中在主线程报告进度，结果为写好的文件
 */
public abstract class FileDownloadCallback extends ResponseConverter<File> {
    private final String destDir;
    private final String destFileName;

    public FileDownloadCallback(String destDir, String destFileName) {
        this.destDir = destDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseResponse(Response response) throws IOException {
        File dir = new File(destDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        // contentLength is -1 when the server sends no length; the total > 0 check then avoids the
        // division and every update reports 0.
        long total = body.contentLength();
        long current = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                current += count;
                // Reported once per whole percent, so a large file posts at most about a hundred
                // updates.
                final DownloadInfo info = new DownloadInfo(total > 0 ? (float) current / total : 0);
                // Of 200000 bytes, the first 8192 give fraction 0.04096 and percent 4; further
                // reads that stay at 4% post nothing.
                int percent = (int) (info.fraction * 100);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    // This runs on OkHttp's thread, hence the post; each post captures its own
                    // DownloadInfo, so later reads cannot change a value still queued.
                    HttpClientManager.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            onProgress(info);
                        }
                    });
                }
            }
        }
        return file;
    }
}
