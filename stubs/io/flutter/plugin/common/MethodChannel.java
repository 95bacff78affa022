// Stand-in for the Flutter engine's MethodChannel (the host program, not served by any registry): only the members this project calls.
package io.flutter.plugin.common;

/** A named channel for method calls between the plugin and Dart, carried by a BinaryMessenger. */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Registers the handler for calls coming from Dart on this channel; null removes it. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /** Sends a call to Dart; in this stand-in it goes to the messenger's listener. */
    public void invokeMethod(String method, Object arguments) {
        // Unlike Flutter's codec, nothing here rejects argument types Dart cannot receive.
        messenger.sendToDart(name, method, arguments);
    }

    /** Handles calls coming from Dart. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The reply to one call. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
