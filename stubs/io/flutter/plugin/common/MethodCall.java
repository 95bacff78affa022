// Stand-in for the Flutter engine's MethodCall (the host program, not served by any registry): only the members this project calls.
package io.flutter.plugin.common;

/** One method call: the method name and its arguments. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
