package com.work.facesdk.core.http;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.work.facesdk.core.Utils.AESUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpUtils' plain requests, against okhttp's mockwebserver; AESUtil's padding is Android's. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    final MockWebServer server = new MockWebServer();
    final List<String> answers = new ArrayList<>();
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
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":\"" + AESUtil.encrypt("{\"hasFace\":\"true\"}") + "\"}"));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("idCard", "110101199001011234");
        params.put("page", "2");
        HttpUtils.getRequest(server.url("/smp/faces").toString(), params, "UTF-8", listener);
        assertEquals("/smp/faces?idCard=110101199001011234&page=2", server.takeRequest().getPath());
        assertEquals(List.of("success {\"hasFace\":\"true\"}"), answers);

        HttpUtils.getRequest(server.url("/smp/faces").toString(), Map.of(), "UTF-8", listener);
        assertEquals(1, server.getRequestCount());
        assertEquals(1, answers.size());
    }

    @Test
    public void postErrQuestPostsTheErrBeanToTheErrorUrlElseReportsATimeout() throws Exception {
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

        server.shutdown();
        HttpUtils.postErrQuest("initHourSdk", "110101199001011234", "socket未连接", "ANDROID", "Pixel", listener);
        assertEquals("error java.lang.Exception: SDK监管平台：请求服务超时.", answers.get(1));
    }
}
