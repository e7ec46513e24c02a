/*
 * Tests the app's HTTP layer against a local MockWebServer fed from a folder: ContentServer serves
 * each file under a path made of the requested host and path, and the CONTENT_SERVER_PROPERTY
 * sends requests there instead of to the real hosts. HttpClientManager gets an OkHttpClient whose
 * dispatcher runs calls on a single-thread executor that the test owns. finishCalls can therefore
 * shut that executor down and wait for every call, then drain the main looper, where the callbacks
 * are delivered.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private MockWebServer server;
    private ExecutorService network;

    @Before
    public void startServer() throws Exception {
        // Files sit under <host>/<path>, mirroring the URLs requested; the zip is 20000 zero bytes
        // so the downloaded content can be compared exactly.
        File folder = temp.newFolder("server-data");
        write(new File(folder, "cdn.example/paint_color/jsons_new/art_netTemplate.json"), "{\"art\":{\"content\":[]}}".getBytes("UTF-8"));
        write(new File(folder, "files.example/ts_paint_color/rose_png.zip"), new byte[20000]);
        server = ContentServer.start(folder);
        // System properties are JVM-wide, so this one is cleared in stopServer to keep it from
        // leaking into later tests.
        System.setProperty(DownloadTask.CONTENT_SERVER_PROPERTY, server.url("/").toString());
        // The app's calls run on this executor, so the test can wait for them.
        network = Executors.newSingleThreadExecutor();
        HttpClientManager.getInstance().setOkHttpClient(new OkHttpClient.Builder().dispatcher(new Dispatcher(network)).build());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty(DownloadTask.CONTENT_SERVER_PROPERTY);
        server.shutdown();
    }

    private static void write(File file, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    /** Starts the posted calls, waits for them off the main thread, then delivers their callbacks. */
    private void finishCalls() throws Exception {
        // The first idle lets anything posted to the main looper hand its calls to the dispatcher.
        // shutdown lets queued calls finish but accepts no new ones, so awaitTermination returns
        // only once every call has run. The second idle then delivers the callbacks posted back to
        // the main thread. The executor cannot be reused after shutdown, so finishCalls works once
        // per test; @Before builds a fresh executor each time.
        shadowOf(Looper.getMainLooper()).idle();
        network.shutdown();
        assertTrue(network.awaitTermination(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void templateJsonReachesOnSuccessOnTheMainThread() throws Exception {
        final String[] body = new String[1];
        final Thread[] thread = new Thread[1];
        HttpRequest.get("https://cdn.example/paint_color/jsons_new/art_netTemplate.json").execute(new StringConverter() {
            @Override
            public void onSuccess(CacheResponse<String> response) {
                body[0] = response.getBody();
                thread[0] = Thread.currentThread();
            }
        });
        finishCalls();
        assertEquals("{\"art\":{\"content\":[]}}", body[0]);
        assertEquals(Looper.getMainLooper().getThread(), thread[0]);
        // The server saw the original host folded into the path, which shows the request was
        // redirected to it.
        assertEquals("/cdn.example/paint_color/jsons_new/art_netTemplate.json", server.takeRequest().getPath());
    }

    @Test
    public void fileDownloadWritesTheFileAndA404ReachesTheErrorCallback() throws Exception {
        // The test never creates zipPng/new, so the download must create the folders itself.
        final File dir = new File(temp.getRoot(), "zipPng/new");
        final File[] written = new File[1];
        final float[] progress = new float[1];
        final CacheResponse[] missing = new CacheResponse[1];
        HttpRequest.get("https://files.example/ts_paint_color/rose_png.zip")
                .execute(new FileDownloadCallback(dir.getAbsolutePath() + File.separator, "rose_png.zip") {
                    @Override
                    public void onSuccess(CacheResponse<File> response) {
                        written[0] = response.body();
                    }

                    @Override
                    public void downloadProgress(DownloadInfo downloadInfo) {
                        progress[0] = downloadInfo.progress;
                    }
                });
        // No file exists for this path under the server folder, so the request is expected to get
        // a 404.
        HttpRequest.get("https://files.example/ts_paint_color/none_png.zip")
                .execute(new FileDownloadCallback(dir.getAbsolutePath(), "none_png.zip") {
                    @Override
                    public void onSuccess(CacheResponse<File> response) {
                    }

                    @Override
                    public void onFailure(CacheResponse<File> response) {
                        missing[0] = response;
                    }
                });
        finishCalls();
        assertEquals(new File(dir, "rose_png.zip"), written[0]);
        assertArrayEquals(new byte[20000], Files.readAllBytes(written[0].toPath()));
        // The last progress value is 1f, so downloadProgress reports a fraction, not a percentage.
        assertEquals(1f, progress[0], 0f);
        assertEquals(404, missing[0].code());
        assertTrue(missing[0].getException() instanceof HttpException);
        // A failed download leaves no file behind.
        assertFalse(new File(dir, "none_png.zip").exists());
    }
}
