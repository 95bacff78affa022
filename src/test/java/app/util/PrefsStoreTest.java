/*
 * Checks that PrefsStore writes single values to the "three_birds_native" shared preferences and
 * reads them back, or returns the caller's default when the key is absent. Each result is compared
 * both through the store and directly from the preferences.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PrefsStore store = PrefsStore.INSTANCE;
    /**
     * Opened separately from the store, so a match here shows that the store writes to this same
     * preferences file under the same key.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("three_birds_native", Context.MODE_PRIVATE);

    @Test
    public void eachOfTheFiveTypesIsStoredInTheSharedPrefsAndReadBackOrDefaulted() {
        // Each row is key, written value, default. The default differs from the written value, so
        // the reads before and after the write can be told apart. For example, key "i" reads 7 and
        // then 42. The value 1L << 40 is beyond int range, so a long narrowed to int would fail.
        Object[][] cases = {{"s", "晨读", "x"}, {"i", 42, 7}, {"l", 1L << 40, 3L}, {"f", 2.5f, 1f}, {"b", true, false}};
        for (Object[] c : cases) {
            String key = (String) c[0];
            assertEquals(key, c[2], store.readPref(context, key, c[2]));
            store.writePref(context, key, c[1]);
            assertEquals(key, c[1], prefs.getAll().get(key));
            assertEquals(key, c[1], store.readPref(context, key, c[2]));
        }
    }

    @Test
    public void aNullDefaultReadsAStringAndOtherTypesAreNeitherWrittenNorRead() {
        assertNull(store.readPref(context, "name", null));
        store.writePref(context, "name", "雀");
        assertEquals("雀", store.readPref(context, "name", null));

        store.writePref(context, "ratio", 0.5d);
        assertFalse(prefs.contains("ratio"));
        // A double default gives null even though "name" now holds a string.
        assertNull(store.readPref(context, "name", 0.5d));
    }
}
