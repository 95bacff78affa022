/*
 * Keeps one OkHttp WebSocket per singleton manager. It encrypts outgoing beans with AESUtil and
 * sends decrypted incoming messages to callbacks keyed by message type. connectWebSocket registers
 * a "websocket_init" callback and opens the socket, and ConnectionListener.onOpen stores the
 * socket and fires that callback. Replies go by the parsed typeEnum to "one_" callbacks, which are
 * removed after one delivery, and to "long_" callbacks, which stay until a failure clears the map.
 * Every callback runs through callbackHandler, which connectWebSocket points at the main looper.
 * sendMessage requires a message within the last three minutes; otherwise it closes the socket,
 * notifies the CONNECT_ERROR listener and drops all callbacks.
 */
package com.work.facesdk.core.ws;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.work.facesdk.core.Bean.CommonWSBean;
import com.work.facesdk.core.Bean.WSDataBean;
import com.work.facesdk.core.Utils.AESUtil;
import com.work.facesdk.core.http.BaseUrl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketManager {
    /**
     * Keys are "websocket_init", "one_<type>" or "long_<type>". The map is synchronized because
     * OkHttp's listener thread and callers on other threads both read and change it.
     */
    public final Map<String,MessageCallback> callbacks = Collections.synchronizedMap(new HashMap<>());
    private OkHttpClient okHttpClient;
    private WebSocket webSocket;
    private ConnectionListener listener;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "WebSocketManager";
    private static WebSocketManager instance;
    private final Gson gson = new Gson();
    private Handler callbackHandler;
    /**
     * Set on open and on each message. It stays 0 until the first open, so a sendMessage before
     * any connection counts as expired.
     */
    public long lastMessageTime = 0;
    /**
     * 消息接收监听器
     */
    public class ConnectionListener extends WebSocketListener {
        @Override
        public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
            super.onOpen(webSocket, response);
            // A reconnect can open a new socket while the old one is still held; cancelling the
            // old one leaves a single live socket.
            if(WebSocketManager.this.webSocket !=null)WebSocketManager.this.webSocket.cancel();
            WebSocketManager.this.webSocket = webSocket;
            lastMessageTime = System.currentTimeMillis();

            System.out.println("WebSocket connection opened.");
            MessageCallback callback = callbacks.get("websocket_init");
            // The init callback is removed only once it is posted; with no handler it stays for a
            // later open.
            if (callback != null&& callbackHandler!=null) {
                callbackHandler.post(() -> callback.callback("success"));
                callbacks.remove("websocket_init");
            }
        }
        @Override
        public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {

            // When decrypt returns null the raw text is kept, so unencrypted frames are still
            // dispatched.
            String decrypted = AESUtil.decrypt(text);
            if (decrypted != null) {
                text = decrypted;
            }
            lastMessageTime = System.currentTimeMillis();
            if(text ==null) return;
            try {
                WSDataBean dataBean = gson.fromJson(text, WSDataBean.class);
                // For typeEnum SMP_GET_RULE the key is "one_SMP_GET_RULE". It is removed after
                // posting, so the next reply of that type skips it.
                MessageCallback callback = callbacks.get(String.format("one_%s",dataBean.typeEnum));
                if (callback != null&&callbackHandler!=null) {
                    final String s = text;
                    callbackHandler.post(() -> callback.callback(s));
                    callbacks.remove(String.format("one_%s",dataBean.typeEnum));
                }

                // Long callbacks for the same type also fire and are kept, so both kinds can run
                // for one message.
                MessageCallback longCallback = callbacks.get(String.format("long_%s",dataBean.typeEnum));
                if (longCallback != null&&callbackHandler!=null) {
                    final String s = text;
                    callbackHandler.post(() -> longCallback.callback(s));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {

        }

        @Override public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
            System.out.println("WebSocket closed: " + code + " -- reason:" + reason);
        }

        @Override
        public void onFailure(@NonNull WebSocket webSocket, Throwable t, Response response) {
            System.err.println("WebSocket failure: " + t.getMessage());
            // A socket that a newer connection or disconnect() replaced fails as it is cancelled;
            // only the current connection's failure counts.
            if (this != listener) return;
            handleConnectionFailure(WebSocketManager.this, webSocket, response);

        }
    }

    /**
     * Creates the manager lazily; after disconnect clears instance, the next call builds a new
     * one.
     */
    public static WebSocketManager getInstance() {
        if(instance == null) {
            instance = new WebSocketManager();

            return instance;
        }
        return instance;
    }
    public void connectWebSocket(String userId, String studyInfoId,MessageCallback callback) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }else {
            // The previous socket is closed with code 1001 only when the dispatcher reports a
            // running call.
            if(isConnected()) {
                if(webSocket !=null) webSocket.close(1001, "重新连接，断开之前的连接");
            }
        }
        // Example: userId u1 and studyInfoId s9 give "<websocket url>?userId=u1&studyInfoId=s9".
        String url = String.format("%s?userId=%s&studyInfoId=%s",BaseUrl.getWebSocketUrl(),userId,studyInfoId);
        Request request = new Request.Builder()
                .url(url)
                .build();
        listener = new ConnectionListener();
        callbackHandler = mainHandler;
        // Registered before newWebSocket so onOpen, on OkHttp's thread, finds it. A second connect
        // before the open replaces the first caller's init callback.
        putCallback("websocket_init",callback);
        okHttpClient.newWebSocket(request, listener);
    }

    /**
     * Closes with code 1000 and drops the client, handler and static instance, so later work goes
     * through a fresh manager from getInstance.
     */
    public void disconnect() {
        if (webSocket != null) {
            webSocket.close(1000, "正常关闭");
            webSocket = null;
        }
        listener = null;
        mainHandler = null;
        okHttpClient = null;
        instance = null;
    }
    public boolean isConnected() {
        if (okHttpClient == null) return false;
        return okHttpClient.dispatcher().runningCallsCount() != 0;
    }
    /**
     * 发送消息
     */
    public void sendMessage(CommonWSBean bean) {
        sendMessage(bean,null);
    }
    public void sendMessage(CommonWSBean bean,MessageCallback callback) {
        // Example: with lastMessageTime at 1,000,000 ms, a send at 1,180,001 ms sees 180,001 >
        // 180,000 and is refused with a failure notice.
        if (isHeartbeatExpired()) {

            closeAndNotifyFailure(webSocket, null);
            return;
        }
        if(callback != null) {
            // Registered before sending so a fast reply of the same type finds it; it replaces any
            // pending one-time callback for that type.
            putCallback(String.format("one_%s",bean.typeEnum),callback);
        }

        // If encryption returns null, a fixed error text is sent in its place, so the server still
        // receives a frame.
        String res = AESUtil.encrypt(gson.toJson(bean));
        if(res !=null)  webSocket.send(res);
        else webSocket.send("客户端加解密错误");
    }

    public void registerMessageCallback(String typeEnum, MessageCallback callback) {
        if (callback == null || typeEnum==null || typeEnum.isEmpty()) {
            return;
        }
        // Null or empty arguments are ignored. The callback persists across messages until a
        // failure clears the map.
        putCallback(String.format("long_%s",typeEnum),callback);

    }
    public void registerOneTimeMessageCallback(String typeEnum, MessageCallback callback) {
        if (callback == null || typeEnum==null || typeEnum.isEmpty()) {
            return;
        }
        putCallback(String.format("one_%s",typeEnum),callback);

    }
    private void putCallback(String key,MessageCallback callback) {
        callbacks.put(key,callback);
    }

    private void closeAndNotifyFailure(WebSocket ws,  Response response) {
        // The close is skipped when no socket has opened yet or the dispatcher reports no running
        // call.
        if(ws != null && getInstance().isConnected()) ws.close(1000, "连接已断开");

        synchronized (this) {

            gson.toJson(response);
            // WSMessageType.name is the enum's protocol-string field, not Enum.name(), so the key
            // is "long_SMP_CONNECT_ERROR".
            MessageCallback callback = callbacks.get(String.format("long_%s", WSMessageType.CONNECT_ERROR.name));
            if (callback != null && callbackHandler != null) {
                callbackHandler.post(() -> notifyDisconnected(callback));
            }
            // Drops every one-time and long callback, including CONNECT_ERROR, so listeners must
            // register again after reconnecting.
            callbacks.clear();
        }
    }
    private static void notifyDisconnected(MessageCallback callback) {
        callback.callback("连接已断开");
    }
    /**
     * 重新连接
     */
    private void reconnect() {
        // Runs only after a socket has opened and while a listener exists. It reuses that socket's
        // request, and so its URL and query.
        if (okHttpClient != null && webSocket != null && listener!= null) {
            System.out.println("WebSocket reConnection.");
            // A new listener, so the replaced socket's failure is not taken for the new one's.
            listener = new ConnectionListener();
            okHttpClient.newWebSocket(webSocket.request(), listener);
        }
    }
    private boolean isHeartbeatExpired() {
        long timeout = 180000L; // 3分钟
        return (System.currentTimeMillis() - lastMessageTime) > timeout;
    }
    private static void handleConnectionFailure(WebSocketManager webSocketManager, WebSocket ws, Response response) {
        webSocketManager.closeAndNotifyFailure(ws, response);  // 调用外部类的方法
    }
}
