// Replacement for the SMP server (the study-monitoring platform that the hour SDK talks to; it
// can't be had here): a small working server on 127.0.0.1, on okhttp's mockwebserver. It speaks the
// SDK's own wire format: HTTP POSTs under /smp/cipher with a ConmmonHttpBean body whose content is
// AESUtil-encrypted JSON, answered with a CommonBean whose data is AESUtil-encrypted JSON;
// files/upload (multipart) under /smp; and the WebSocket /smp/concept-websocket/socket/user with
// AES-hex frames. It keeps real state: sessions per id card and course, faces per id card, reports.
package smp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.work.facesdk.core.Utils.AESUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Every request reaches handle through the dispatcher set in start, which routes it by path: to a
 * WebSocket upgrade whose listener answers each decrypted frame through reply, to the multipart
 * upload that stores the file under a new URL, or, for cipher paths, to answer once the envelope
 * is decrypted. Sessions are keyed by id card and course and indexed by study-info id, and rule
 * ids map back to their session, so face match and collection find the id card from either id.
 * Face calls only see pictures uploaded here first. heartbeatSeconds is read once, in start, and
 * one counter under the instance lock numbers ids, tokens and file names.
 */
public class SmpServer {

    /** What the platform asks of each session; set before the session opens. */
    public static class Settings {
        /** Rule types handed out in turn (FACE, LIVINGBODY, NUMBER, IDCARD, SLIDER); none: no rule is due. */
        public List<String> ruleTypes = new ArrayList<>(List.of("NUMBER"));
        public int callRate = 30;
        public int expireNum = 30;
        public String preValidEnum = "TRUE";
        public String startValidEnum = "FALSE";
        public String startRuleTypeEnum = "FACE";
        public String secondValidEnum = "FALSE";
        public int secondValidNum = 30;
        /** The notice that SMP_GET_SYSMSG returns; none when the title is null. */
        public String noticeTitle;
        public String noticeContent;
        /** Seconds between SMP_HEARTBEAT_NOTICE pushes to open sessions; 0: none. */
        public int heartbeatSeconds = 0;
        /** "code:message" makes study-info requests fail with that error. */
        public String studyInfoError;
    }

    /** One study of one course by one id card. */
    public static class Session {
        public String idCard;
        public String course;
        public String courseTypeEnum;
        public String deviceCode;
        public String studyInfoId;
        public boolean open;
        public int lastProgress = 0;
        WebSocket socket;

        @Override
        public String toString() {
            return idCard + " " + course + " study " + studyInfoId + " on " + deviceCode + (open ? " open" : " closed") + " at " + lastProgress;
        }
    }

    public final Settings settings = new Settings();
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    /** The progress of each rule request received. */
    public final List<String> ruleRequests = new CopyOnWriteArrayList<>();
    public final List<String> livenessResults = new CopyOnWriteArrayList<>();

    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Session> byStudyInfoId = new HashMap<>();
    private final Map<String, Session> ruleOwners = new HashMap<>();
    private final Map<String, byte[]> faces = new HashMap<>();
    private final Set<String> passedOnce = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final MockWebServer server = new MockWebServer();
    private ScheduledExecutorService heartbeat;
    private int nextId = 1000;
    private int ruleTurn = 0;

    /** Starts on a free port of 127.0.0.1 and returns the base URL, the SDK's host. */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        if (settings.heartbeatSeconds > 0) {
            heartbeat = Executors.newSingleThreadScheduledExecutor();
            heartbeat.scheduleAtFixedRate(() -> pushToOpen(null, "SMP_HEARTBEAT_NOTICE", null),
                    settings.heartbeatSeconds, settings.heartbeatSeconds, TimeUnit.SECONDS);
        }
        return url();
    }

    public String url() {
        String url = server.url("/smp").toString();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public void shutdown() throws IOException {
        if (heartbeat != null) {
            heartbeat.shutdownNow();
        }
        for (WebSocket socket : sockets) {
            socket.close(1001, "服务停止");
        }
        try {
            server.shutdown();
        } catch (IOException e) {
            // The port is closed by then; a socket whose peer never answers the close still waits.
        }
    }

    public synchronized Session session(String idCard, String course) {
        return sessions.get(idCard + "|" + course);
    }

    public synchronized List<Session> sessions() {
        return new ArrayList<>(sessions.values());
    }

    /** The platform ends the id card's open sessions: each gets SMP_CONNECT_ERROR, then its socket closes. */
    public synchronized void drop(String idCard) {
        pushToOpen(idCard, "SMP_CONNECT_ERROR", null);
        for (Session session : sessions.values()) {
            if (session.idCard.equals(idCard) && session.open) {
                session.open = false;
                if (session.socket != null) {
                    session.socket.close(1000, "会话已结束");
                }
            }
        }
    }

    private MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().replaceFirst("^/smp", "");
        try {
            if (path.equals("/concept-websocket/socket/user")) {
                return new MockResponse().withWebSocketUpgrade(socketFor(url.queryParameter("studyInfoId")));
            }
            if (path.equals("/sdk/newversions/files/upload")) {
                return upload(request);
            }
            if (!path.startsWith("/cipher/")) {
                return new MockResponse().setResponseCode(404);
            }
            JsonObject envelope = gson.fromJson(request.getBody().readUtf8(), JsonObject.class);
            JsonObject body = gson.fromJson(AESUtil.decrypt(envelope.get("content").getAsString()), JsonObject.class);
            return answer(path.substring("/cipher".length()), body);
        } catch (RuntimeException e) {
            return failure("500", "服务异常: " + e);
        }
    }

    private synchronized MockResponse answer(String path, JsonObject body) {
        switch (path) {
            case "/sdk/newversions/studyinfos/course-on-other/check":
                return inUseElsewhere(str(body, "id_card"), str(body, "course_code"), str(body, "device_code"))
                        ? failure("3003", "课程正在其他设备学习") : success(result(true));
            case "/sdk/newversions/studyinfos":
                return openSession(body);
            case "/sdk/newversions/studyinfos/log/out": {
                Session session = byStudyInfoId.get(str(body, "studyInfoId"));
                JsonObject result = result(session != null);
                if (session == null) {
                    result.addProperty("errCode", "404");
                    result.addProperty("errMessage", "学习记录不存在");
                } else {
                    session.open = false;
                    int progress = Integer.parseInt(str(body, "progress"));
                    if (progress >= 0) {
                        session.lastProgress = progress;
                    }
                }
                return success(result);
            }
            case "/sdk/newversions/sockets":
                pushToOpen(str(body, "idCard"), "SMP_BUS_CALL_BACK", null);
                return success(result(true));
            case "/sdk/newversions/faces/check": {
                String idCard = str(body, "idCard");
                JsonObject data = new JsonObject();
                data.addProperty("hasFace", String.valueOf(faces.containsKey(idCard)));
                data.addProperty("hasOnePass", String.valueOf(passedOnce.contains(idCard)));
                return success(data(data));
            }
            case "/sdk/newversions/faces/match": {
                String idCard = idCardOf(str(body, "id"));
                boolean same = idCard != null && similar(uploads.get(str(body, "faceUrl")), faces.get(idCard));
                if (same) {
                    passedOnce.add(idCard);
                }
                return success(data(String.valueOf(same)));
            }
            case "/sdk/newversions/faces/collection": {
                String idCard = idCardOf(str(body, "id"));
                byte[] picture = uploads.get(str(body, "faceUrl"));
                if (idCard != null && picture != null) {
                    faces.put(idCard, picture);
                }
                return success(data(String.valueOf(idCard != null && picture != null)));
            }
            case "/sdk/newversions/faces/living-body/mobile/token": {
                String token = Integer.toString(nextId++);
                JsonObject data = new JsonObject();
                data.addProperty("token", token);
                data.addProperty("resultId", "live-" + token);
                data.addProperty("successUrl", url() + "/living-body/success/" + token);
                data.addProperty("failUrl", url() + "/living-body/fail/" + token);
                return success(data(data));
            }
            case "/sdk/newversions/faces/living-body/callback":
                livenessResults.add(str(body, "id"));
                return success(result(true));
            default:
                return failure("404", "接口不存在: " + path);
        }
    }

    private MockResponse openSession(JsonObject body) {
        if (settings.studyInfoError != null) {
            String[] error = settings.studyInfoError.split(":", 2);
            return failure(error[0], error[1]);
        }
        JsonObject params = body.getAsJsonObject("studyInfos");
        String idCard = str(params, "id_card");
        String course = str(params, "course_code");
        String device = str(body, "deviceCode");
        if (idCard == null || inUseElsewhere(idCard, course, device)) {
            return idCard == null ? failure("400", "缺少身份证号") : failure("3003", "课程正在其他设备学习");
        }
        Session session = sessions.computeIfAbsent(idCard + "|" + course, key -> new Session());
        session.idCard = idCard;
        session.course = course;
        session.courseTypeEnum = str(params, "course_type_enum");
        session.deviceCode = device;
        session.open = true;
        session.studyInfoId = Integer.toString(nextId++);
        byStudyInfoId.put(session.studyInfoId, session);

        JsonObject business = new JsonObject();
        business.addProperty("idCard", idCard);
        business.addProperty("courseTypeEnum", session.courseTypeEnum);
        business.addProperty("appKey", str(params, "app_key"));
        business.addProperty("schoolCode", str(params, "school_code"));
        JsonObject data = new JsonObject();
        data.add("businessCO", business);
        data.addProperty("studyInfoId", session.studyInfoId);
        data.addProperty("preValidEnum", settings.preValidEnum);
        data.addProperty("callRate", settings.callRate);
        data.addProperty("expireNum", settings.expireNum);
        data.addProperty("startValidEnum", settings.startValidEnum);
        data.addProperty("startRuleTypeEnum", settings.startRuleTypeEnum);
        data.addProperty("secondValidEnum", settings.secondValidEnum);
        data.addProperty("secondValidNum", settings.secondValidNum);
        data.addProperty("firstFaceValid", false);
        data.addProperty("lastSeconds", session.lastProgress);
        JsonObject result = result(true);
        result.add("data", data);
        return success(result);
    }

    private boolean inUseElsewhere(String idCard, String course, String device) {
        Session session = sessions.get(idCard + "|" + course);
        return device != null && session != null && session.open && !device.equals(session.deviceCode);
    }

    /** The id card behind a rule id or a study-info id. */
    private String idCardOf(String id) {
        Session session = ruleOwners.containsKey(id) ? ruleOwners.get(id) : byStudyInfoId.get(id);
        return session == null ? null : session.idCard;
    }

    private WebSocketListener socketFor(String studyInfoId) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.add(webSocket);
                synchronized (SmpServer.this) {
                    Session session = byStudyInfoId.get(studyInfoId);
                    if (session != null) {
                        session.socket = webSocket;
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                JsonObject message = gson.fromJson(AESUtil.decrypt(text), JsonObject.class);
                String type = str(message, "typeEnum");
                JsonObject data = message.has("data") && message.get("data").isJsonObject() ? message.getAsJsonObject("data") : new JsonObject();
                synchronized (SmpServer.this) {
                    webSocket.send(AESUtil.encrypt(gson.toJson(reply(type, str(message, "idCard"), data))));
                }
            }
        };
    }

    private JsonObject reply(String type, String idCard, JsonObject data) {
        switch (type) {
            case "SMP_GET_RULE": {
                ruleRequests.add(str(data, "progress"));
                Session session = byStudyInfoId.get(str(data, "studyInfoId"));
                if (session == null || !session.open) {
                    JsonObject error = message("SMP_ERROR", null);
                    error.addProperty("success", false);
                    error.addProperty("errCode", "3004");
                    error.addProperty("errMessage", "学习记录已结束");
                    return error;
                }
                return message(type, settings.ruleTypes.isEmpty() ? null : rule(session, str(data, "progress")));
            }
            case "SMP_GET_SYSMSG": {
                JsonObject notice = null;
                if (settings.noticeTitle != null) {
                    notice = new JsonObject();
                    notice.addProperty("title", settings.noticeTitle);
                    notice.addProperty("content", settings.noticeContent);
                }
                return message(type, notice);
            }
            case "SMP_REPORT_VALIDATE":
                data.addProperty("idCard", idCard);
                reports.add(data);
                return message(type, null);
            default:
                JsonObject error = message("SMP_ERROR", null);
                error.addProperty("errCode", "3005");
                error.addProperty("errMessage", "未知消息: " + type);
                return error;
        }
    }

    private JsonObject rule(Session session, String progress) {
        String type = settings.ruleTypes.get(ruleTurn++ % settings.ruleTypes.size());
        JsonObject rule = new JsonObject();
        rule.addProperty("id", "rule-" + nextId++);
        rule.addProperty("ruleTypeEnum", type);
        rule.addProperty("progress", progress);
        if ("NUMBER".equals(type)) {
            rule.addProperty("ruleValue", String.format("%04d", random.nextInt(10000)));
        } else if ("IDCARD".equals(type)) {
            rule.addProperty("ruleValue", session.idCard.substring(session.idCard.length() - 4));
        }
        ruleOwners.put(rule.get("id").getAsString(), session);
        return rule;
    }

    /** Pushes a message to the open sessions' sockets, of one id card or (null) of all. */
    private synchronized void pushToOpen(String idCard, String type, JsonObject data) {
        for (Session session : sessions.values()) {
            if (session.open && session.socket != null && (idCard == null || session.idCard.equals(idCard))) {
                session.socket.send(AESUtil.encrypt(gson.toJson(message(type, data))));
            }
        }
    }

    private MockResponse upload(RecordedRequest request) {
        byte[] body = request.getBody().readByteArray();
        String boundary = request.getHeader("Content-Type").replaceFirst(".*boundary=", "");
        int start = indexOf(body, "\r\n\r\n".getBytes(), 0) + 4;
        int end = indexOf(body, ("\r\n--" + boundary + "--").getBytes(), start);
        if (start < 4 || end < 0) {
            return new MockResponse().setBody(gson.toJson(envelope(false, null, "400", "没有文件")));
        }
        byte[] picture = new byte[end - start];
        System.arraycopy(body, start, picture, 0, picture.length);
        String fileUrl;
        synchronized (this) {
            fileUrl = url() + "/files/" + (nextId++) + ".jpg";
            uploads.put(fileUrl, picture);
        }
        return new MockResponse().setBody(gson.toJson(envelope(true, fileUrl, null, null)));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    /** Two pictures are the same face when their 16x16 grey thumbnails differ by under 8%. */
    private static boolean similar(byte[] first, byte[] second) {
        if (first == null || second == null) {
            return false;
        }
        try {
            int[] a = thumbnail(ImageIO.read(new ByteArrayInputStream(first)));
            int[] b = thumbnail(ImageIO.read(new ByteArrayInputStream(second)));
            long difference = 0;
            for (int i = 0; i < a.length; i++) {
                difference += Math.abs(a[i] - b[i]);
            }
            return difference < a.length * 255L * 8 / 100;
        } catch (IOException | NullPointerException e) {
            return false;
        }
    }

    private static int[] thumbnail(BufferedImage image) {
        int[] grey = new int[256];
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                int rgb = image.getRGB(x * image.getWidth() / 16, y * image.getHeight() / 16);
                grey[y * 16 + x] = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
            }
        }
        return grey;
    }

    private JsonObject message(String type, JsonObject data) {
        JsonObject message = result(true);
        message.addProperty("typeEnum", type);
        message.add("data", data);
        return message;
    }

    private static JsonObject result(boolean success) {
        JsonObject result = new JsonObject();
        result.addProperty("success", success);
        result.addProperty("errCode", "");
        result.addProperty("errMessage", "");
        return result;
    }

    private static JsonObject data(Object data) {
        JsonObject result = result(true);
        if (data instanceof JsonObject) {
            result.add("data", (JsonObject) data);
        } else {
            result.addProperty("data", (String) data);
        }
        return result;
    }

    private MockResponse success(JsonObject data) {
        return new MockResponse().setBody(gson.toJson(envelope(true, AESUtil.encrypt(gson.toJson(data)), null, null)));
    }

    private MockResponse failure(String code, String message) {
        return new MockResponse().setBody(gson.toJson(envelope(false, null, code, message)));
    }

    private static Map<String, Object> envelope(boolean success, String data, String errCode, String errMessage) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("success", success);
        bean.put("data", data);
        bean.put("errCode", errCode);
        bean.put("errMessage", errMessage);
        return bean;
    }

    private static String str(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }
}
