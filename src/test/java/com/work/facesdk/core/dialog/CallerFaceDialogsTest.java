/*
 * Exercises the face-check dialogs through BirdsHost: show opens a dialog by name, frame feeds a
 * picture as a camera frame, tap clicks a view by its id name, and waitUntil polls until the
 * caller's answers in host.told match. Each test gets a fresh host with an empty rule-type list,
 * and ends by calling destroy and closing the host. Private crop, match and collect methods are
 * reached by reflection. The last test decrypts the request HttpUtils built to read back the id it
 * carried.
 */
package com.work.facesdk.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.imageutil.ArcSoftImageFormat;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.work.facesdk.core.Bean.ValidateModel;
import com.work.facesdk.app.R;
import com.work.facesdk.core.Utils.AESUtil;
import com.work.facesdk.core.Utils.BtnUtils;
import com.work.facesdk.core.Utils.PrefManager;
import com.work.facesdk.core.http.BaseUrl;
import com.work.facesdk.core.http.HttpUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import start.BirdsHost;
import start.ShadowYuvImage;

/** The face screens a caller opens, and the rules of the face dialogs' crop and ids. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowYuvImage.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallerFaceDialogsTest {
    BirdsHost host;

    @Before
    public void setUp() {
        // A null output stream discards everything the host prints.
        host = new BirdsHost(new PrintStream(OutputStream.nullOutputStream()));
        // Every test starts with no rule types. Tests that need other settings change
        // host.smp.settings before they call the SDK.
        host.smp.settings.ruleTypes = List.of();
    }

    @After
    public void tearDown() throws IOException {
        // destroy goes through the same call path as the SDK methods, and runs before the host is
        // closed.
        host.call("destroy", null);
        host.close();
    }

    @Test
    public void testFaceDialogAndCommFaceTostDialogDoWhatTheirButtonsSay() throws Exception {
        // The first dialog only has to close when its verify button is tapped.
        Object tost = host.show("CommFaceTostDialog");
        assertEquals("请您在开始学习前完成人脸识别校验", ((TextView) host.view("tv_tost")).getText().toString());
        host.tap("btn_verify");
        assertFalse(((CommFaceTostDialog) tost).isShowing());

        // The tests below wait for the initHourSuccessBack answer before they show TestFaceDialog.
        host.call("initHourSdk", Map.of("id_card", "110101199001011234", "course_code", "C-1",
                "course_type_enum", "LIVE", "host", host.smpUrl()));
        assertTrue(host.waitUntil(() -> host.received("initHourSuccessBack"), 5000));
        // With ckFace "false", verify stops at review with tv_put visible rather than answering
        // the caller. After the upload passes, ckFace must read "true".
        PrefManager.instance().setckFace("false");
        host.show("TestFaceDialog");
        host.frame("examples/face.png");
        host.tap("btn_verify");
        assertEquals(View.VISIBLE, host.view("tv_put").getVisibility());
        // tv_new returns to the live preview for another shot. The second verify followed by
        // tv_put uploads that shot, and the caller hears onSuccess.
        host.tap("tv_new");
        assertEquals(View.VISIBLE, host.view("texture_preview").getVisibility());
        host.tap("btn_verify");
        host.tap("tv_put");
        assertTrue(host.waitUntil(() -> host.told.equals(List.of("onSuccess")), 5000));
        assertEquals("true", PrefManager.instance().getckFace());

        // Now that ckFace is "true", verify alone reaches the caller, so told grows to two without
        // a tv_put tap.
        host.show("TestFaceDialog");
        host.frame("examples/face.png");
        host.tap("btn_verify");
        assertTrue(host.waitUntil(() -> host.told.size() == 2, 5000));
        host.show("TestFaceDialog");
        // tv_fash closes the dialog without a check and tells the caller onCancel. Afterwards no
        // dialog is left open.
        host.tap("tv_fash");
        assertEquals(List.of("onSuccess", "onSuccess", "onCancel"), host.told);
        assertEquals(null, host.dialog());
    }

    /** NewFaceDialog on the front camera2 camera, for a session whose face is on file: another picture fails, the same passes. */
    @Test
    public void newFaceDialogMatchesItsFrameAgainstTheFaceOnFile() throws Exception {
        // With startValidEnum "TRUE", initHourSdk opens a FaceDialog first, and it answers
        // initHourSuccessBack only after that dialog's picture is put.
        host.smp.settings.startValidEnum = "TRUE";
        host.call("initHourSdk", host.studyParams("C-1", "DEMAND", "phone-1"));
        assertTrue(host.waitUntil(() -> host.dialog() instanceof FaceDialog, 5000));
        host.frame("examples/face.png");
        host.tap("btn_verify");
        host.tap("tv_put");
        assertTrue(host.waitUntil(() -> host.received("initHourSuccessBack"), 5000));

        Object dialog = host.show("NewFaceDialog");
        // Showing NewFaceDialog locks the orientation and sets its private cameraId and
        // cameraRotation to "1" and 90, read here through BirdsHost.field.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, host.activity.getRequestedOrientation());
        assertEquals("1", BirdsHost.field(dialog, "cameraId"));
        assertEquals(90, BirdsHost.field(dialog, "cameraRotation"));
        // A different picture must end in the failure toast. After a 3 s wait, the matching
        // picture passes, the caller gets onSuccess, and the dialog closes.
        host.frame("examples/other.png");
        host.tap("btn_verify");
        assertTrue(host.waitUntil(() -> "识别失败！请重新拍照上传。".equals(ShadowToast.getTextOfLatestToast()), 5000));
        host.waitFor(3000);
        host.frame("examples/face.png");
        host.tap("btn_verify");
        assertTrue(host.waitUntil(() -> host.told.equals(List.of("onSuccess")), 5000));
        assertEquals(null, host.dialog());
    }

    @Test
    public void cropAndRotateThrowOnAFailedCrop() throws Exception {
        // cropAndRotate is private, so it is called by reflection. Its own exception arrives as
        // the cause of the InvocationTargetException.
        Method testCrop = TestFaceDialog.class.getDeclaredMethod("cropAndRotate", byte[].class, int.class, int.class, int.class, Rect.class, ArcSoftImageFormat.class);
        testCrop.setAccessible(true);
        // A null frame makes the crop fail with code 1.
        InvocationTargetException noFrame = assertThrows(InvocationTargetException.class, () -> testCrop.invoke(
                new TestFaceDialog(host.activity, "one", "FALSE", null, "", "0", "", "", null), null, 640, 480, 3, new Rect(0, 0, 640, 480), ArcSoftImageFormat.NV21));
        assertEquals("crop image failed, code is 1", noFrame.getCause().getMessage());

        Method crop = FaceDialog.class.getDeclaredMethod("cropRotateToBitmap", byte[].class, int.class, int.class, int.class, Rect.class, ArcSoftImageFormat.class);
        crop.setAccessible(true);
        FaceDialog face = new FaceDialog(host.activity, "one", "TRUE", null, "", "0", "", "", null);
        // An NV21 frame of 4x2 holds 4*2 = 8 luma bytes plus half as many chroma bytes, 12 in all.
        // All the bytes are zero.
        byte[] frame = new byte[4 * 2 * 3 / 2];
        // Cropping the whole 4x2 frame, with 3 as the last int argument, gives a 2x4 bitmap: width
        // and height are swapped.
        Bitmap turned = (Bitmap) crop.invoke(face, frame, 4, 2, 3, new Rect(0, 0, 4, 2), ArcSoftImageFormat.NV21);
        assertEquals(2, turned.getWidth());
        assertEquals(4, turned.getHeight());
        // A rect 6 wide runs past the 4-wide frame, so the crop fails with code 3.
        InvocationTargetException outside = assertThrows(InvocationTargetException.class,
                () -> crop.invoke(face, frame, 4, 2, 3, new Rect(0, 0, 6, 2), ArcSoftImageFormat.NV21));
        assertEquals("crop image failed, code is 3", outside.getCause().getMessage());
    }

    /** Verify tapped before the camera's first frame (converted frame, for NewFaceDialog) takes no shot. */
    @Test
    public void verifyBeforeTheFirstFrameTakesNoShot() throws Exception {
        // PrefManager is initialised by hand here because this test opens a FaceDialog directly,
        // without initHourSdk.
        PrefManager.instance().init(host.activity);
        PrefManager.instance().setckFace("true");
        // The 100 ms wait lets the dialog lay out before verify is tapped with no frame fed.
        new FaceDialog(host.activity, "one", "TRUE", null, "", "0", "", "", host.caller).show();
        host.waitFor(100);
        host.tap("btn_verify");
        for (String name : new String[] {"TestFaceDialog", "NewFaceDialog"}) {
            host.show(name);
            BtnUtils.isFastDoubleClick(0);
            host.tap("btn_verify");
        }
        // With no frame there is no shot: the last dialog still shows btn_verify, and the caller
        // has heard nothing.
        assertEquals(View.VISIBLE, host.view("btn_verify").getVisibility());
        assertTrue(host.told.isEmpty());
        host.dialog().dismiss();
    }

    /** The shot on review stays whole while frames go on, and is sent again after a failed upload. */
    @Test
    public void theShotOnReviewOutlivesLaterFramesAndAFailedUpload() throws Exception {
        PrefManager.instance().init(host.activity);
        MockWebServer refusing = new MockWebServer();
        for (String name : new String[] {"TestFaceDialog", "NewFaceDialog"}) {
            PrefManager.instance().setckFace("false");
            Dialog dialog = host.show(name);
            host.frame("examples/face.png");
            BtnUtils.isFastDoubleClick(0);
            host.tap("btn_verify");
            // The bitmap now on review in img_face. A later frame and two failed uploads must
            // leave it unrecycled.
            Bitmap shot = ((BitmapDrawable) ((ImageView) host.view("img_face")).getDrawable()).getBitmap();
            host.frame("examples/other.png");
            assertFalse(shot.isRecycled());
            // SERVER_URL points at a server that answers with success false, so every upload from
            // tv_put fails.
            BaseUrl.SERVER_URL = refusing.url("/smp").toString();
            // Two rounds show that a retry sends the same shot again and still leaves it whole.
            for (int i = 0; i < 2; i++) {
                refusing.enqueue(new MockResponse().setBody("{\"success\":false}"));
                // The toast count is taken before the click, so the wait ends only when a new
                // toast appears.
                int toasts = ShadowToast.shownToastCount();
                BtnUtils.isFastDoubleClick(0);
                dialog.findViewById(R.id.tv_put).performClick();
                assertTrue(host.waitUntil(() -> ShadowToast.shownToastCount() > toasts, 5000));
                assertEquals("人脸图片上传失败", ShadowToast.getTextOfLatestToast());
                assertFalse(shot.isRecycled());
            }
            dialog.dismiss();
        }
        refusing.shutdown();
    }

    /** Without the camera permission at the first layout, the camera starts when the dialog has focus again with it granted. */
    @Test
    public void newFaceDialogStartsTheCameraOnceTheUserAllowsIt() throws Exception {
        // With the camera denied at first layout, no cameraHelper is made. Granting the permission
        // and then giving the dialog focus creates one.
        shadowOf(host.activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        NewFaceDialog dialog = new NewFaceDialog(host.activity, "one", "TRUE", null, "", "0", "DEMAND", "", host.caller);
        dialog.show();
        host.waitFor(100);
        assertNull(BirdsHost.field(dialog, "cameraHelper"));
        shadowOf(host.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        dialog.onWindowFocusChanged(true);
        assertNotNull(BirdsHost.field(dialog, "cameraHelper"));
        dialog.dismiss();
    }

    @Test
    public void faceDialogMatchesByRuleElseStudyAndCollectsByRuleInCollectionModeOnly() throws Exception {
        BaseUrl.SERVER_URL = host.smpUrl();
        PrefManager.instance().init(host.activity);
        ValidateModel.DataDTO rule = new ValidateModel.DataDTO();
        rule.setId("rule-1");
        // For each rule and collection-mode case, the id that the request carried. For example, a
        // rule with collection mode "TRUE" sends rule-1, and collectFace with "FALSE" sends
        // study-1 even though a rule is given.
        assertEquals("rule-1", sentId("matchFace", "TRUE", rule));
        assertEquals("study-1", sentId("matchFace", "TRUE", null));
        assertEquals("rule-1", sentId("collectFace", "TRUE", rule));
        assertEquals("study-1", sentId("collectFace", "FALSE", rule));
    }

    /**
     * Invokes the private matchFace or collectFace with a file url, on a FaceDialog built with
     * study-1 in the argument position the study id falls back to. It then serialises
     * HttpUtils.getRequestBean with Gson, decrypts the content field with AESUtil, and returns the
     * id inside. For example, sentId("matchFace", "TRUE", null) returns "study-1".
     */
    String sentId(String method, String collectMode, ValidateModel.DataDTO rule) throws Exception {
        Method send = FaceDialog.class.getDeclaredMethod(method, String.class);
        send.setAccessible(true);
        send.invoke(new FaceDialog(host.activity, "one", collectMode, rule, "", "0", "", "study-1", null), host.smpUrl() + "/files/1.jpg");
        String sent = JsonParser.parseString(new Gson().toJson(HttpUtils.getRequestBean())).getAsJsonObject().get("content").getAsString();
        return JsonParser.parseString(AESUtil.decrypt(sent)).getAsJsonObject().get("id").getAsString();
    }
}
