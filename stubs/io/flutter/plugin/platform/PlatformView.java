// Stand-in for the Flutter engine's PlatformView (the host program, not served by any registry): only the members this project calls.
package io.flutter.plugin.platform;

import android.view.View;

/** An Android view shown inside the Flutter UI. */
public interface PlatformView {
    View getView();

    void dispose();
}
