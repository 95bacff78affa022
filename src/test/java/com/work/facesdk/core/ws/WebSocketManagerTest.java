/*
 * Checks WebSocketManager's singleton against a MockWebServer that holds back its handshake reply
 * for five seconds, so a message sent at once finds no open connection. The teardown disconnects
 * the singleton because its state would otherwise carry into other tests.
 */
package com.work.facesdk.core.ws;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.work.facesdk.core.Bean.CommonWSBean;
import com.work.facesdk.core.http.BaseUrl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSocketManagerTest {
    final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws IOException {
        WebSocketManager.getInstance().disconnect();
        server.shutdown();
    }

    @Test
    public void aMessageSentBeforeTheHandshakeReportsTheConnectionLost() {
        // Delaying the headers by 5 s keeps the handshake pending for the whole test.
        server.enqueue(new MockResponse().setHeadersDelay(5, TimeUnit.SECONDS));
        BaseUrl.SERVER_URL = server.url("/smp").toString();
        List<String> errors = new ArrayList<>();
        WebSocketManager manager = WebSocketManager.getInstance();
        manager.connectWebSocket("110101199001011234", "study-1", s -> { });
        // CONNECT_ERROR texts are collected here. Idling the main looper delivers the one that
        // sendMessage raised, before the assertion.
        manager.registerMessageCallback(WSMessageType.CONNECT_ERROR.name, errors::add);
        CommonWSBean bean = new CommonWSBean();
        bean.typeEnum = WSMessageType.RULE.name;
        manager.sendMessage(bean);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("连接已断开"), errors);
    }
}
