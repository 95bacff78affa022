// Stand-in for the Flutter engine's ActivityPluginBinding (the host program, not served by any registry): only the members this project calls.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/** Gives an ActivityAware plugin the activity it is attached to. */
public class ActivityPluginBinding {
    private final Activity activity;

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
