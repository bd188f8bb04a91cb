package com.ralnetro.online.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnetro.online.model.GlobalNotice;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GlobalNoticeManagerTest {
    private Object check(int status, String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("notice.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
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
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
        return result[0];
    }

    @Test
    public void fullNoticeReachesCallback() throws Exception {
        GlobalNotice notice = (GlobalNotice) check(200,
            "{\"active\":true,\"message\":\"Hi\",\"gif_url\":\"g.gif\",\"contact_link\":\"c.me\"}");
        assertTrue(notice.isActive());
        assertEquals("Hi", notice.getMessage());
        assertEquals("g.gif", notice.getGifUrl());
        assertEquals("c.me", notice.getContactLink());
    }

    @Test
    public void missingKeyFailsToParse() throws Exception {
        assertEquals("Failed to parse notice data",
            check(200, "{\"active\":true,\"message\":\"Hi\",\"gif_url\":\"g.gif\"}"));
    }

    @Test
    public void httpErrorFailsToFetch() throws Exception {
        assertTrue(((String) check(500, "")).startsWith("Failed to fetch notice: "));
    }
}
