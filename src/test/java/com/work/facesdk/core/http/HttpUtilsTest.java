/*
 * Calls HttpUtils' static request methods against a MockWebServer under Robolectric, and records
 * every listener answer as "success ..." or "error ..." in one synchronised list. Tests point the
 * static BaseUrl fields at the mock server. Shutting the server down partway through is how they
 * produce connection failures. Answers from the activity-taking methods are awaited with
 * awaitAnswers, which alternates short sleeps with idling the main looper.
 */
package com.work.facesdk.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.work.facesdk.core.Utils.AESUtil;

import java.io.IOException;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import android.app.Activity;
import android.os.Looper;

import okhttp3.mockwebserver.Dispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** HttpUtils' plain requests, against okhttp's mockwebserver; AESUtil's padding is Android's. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    final MockWebServer server = new MockWebServer();
    /**
     * Synchronised because answers may be added from request threads while the test thread reads
     * the list.
     */
    final List<String> answers = Collections.synchronizedList(new ArrayList<>());
    final OnResponseListener listener = new OnResponseListener() {
        @Override
        public void onError(String errMsg) {
            answers.add("error " + errMsg);
        }

        @Override
        public void onSuccess(String result) {
            answers.add("success " + result);
        }
    };

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void getRequestSendsTheParamsInTheUrlAndAnswersTheDecryptedData() throws Exception {
        // The reply's data field holds AES text, and the listener must receive it decrypted.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":\"" + AESUtil.encrypt("{\"hasFace\":\"true\"}") + "\"}"));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("idCard", "110101199001011234");
        params.put("page", "2");
        // A LinkedHashMap keeps put order, so the query string reads idCard then page, exactly as
        // the path assertion expects.
        HttpUtils.getRequest(server.url("/smp/faces").toString(), params, "UTF-8", listener);
        RecordedRequest request = server.takeRequest();
        assertEquals("GET /smp/faces?idCard=110101199001011234&page=2", request.getMethod() + " " + request.getPath());
        // This is checked right after takeRequest with no waiting, so getRequest must already have
        // answered.
        assertEquals(List.of("success {\"hasFace\":\"true\"}"), answers);

        // With empty params, nothing reaches the server and the listener is never called: the
        // request count stays 1 and there is still one answer.
        HttpUtils.getRequest(server.url("/smp/faces").toString(), Map.of(), "UTF-8", listener);
        assertEquals(1, server.getRequestCount());
        assertEquals(1, answers.size());
    }

    @Test
    public void postErrQuestPostsTheErrBeanToTheErrorUrlElseReportsATimeout() throws Exception {
        // An empty 200 reply makes the listener hear success with an empty result.
        server.enqueue(new MockResponse());
        BaseUrl.ERROR_URL = server.url("/api/sdk/getError").toString();
        HttpUtils.postErrQuest("initHourSdk", "110101199001011234", "socket未连接", "ANDROID", "Pixel", listener);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /api/sdk/getError", request.getMethod() + " " + request.getPath());
        JsonObject sent = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("initHourSdk", sent.get("name").getAsString());
        assertEquals("socket未连接", sent.get("error").getAsString());
        assertEquals("Pixel", sent.get("model").getAsString());
        assertEquals(List.of("success "), answers);

        // With the server down, the second call must answer the timeout error, whose text is an
        // Exception's toString.
        server.shutdown();
        HttpUtils.postErrQuest("initHourSdk", "110101199001011234", "socket未连接", "ANDROID", "Pixel", listener);
        assertEquals("error java.lang.Exception: SDK监管平台：请求服务超时.", answers.get(1));
    }

    @Test
    public void postFileAnswersEachUploadOnceWithItsOwnResult() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = File.createTempFile("face", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        BaseUrl.SERVER_URL = server.url("/smp").toString();
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        // The second upload meets a 500, which must answer the upload error text, not success.
        server.enqueue(new MockResponse().setResponseCode(500));
        HttpUtils.PostFile("noLoding", activity, "/upload", file, "utf-8", listener);
        awaitAnswers(1);
        HttpUtils.PostFile("noLoding", activity, "/upload", file, "utf-8", listener);
        awaitAnswers(2);
        // The third upload cannot connect. awaitAnswers(4) spends its full five seconds, so a
        // duplicate answer would show up, and the size check then requires exactly three.
        server.shutdown();
        HttpUtils.PostFile("noLoding", activity, "/upload", file, "utf-8", listener);
        awaitAnswers(4);
        assertEquals("success {\"success\":true}", answers.get(0));
        assertEquals("error 文件上传出错", answers.get(1));
        assertEquals(3, answers.size());
        assertTrue(answers.get(2).startsWith("error java.net.ConnectException"));
    }

    @Test
    public void postRequestsAtOnceEachSendAndAnswerTheirOwnBody() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseUrl.SERVER_URL = server.url("/smp").toString();
        // The dispatcher echoes each request's content back as data, so each answer shows which
        // body produced it.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String content = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject().get("content").getAsString();
                return new MockResponse().setBody("{\"success\":true,\"data\":\"" + content + "\"}");
            }
        });
        // Both posts are in flight at once. Their answers are sorted because the order they arrive
        // in is not fixed.
        HttpUtils.postRequest(activity, "noLoding", "/first", "{\"id\":1}", true, listener);
        HttpUtils.postRequest(activity, "noLoding", "/second", "{\"id\":2}", true, listener);
        awaitAnswers(2);
        assertEquals(List.of("success {\"id\":1}", "success {\"id\":2}"), answers.stream().sorted().collect(Collectors.toList()));
    }

    /** Lets the request threads run and the main looper deliver until n answers came, at most five seconds. */
    void awaitAnswers(int n) throws InterruptedException {
        // At most 50 rounds of 100 ms, stopping early once n answers are in. It never fails on its
        // own; the asserts that follow do.
        for (int i = 0; i < 50 && answers.size() < n; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
