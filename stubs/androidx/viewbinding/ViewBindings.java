// Stand-in for the AndroidX view-binding library's ViewBindings (not on this build's classpath): only the members this project calls.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** Lookup helper used by generated bindings. */
public final class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Looks for the view with the given id below rootView: each direct child (and its subtree) is
     * searched in order and the first match is returned. rootView itself is not matched. Returns
     * null when rootView is not a ViewGroup or nothing matches.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
