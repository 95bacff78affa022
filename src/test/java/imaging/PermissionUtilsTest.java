/*
 * Checks PermissionUtils under Robolectric against the permissions that the test app's package
 * info requests: CAMERA counts and RECORD_AUDIO does not.
 */
package imaging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the manifest declares, not what the user granted; a manifest that declares none has none. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void aPermissionCountsOnlyWhenTheManifestDeclaresIt() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PermissionUtils.hasCameraPermission(context));
        assertFalse(PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO));

        // Setting requestedPermissions to null through the shadow package manager must make the
        // camera check answer false rather than throw.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).requestedPermissions = null;
        assertFalse(PermissionUtils.hasCameraPermission(context));
    }
}
