/*
 * Shows a CommonDialog over a plain Robolectric activity and checks three things: the text passed
 * in appears in tv_content, btn_cancel is gone, and btn_conmon calls the listener's onCancel and
 * closes the dialog.
 */
package com.work.facesdk.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.work.facesdk.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void opensWithItsLayoutAndTheButtonAnswersTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, so the anonymous listener can set a flag that the test reads
        // afterwards.
        boolean[] cancelled = {false};
        // The third argument is the text expected in tv_content. This path never asserts on
        // onSuccess or onUpImg, so they do nothing.
        CommonDialog dialog = new CommonDialog(activity, "3002", "规则获取失败", new CommonDialog.OnListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public String onUpImg() {
                return null;
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        });
        dialog.show();

        assertEquals("规则获取失败", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        dialog.findViewById(R.id.btn_conmon).performClick();
        assertTrue(cancelled[0]);
        assertFalse(dialog.isShowing());
    }
}
