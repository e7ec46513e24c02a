/*
 * Stand-in for the app's content hosts (https://cdn.example/, https://files.example/,
 * https://assets.example/), which can't be had here. It serves the files of one folder on this
 * machine, laid out as <folder>/<host>/<path>, and answers 404 for anything the folder doesn't
 * hold. The app reaches it when the system property paint.content.server names its base URL
 * (see unnamed.DownloadTask and README).
 */
package contentserver;

import java.io.File;
import java.io.IOException;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.Okio;
import okio.Source;

public class ContentServer extends Dispatcher {
    /** The sample content shipped with the project. */
    public static final String FOLDER = "src/main/server-data";

    private final File folder;

    public ContentServer(File folder) {
        this.folder = folder;
    }

    /** Starts a server for the folder on this machine; its url("/") is the base URL to set. */
    public static MockWebServer start(File folder) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new ContentServer(folder));
        server.start();
        return server;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        File file = folder;
        for (String segment : request.getRequestUrl().pathSegments()) {
            file = new File(file, segment);
        }
        if (!file.isFile()) {
            return new MockResponse().setResponseCode(404);
        }
        try (Source source = Okio.source(file)) {
            Buffer body = new Buffer();
            body.writeAll(source);
            return new MockResponse().setBody(body);
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }
}
