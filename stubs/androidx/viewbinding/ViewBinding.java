// Stand-in for the AndroidX view-binding library's ViewBinding (not on this build's classpath): only the members this project calls.
package androidx.viewbinding;

import android.view.View;

/** A generated binding that holds a layout's views. */
public interface ViewBinding {
    View getRoot();
}
