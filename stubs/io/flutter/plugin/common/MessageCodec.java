// Stand-in for the Flutter engine's MessageCodec (the host program, not served by any registry): only the members this project calls.
package io.flutter.plugin.common;

/** Marks a message codec; this stand-in passes objects as they are, so no methods are needed. */
public interface MessageCodec<T> {
}
