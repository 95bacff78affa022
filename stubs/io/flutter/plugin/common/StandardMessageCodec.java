// Stand-in for the Flutter engine's StandardMessageCodec (the host program, not served by any registry): only the members this project calls.
package io.flutter.plugin.common;

/** The default codec, used only as a value here. */
public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
