/*
 * Runs GlobalNoticeManager against a local HTTP server that returns a fixed status and body, and
 * checks what reaches the callback. Each test calls serve first, which stores the server's address
 * in the notice.api.url system property. check then starts the request and idles the main looper
 * until a result arrives. stopServer shuts the server down after every test. The last test goes
 * through MainActivity instead and compares the text it renders.
 */
package com.ralnetro.online.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnetro.online.MainActivity;
import com.ralnetro.online.model.GlobalNotice;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GlobalNoticeManagerTest {
    /**
     * Left unclosed on purpose: NOTICE appends contact_link and the closing brace, while the parse
     * test closes it without that key.
     */
    private static final String WITHOUT_LINK = "{\"active\":true,\"message\":\"Hi\",\"gif_url\":\"g.gif\"";
    private static final String NOTICE = WITHOUT_LINK + ",\"contact_link\":\"c.me\"}";
    private HttpServer server;

    private void serve(int status, String body) throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes();
            // A length of 0, as for the empty 500 body, makes HttpServer use chunked encoding
            // instead of declaring no body.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("notice.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Gives up after 100 rounds of 50 ms, about 5 s, without failing; the callers' assertions
     * catch a missing result.
     */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the GlobalNotice on success or the error string on failure, and null if neither
     * arrives before idleUntil gives up. The one-slot array lets the anonymous callback store a
     * value from inside.
     */
    private Object check(int status, String body) throws Exception {
        serve(status, body);
        Object[] result = new Object[1];
        GlobalNoticeManager.getInstance(RuntimeEnvironment.getApplication())
            .checkForNotice(new GlobalNoticeManager.NoticeCheckCallback() {
                @Override
                public void onNoticeChecked(GlobalNotice notice) {
                    result[0] = notice;
                }

                @Override
                public void onError(String error) {
                    result[0] = error;
                }
            });
        idleUntil(() -> result[0] != null);
        return result[0];
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void fullNoticeReachesCallback() throws Exception {
        GlobalNotice notice = (GlobalNotice) check(200, NOTICE);
        assertTrue(notice.isActive());
        assertEquals("Hi", notice.getMessage());
        assertEquals("g.gif", notice.getGifUrl());
        assertEquals("c.me", notice.getContactLink());
    }

    @Test
    public void missingKeyFailsToParse() throws Exception {
        // Only contact_link is missing, so this expects that key to be required for parsing.
        assertEquals("Failed to parse notice data", check(200, WITHOUT_LINK + "}"));
    }

    @Test
    public void httpErrorFailsToFetch() throws Exception {
        // Only the prefix is fixed; the rest of the message carries the failure detail.
        assertTrue(((String) check(500, "")).startsWith("Failed to fetch notice: "));
    }

    @Test
    public void mainActivityShowsMessageAndContactLink() throws Exception {
        serve(200, NOTICE);
        TextView screen = (TextView) ((ViewGroup) Robolectric.buildActivity(MainActivity.class).setup().get()
            .findViewById(android.R.id.content)).getChildAt(0);
        idleUntil(() -> screen.length() > 0);
        // Message and contact link joined by a newline; gif_url is not shown.
        assertEquals("Hi\nc.me", screen.getText().toString());
    }
}
