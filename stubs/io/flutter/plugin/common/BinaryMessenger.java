// Stand-in for the Flutter engine's BinaryMessenger (the host program, not served by any registry): only the members this project calls.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the Dart side of the channels. It keeps the handler registered for each channel name,
 * lets the host send a call to a channel's handler with {@link #invokeFromDart}, and passes what
 * the plugin invokes back to the listener set with {@link #setListener} (none by default, so such
 * calls are dropped). Messages are passed as objects; nothing is encoded.
 */
public class BinaryMessenger {

    /** Receives the calls a plugin sends to Dart. */
    public interface Listener {
        void onInvoke(String channel, String method, Object arguments);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private Listener listener;

    /** Registers the handler for a channel; null removes it. */
    public synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * Sends a call from Dart to the handler of the channel. With no handler registered the result
     * gets notImplemented() and false is returned. A null result is replaced by one that ignores
     * the reply.
     */
    public boolean invokeFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.Result reply = result != null ? result : new MethodChannel.Result() {
            @Override
            public void success(Object value) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        };
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            reply.notImplemented();
            return false;
        }
        // The handler runs on the thread that called invokeFromDart; Flutter runs it on the
        // Android main thread.
        handler.onMethodCall(call, reply);
        return true;
    }

    /** Sets who receives the plugin's calls to Dart; null drops them. */
    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Called by MethodChannel.invokeMethod: hands the call to the listener, if any. */
    void sendToDart(String channel, String method, Object arguments) {
        Listener current;
        synchronized (this) {
            current = listener;
        }
        if (current != null) {
            current.onInvoke(channel, method, arguments);
        }
    }
}
