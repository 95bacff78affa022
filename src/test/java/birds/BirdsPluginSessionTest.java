/*
 * Covers the session life cycle BirdsPlugin runs for Dart. That means initHourSdk opening a
 * session on the fake SMP server, endPlay, restart, destroy, checkSdk, a socket the server drops,
 * and how each call is answered. Results are read from the lines host.toDart collects and from the
 * server's session record for ID_CARD and the course. The last test sends initHourSdk to a
 * MockWebServer instead, to feed it failing or unreadable replies.
 */
package birds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static start.BirdsHost.ID_CARD;

import com.work.facesdk.core.Utils.AESUtil;
import com.work.facesdk.core.dialog.NoticeDialog;
import com.work.facesdk.core.ws.WebSocketManager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import smp.SmpServer;
import start.BirdsHost;

/** The session jobs, through BirdsPlugin as the Flutter host joins it, against the SMP replacement. */
@RunWith(RobolectricTestRunner.class)
public class BirdsPluginSessionTest {

    BirdsHost host;

    @Before
    public void setUp() {
        host = new BirdsHost(new PrintStream(OutputStream.nullOutputStream()));
        // No rule types, so only the restart test, which sets NUMBER, gets a validation dialog.
        host.smp.settings.ruleTypes = List.of();
    }

    @After
    public void tearDown() throws IOException {
        host.call("destroy", null);
        host.close();
    }

    Map<String, String> params(String course, String device) throws IOException {
        // Callers change the returned map in place, removing duration or adding host.
        return host.studyParams(course, "DEMAND", device);
    }

    void open(String course) throws IOException {
        host.call("initHourSdk", params(course, "phone-1"));
        assertTrue(host.waitUntil(() -> host.received("initHourSuccessBack"), 5000));
    }

    @Test
    public void initHourSdkOpensTheSessionAndHandsBackItsLastSeconds() throws IOException {
        open("C-1");
        host.call("endPlay", 120);
        assertTrue(host.waitUntil(() -> !host.smp.session(ID_CARD, "C-1").open, 5000));
        host.toDart.clear();

        // toDart was cleared after endPlay at 120, so reopening gives exactly one line, carrying
        // 120.
        open("C-1");
        assertEquals(List.of("initHourSuccessBack: 120"), host.toDart);
        SmpServer.Session session = host.smp.session(ID_CARD, "C-1");
        assertTrue(session.open);
        assertEquals("phone-1", session.deviceCode);
    }

    @Test
    public void initHourSdkRefusesMissingDurationSecondDeviceAndServerError() throws IOException {
        Map<String, String> noDuration = params("C-1", "phone-1");
        // Without duration nothing goes to the server: only a toast, no session and no Dart line.
        noDuration.remove("duration");
        host.call("initHourSdk", noDuration);
        host.waitFor(1000);
        assertEquals("请传入视频总时长", ShadowToast.getTextOfLatestToast());
        assertTrue(host.smp.sessions().isEmpty());
        assertTrue(host.toDart.isEmpty());

        open("C-1");
        host.call("initHourSdk", params("C-1", "phone-2"));
        assertTrue(host.waitUntil(() -> host.received("failBack"), 5000));
        assertTrue(host.toDart.get(1).startsWith("failBack: 401-") && host.toDart.get(1).contains("3003"));

        // Written as "code:message", it comes back to Dart as "code-message", here with code 5001.
        host.smp.settings.studyInfoError = "5001:学习记录创建失败";
        host.call("initHourSdk", params("C-2", "phone-1"));
        assertTrue(host.waitUntil(() -> host.toDart.size() == 3, 5000));
        assertEquals("failBack: 5001-学习记录创建失败", host.toDart.get(2));
    }

    @Test
    public void checkSdkTellsTheSdkAndSocketState() throws IOException {
        host.smp.settings.studyInfoError = "5001:学习记录创建失败";
        host.call("initHourSdk", params("C-1", "phone-1"));
        host.waitFor(1000);
        // After the failed open, code 2001 is read without waiting.
        host.call("checkSdk", null);
        assertTrue(host.received("sdkStatus: 2001-未初始化"));

        host.smp.settings.studyInfoError = null;
        open("C-1");
        host.call("checkSdk", null);
        assertTrue(host.waitUntil(() -> host.received("sdkStatus: 0-成功"), 5000));

        // The server drops the ID card's connection. Once the socket manager shows it
        // disconnected, checkSdk reports 2002.
        host.smp.drop(ID_CARD);
        assertTrue(host.waitUntil(() -> !WebSocketManager.getInstance().isConnected(), 5000));
        host.call("checkSdk", null);
        assertTrue(host.received("sdkStatus: 2002-socket未连接"));
    }

    @Test
    public void everyCallIsAnsweredAndCallbacksReachDartWhileTheActivityIsAway() throws IOException {
        List<String> results = new ArrayList<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            public void success(Object value) { results.add("success " + value); }
            public void error(String code, String message, Object details) { results.add("error " + code); }
            public void notImplemented() { results.add("notImplemented"); }
        };
        // Sent straight through the messenger with a local Result. checkSdk answers success with
        // null, its status going to Dart separately, and an unknown method gets notImplemented.
        host.messenger.invokeFromDart("birds_plugin", new MethodCall("checkSdk", null), result);
        host.messenger.invokeFromDart("birds_plugin", new MethodCall("unknownMethod", null), result);
        assertEquals(List.of("success null", "notImplemented"), results);

        open("C-1");
        // With the activity detached for a configuration change, the status line still reaches
        // Dart.
        host.plugin.onDetachedFromActivityForConfigChanges();
        host.call("checkSdk", null);
        assertTrue(host.waitUntil(() -> host.received("sdkStatus: 0-成功"), 5000));
    }

    @Test
    public void endPlayClosesTheSessionKeepingItsProgress() throws IOException {
        open("C-1");
        host.call("endPlay", 300);
        assertTrue(host.waitUntil(() -> !host.smp.session(ID_CARD, "C-1").open, 5000));
        assertEquals(300, host.smp.session(ID_CARD, "C-1").lastProgress);
    }

    @Test
    public void restartOpensAgainAndDestroyEndsEverything() throws IOException {
        host.smp.settings.callRate = 1;
        open("C-1");
        String first = host.smp.session(ID_CARD, "C-1").studyInfoId;
        // restart opens a session with a new studyInfoId and sends "initHourSuccessBack: 0" as the
        // second line.
        host.call("restart", null);
        assertTrue(host.waitUntil(() -> host.toDart.size() == 2, 5000));
        assertEquals("initHourSuccessBack: 0", host.toDart.get(1));
        assertNotEquals(first, host.smp.session(ID_CARD, "C-1").studyInfoId);

        // At call rate 1, commits 0 and 1 bring a NUMBER rule, so a dialog is open when destroy
        // runs.
        host.smp.settings.ruleTypes = List.of("NUMBER");
        host.call("commitPayTime", 0);
        host.call("commitPayTime", 1);
        assertTrue(host.waitUntil(() -> host.dialog() != null, 5000));

        // destroy closes the server session, disconnects the socket and leaves no dialog.
        host.call("destroy", null);
        assertTrue(host.waitUntil(() -> !host.smp.session(ID_CARD, "C-1").open, 5000));
        assertFalse(WebSocketManager.getInstance().isConnected());
        assertEquals(null, host.dialog());
    }

    @Test
    public void droppedSessionShowsTheNoticeWhoseButtonEndsIt() throws IOException {
        open("C-1");
        host.smp.drop(ID_CARD);
        assertTrue(host.waitUntil(() -> host.dialog() instanceof NoticeDialog, 5000));

        // sdkNoticeBtn ends the session: Dart gets socketDisconnect and the notice closes.
        host.tap("sdkNoticeBtn");
        assertTrue(host.waitUntil(() -> host.received("socketDisconnect"), 5000));
        assertEquals(null, host.dialog());
    }

    static MockResponse reply(String data) {
        // Wraps data, encrypted with AESUtil, in a success envelope. The data need not be JSON, as
        // "oops" shows.
        return new MockResponse().setBody("{\"success\":true,\"data\":\"" + AESUtil.encrypt(data) + "\"}");
    }

    @Test
    public void initHourSdkReportsAFailedOrUnreadableStudyInfoOrFaceReply() throws IOException {
        // The queue is served in order across the three calls. It holds, after plain successes, a
        // 500 status, an unreadable "oops" payload, and a study info with startValidEnum "TRUE"
        // and firstFaceValid false followed by a bare success. Each expected failBack is awaited
        // before the next call.
        try (MockWebServer server = new MockWebServer()) {
            String ok = "{\"success\":true}";
            server.enqueue(reply(ok));
            server.enqueue(new MockResponse().setResponseCode(500));
            server.enqueue(reply(ok));
            server.enqueue(reply("oops"));
            server.enqueue(reply(ok));
            server.enqueue(reply("{\"success\":true,\"data\":{\"businessCO\":{\"idCard\":\"" + ID_CARD + "\",\"courseTypeEnum\":\"DEMAND\"},"
                    + "\"studyInfoId\":\"1\",\"callRate\":30,\"startValidEnum\":\"TRUE\",\"firstFaceValid\":false}}"));
            server.enqueue(reply(ok));
            Map<String, String> params = params("C-1", "phone-1");
            // The host parameter sends this session's requests to the mock server's /smp path
            // instead of the fake SMP server.
            params.put("host", server.url("/smp").toString());
            for (String failure : List.of("failBack: 404-", "failBack: 500-校验失败", "failBack: 404-" + ok)) {
                host.call("initHourSdk", params);
                assertTrue(failure, host.waitUntil(() -> host.received(failure), 5000));
            }
        }
    }
}
