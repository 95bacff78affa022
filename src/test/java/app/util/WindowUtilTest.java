/*
 * Runs WindowUtil's status bar helpers against a Robolectric activity and its window. It checks
 * the height reported from API 30 window metrics and from the platform dimension on older
 * releases. It also checks the flags and colour left behind by the light and transparent status
 * bar calls. BarsActivity proxies its window manager so that the height test can choose which
 * insets the current window metrics carry.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WindowUtilTest {

    /** Robolectric reports no system bars; once insets is set, the window manager reports those. */
    public static class BarsActivity extends AppCompatActivity {
        /**
         * Read on every getSystemService call, so a test can set it after setup() has built the
         * activity.
         */
        WindowInsets insets;

        @Override
        public Object getSystemService(String name) {
            Object service = super.getSystemService(name);
            if (!WINDOW_SERVICE.equals(name) || insets == null) {
                return service;
            }
            // A new proxy is made on each lookup. It answers getCurrentWindowMetrics with 1080 by
            // 2400 bounds and the test's insets, and hands every other WindowManager method to the
            // real service.
            return Proxy.newProxyInstance(getClassLoader(), new Class<?>[] {WindowManager.class}, (proxy, method, args) ->
                    method.getName().equals("getCurrentWindowMetrics")
                            ? new WindowMetrics(new Rect(0, 0, 1080, 2400), insets) : method.invoke(service, args));
        }
    }

    /**
     * JUnit creates a new test instance for each test, so each test gets its own activity, already
     * taken through setup().
     */
    private final BarsActivity activity = Robolectric.buildActivity(BarsActivity.class).setup().get();
    private final Window window = activity.getWindow();

    @Test
    public void statusBarHeightIsTheStatusBarsTopInsetOrBeforeApi30ThePlatformDimen() {
        // A phone with a notch: status bar 63 px, a 40 px cutout under it, navigation bar at the bottom.
        activity.insets = new WindowInsets.Builder()
                .setInsetsIgnoringVisibility(WindowInsets.Type.statusBars(), Insets.of(0, 63, 0, 0))
                .setInsetsIgnoringVisibility(WindowInsets.Type.displayCutout(), Insets.of(0, 40, 0, 0))
                .setInsetsIgnoringVisibility(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 126))
                .build();
        // 63 is the status bar's top inset on its own. Neither the 40 px cutout nor the 126 px
        // bottom navigation bar adds to it.
        assertEquals(63, WindowUtil.getStatusBarHeight(activity));

        // The build fetches no older android-all (Robolectric's own fetch fails), so the pre-30 branch
        // runs on SDK 35's resources (status_bar_height 24dp, mdpi); Robolectric resets SDK_INT.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        // With SDK_INT forced to Q, the height comes from the status_bar_height resource. At mdpi,
        // 24 dp works out to 24 px.
        assertEquals(24, WindowUtil.getStatusBarHeight(activity));
    }

    @Test
    public void lightStatusBarSetsAndClearsOnlyItsFlag() {
        // Two unrelated flags are set first, so the checks show that setLightStatusBar adds and
        // removes SYSTEM_UI_FLAG_LIGHT_STATUS_BAR without touching them.
        int others = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.getDecorView().setSystemUiVisibility(others);
        WindowUtil.setLightStatusBar(activity, true);
        assertEquals(others | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, window.getDecorView().getSystemUiVisibility());
        WindowUtil.setLightStatusBar(activity, false);
        // Clearing gives back exactly the earlier value, with both other flags still set.
        assertEquals(others, window.getDecorView().getSystemUiVisibility());
    }

    @Test
    public void transparentStatusBarDrawsItsBackgroundInClearColourUnderALaidOutFullScreen() {
        // Starts from the opposite of each expected outcome: the translucent flag on, a red bar
        // and a hide-navigation flag. Each check below therefore sees a change made by
        // makeStatusBarTransparent.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.RED);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        WindowUtil.makeStatusBarTransparent(activity);

        int flags = window.getAttributes().flags;
        assertFalse((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        // The whole visibility value is compared, so the earlier SYSTEM_UI_FLAG_HIDE_NAVIGATION is
        // replaced rather than kept alongside the three flags.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, window.getDecorView().getSystemUiVisibility());
    }
}
