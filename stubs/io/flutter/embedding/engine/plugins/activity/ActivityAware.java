// Stand-in for the Flutter engine's ActivityAware (the host program, not served by any registry): only the members this project calls.
package io.flutter.embedding.engine.plugins.activity;

/** A plugin that is told when an activity is attached, detached or recreated. */
public interface ActivityAware {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
