// Stand-in for the Flutter engine's EventChannel (the host program, not served by any registry): only the members this project calls.
package io.flutter.plugin.common;

/** Holds the event stream interfaces; the channel itself is never created by this project. */
public class EventChannel {

    /** Told when Dart starts and stops listening to a stream. */
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    /** Where a stream's events are sent. */
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
