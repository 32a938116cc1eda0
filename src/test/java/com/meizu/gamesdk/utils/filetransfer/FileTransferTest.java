/*
 * Runs the JDK's HttpServer on a free localhost port for each test and drives Downloader and
 * UrlRequest against it. It covers a download into the cache dir, downloads refused by status, by
 * content type or by cancel, and a form POST that is either echoed back or refused.
 */
package com.meizu.gamesdk.utils.filetransfer;

import android.util.Pair;

import com.meizu.gamesdk.update.HttpLoadException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {
    /**
     * Ten characters repeated 300 times, 3000 bytes in all.
     */
    private static final String PAYLOAD = "0123456789".repeat(300);
    private final List<Pair<String, String>> form = Arrays.asList(new Pair<>("a", "1"), new Pair<>("b", "x y"));
    private final String target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/file.bin").getPath();
    private HttpServer server;
    private String base;

    /** A local server: /echo answers the method and the body, /missing 404 "gone", any other path the payload. */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] in = exchange.getRequestBody().readAllBytes();
            byte[] out = (path.equals("/echo") ? exchange.getRequestMethod() + " " + new String(in, "UTF-8")
                    : path.equals("/missing") ? "gone" : PAYLOAD).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // Declaring the exact length sends a Content-Length rather than a chunked body.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void download() throws Exception {
        Downloader downloader = new Downloader(base + "/file", target, null, null);
        downloader.setContentTypeRestrain("application/octet-stream");
        assertTrue(downloader.execDownload());
        // The file holds exactly the 3000 payload bytes.
        assertEquals(PAYLOAD, new String(Files.readAllBytes(new File(target).toPath()), "UTF-8"));
    }

    @Test
    public void downloadRefusals() {
        LoadException e = assertThrows(LoadException.class,
                () -> new Downloader(base + "/missing", target, null, null).execDownload());
        // The exception carries both the 404 and the body "gone".
        assertEquals(404, e.getCode());
        assertEquals("gone", e.getResult());

        Downloader restrained = new Downloader(base + "/file", target, null, null);
        restrained.setContentTypeRestrain("text/html");
        // The server still answers 200 here; the refusal comes from "application/octet-stream" not
        // matching "text/html".
        assertEquals(200, assertThrows(LoadException.class, restrained::execDownload).getCode());

        Downloader canceled = new Downloader(base + "/file", target, null, null);
        // Canceling before execDownload makes it throw CancelException instead of fetching.
        canceled.cancel();
        assertThrows(CancelException.class, canceled::execDownload);
    }

    @Test
    public void formPost() {
        // Pairs are joined with & and the space is form-encoded as +; the echoed reply comes back
        // with a trailing newline.
        assertEquals("POST a=1&b=x+y\n", UrlRequest.request(base + "/echo", form));
    }

    @Test
    public void formPostRefused() {
        // request gives null on a 404, while requestBase throws HttpLoadException naming the code.
        assertNull(UrlRequest.request(base + "/missing", form));
        assertEquals("Server response code : 404",
                assertThrows(HttpLoadException.class, () -> UrlRequest.requestBase(base + "/missing", form)).getMessage());
    }
}
