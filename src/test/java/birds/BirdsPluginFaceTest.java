/*
 * Drives the SDK's CameraDialog, FaceDialog and LiveFaceDialog through BirdsHost, which hosts
 * BirdsPlugin next to the fake SMP server in host.smp. Tests tap views by id, feed camera frames
 * from example images and follow the liveness page's redirects. Every test starts with an empty
 * rule type list and ends with destroy and close. Outcomes are read from the preStatusEnum of the
 * reports the server receives, from what the caller is told and from the lines sent to Dart.
 */
package birds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static start.BirdsHost.ID_CARD;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.work.facesdk.app.R;
import com.work.facesdk.core.Bean.ValidateModel;
import com.work.facesdk.core.Utils.PrefManager;
import com.work.facesdk.core.dialog.CameraDialog;
import com.work.facesdk.core.dialog.FaceDialog;
import com.work.facesdk.core.dialog.LiveFaceDialog;
import com.work.facesdk.core.http.BaseUrl;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import start.BirdsHost;

/** The face, camera and liveness dialogs that the SDK opens, through BirdsPlugin, against the SMP replacement. */
@RunWith(RobolectricTestRunner.class)
public class BirdsPluginFaceTest {

    /**
     * Replaced before every test, so no host, server or dialog is shared between tests.
     */
    BirdsHost host;

    @Before
    public void setUp() {
        // Whatever the host prints goes to a stream that discards it.
        host = new BirdsHost(new PrintStream(OutputStream.nullOutputStream()));
        // Tests that need rules set their own list, in the order they expect them.
        host.smp.settings.ruleTypes = List.of();
    }

    @After
    public void tearDown() throws IOException {
        host.call("destroy", null);
        host.close();
    }

    void init(String course) throws IOException {
        // Only the course varies. The course type is always "DEMAND" and the device "phone-1".
        host.call("initHourSdk", host.studyParams(course, "DEMAND", "phone-1"));
    }

    /** A FACE rule falls due at progress (call rate 1) and its CameraDialog opens. */
    void faceRule(int progress) {
        host.call("commitPayTime", progress);
        // Polls for up to 6000 ms, longer than the 5000 ms used for most other waits in this
        // class.
        assertTrue(host.waitUntil(() -> host.dialog() instanceof CameraDialog, 6000));
    }

    String page() {
        // Null until the webview has loaded a URL, which is why callers wait for page() != null.
        return shadowOf((WebView) host.view("webview")).getLastLoadedUrl();
    }

    int shown(String id) {
        return host.view(id).getVisibility();
    }

    ValidateModel.DataDTO rule(String id) {
        ValidateModel.DataDTO rule = new ValidateModel.DataDTO();
        rule.setId(id);
        // Only id and progress are filled in. Progress is held as the string "5".
        rule.setProgress("5");
        return rule;
    }

    String session(String course) throws IOException {
        init(course);
        assertTrue(host.waitUntil(() -> host.received("initHourSuccessBack"), 5000));
        // Waits for the open to succeed, then returns the studyInfoId the server holds for ID_CARD
        // and this course. Tests that build dialogs themselves pass it on.
        return host.smp.session(ID_CARD, course).studyInfoId;
    }

    /** No face on file: CameraDialog, then FaceDialog collects the shot; then, face on file and passed, FaceDialog matches; LIVINGBODY goes to the liveness page. */
    @Test
    public void faceRulesCollectThenMatchAndGoByHasFaceAndHasOnePass() throws Exception {
        // Three due points are expected to bring these rules in this order: FACE, FACE,
        // LIVINGBODY.
        host.smp.settings.ruleTypes = List.of("FACE", "FACE", "LIVINGBODY");
        // With a call rate of 1, commit 0 sets the baseline and commits 1, 2 and 3 each fall due,
        // one rule apiece.
        host.smp.settings.callRate = 1;
        session("C-1");
        host.call("commitPayTime", 0);
        faceRule(1);
        // Ticking ck_type gives the agreement. Without it, btn_verify only shows a toast, as
        // cameraDialogAsksForTheAgreementBeforeTheFaceDialog shows.
        host.tap("ck_type");
        host.tap("btn_verify");
        assertTrue(host.dialog() instanceof FaceDialog);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // No face on file: the shot is shown to confirm (tv_put) or retake (tv_new).
        host.frame("examples/face.png");
        host.tap("btn_verify");
        for (String id : new String[] {"crview", "tv_put", "tv_new"}) {
            assertEquals(id, View.VISIBLE, shown(id));
        }
        assertEquals(View.GONE, shown("texture_preview"));
        // Retaking hides the confirm button and brings the live preview back, so a new shot is
        // needed before tv_put.
        host.tap("tv_new");
        assertEquals(View.GONE, shown("tv_put"));
        assertEquals(View.VISIBLE, shown("texture_preview"));
        host.tap("btn_verify");
        host.tap("tv_put");
        assertTrue(host.waitUntil(() -> host.received("verifySuccessBack"), 5000));
        // The first report is the collection pass. Its id has the "rule-" prefix, and preContent
        // is a URL under the fake server's /files/ path.
        JsonObject report = host.smp.reports.get(0);
        assertEquals("PASS", report.get("preStatusEnum").getAsString());
        assertTrue(report.get("id").getAsString().startsWith("rule-"));
        assertTrue(report.get("preContent").getAsString().startsWith(host.smpUrl() + "/files/"));
        assertTrue(host.waitUntil(() -> host.dialog() == null, 5000));

        // A face on file and the agreement given: FaceDialog at once, matching against the picture on file.
        host.call("commitPayTime", 2);
        // Opened by the second FACE rule, due at progress 2.
        assertTrue(host.waitUntil(() -> host.dialog() instanceof FaceDialog, 6000));
        host.frame("examples/other.png");
        host.tap("btn_verify");
        // A frame from a different picture fails the match and shows the retry toast.
        assertTrue(host.waitUntil(() -> "验证失败！请将人脸对准摄像头重新拍摄。".equals(ShadowToast.getTextOfLatestToast()), 5000));
        host.waitFor(3000);
        host.frame("examples/face.png");
        host.tap("btn_verify");
        // The count goes from 1 to 2 and report 1 is PASS, so the failed attempt above added no
        // report.
        assertTrue(host.waitUntil(() -> host.smp.reports.size() == 2, 5000));
        assertEquals("PASS", host.smp.reports.get(1).get("preStatusEnum").getAsString());
        assertTrue(host.waitUntil(() -> host.dialog() == null, 5000));

        host.call("commitPayTime", 3);
        // The wait also needs the page URL loaded, because redirect acts on that page.
        assertTrue(host.waitUntil(() -> host.dialog() instanceof LiveFaceDialog && page() != null, 6000));
        // Following the success redirect makes the third report PASS.
        host.redirect("success");
        assertTrue(host.waitUntil(() -> host.smp.reports.size() == 3, 5000));
        assertEquals("PASS", host.smp.reports.get(2).get("preStatusEnum").getAsString());
    }

    /** A FaceDialog with rule data and a countdown (as a caller opens it): the countdown reports EXPIRE. */
    @Test
    public void faceDialogCountdownReportsExpire() throws Exception {
        String studyInfoId = session("C-1");
        // Built and shown directly, so no rule request comes before it. studyInfoId comes from the
        // session opened above.
        new FaceDialog(host.activity, "one", "FALSE", rule("rule-1"), "rule-1", "1", "DEMAND", studyInfoId, host.caller).show();
        assertEquals(View.GONE, shown("tv_fash"));
        // host.told records what the caller was told. The report is read only after onExpire.
        assertTrue(host.waitUntil(() -> host.told.contains("onExpire"), 5000));
        assertEquals("EXPIRE", host.smp.reports.get(0).get("preStatusEnum").getAsString());
        assertTrue(host.waitUntil(() -> host.dialog() == null, 5000));
    }

    @Test
    public void cameraDialogAsksForTheAgreementBeforeTheFaceDialog() throws Exception {
        host.smp.settings.ruleTypes = List.of("FACE");
        host.smp.settings.callRate = 1;
        session("C-1");
        host.call("commitPayTime", 0);
        faceRule(1);
        // Opening the agreement replaces ll_view with the webview page, and img_blck brings
        // ll_view back. Viewing it does not count as agreeing, as the refused verify below shows.
        host.tap("tv_ysxy");
        assertEquals(View.GONE, shown("ll_view"));
        assertEquals("https://pubh5.agreements.example/agreement/faceService", shadowOf((WebView) host.view("webview")).getLastLoadedUrl());
        host.tap("img_blck");
        assertEquals(View.VISIBLE, shown("ll_view"));

        host.tap("btn_verify");
        assertEquals("请先同意《人脸服务协议》", ShadowToast.getTextOfLatestToast());
        assertTrue(host.dialog() instanceof CameraDialog);
        // getOneFace becomes "true" only after ck_type is ticked and btn_verify tapped.
        assertFalse("true".equals(PrefManager.instance().getOneFace()));
        host.tap("ck_type");
        host.tap("btn_verify");
        assertEquals("true", PrefManager.instance().getOneFace());
        assertTrue(host.dialog() instanceof FaceDialog);
    }

    @Test
    public void liveFaceDialogAtTheStartFollowsTheLivenessPage() throws Exception {
        host.smp.settings.startValidEnum = "TRUE";
        host.smp.settings.startRuleTypeEnum = "LIVINGBODY";
        init("C-1");
        // With startValidEnum "TRUE" and LIVINGBODY, the start check opens the liveness dialog.
        // initHourSuccessBack arrives only after the success redirect below.
        assertTrue(host.waitUntil(() -> host.dialog() instanceof LiveFaceDialog && page() != null, 5000));
        Dialog first = host.dialog();
        // The token in the page URL must come back as the last path segment of both the success
        // and fail URLs on the fake server's living-body paths. The back-reference \1 enforces
        // this.
        assertTrue(page(), page().matches("https://brain\\.baidu\\.com/face/print/statement/statement\\?token=(\\d+)"
                + "&successUrl=http://.*/smp/living-body/success/\\1&failedUrl=http://.*/smp/living-body/fail/\\1"));
        // Fail tells the listener, which checks again: a new LiveFaceDialog. Success connects the socket: in session.
        host.redirect("fail");
        // Compared by identity with first, so the original dialog, if still open, does not satisfy
        // the wait.
        assertTrue(host.waitUntil(() -> host.dialog() instanceof LiveFaceDialog && host.dialog() != first && page() != null, 5000));
        host.redirect("success");
        assertTrue(host.waitUntil(() -> host.received("initHourSuccessBack"), 5000));
        // One liveness result reached the server from each redirect.
        assertEquals(2, host.smp.livenessResults.size());
        host.call("checkSdk", null);
        // Status code 0 is the same ready state checkSdk reports after a normal initHourSdk.
        assertTrue(host.waitUntil(() -> host.received("sdkStatus: 0-"), 5000));
        assertTrue(host.smp.session(ID_CARD, "C-1").open);
    }

    /** A LiveFaceDialog with rule data (as a caller opens it): a failed page reports NOPASS. */
    @Test
    public void liveFaceDialogWithRuleDataReportsThePage() throws Exception {
        String studyInfoId = session("C-1");
        new LiveFaceDialog(host.activity, "one", rule("rule-1"), "rule-1", "30", "DEMAND", studyInfoId, host.caller).show();
        host.redirect("fail");
        assertTrue(host.waitUntil(() -> host.told.contains("onExpire"), 5000));
        assertEquals("NOPASS", host.smp.reports.get(0).get("preStatusEnum").getAsString());
        assertEquals("rule-1", host.smp.reports.get(0).get("id").getAsString());
        assertEquals(1, host.smp.livenessResults.size());
        assertTrue(host.waitUntil(() -> host.dialog() == null, 5000));
    }

    /** The token request fails: the caller is told and the dialog, which allows no insecure content, closes. */
    @Test
    public void liveFaceDialogWithoutATokenTellsTheCallerAndCloses() throws Exception {
        // Points SERVER_URL at a path the fake server does not serve, so the token request fails.
        BaseUrl.SERVER_URL = host.smpUrl() + "/none";
        LiveFaceDialog dialog = new LiveFaceDialog(host.activity, "one", null, "s-1", "0", "DEMAND", "s-1", host.caller);
        dialog.show();
        // Checked straight after show(), before the failed token request closes the dialog.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) dialog.findViewById(R.id.webview)).getSettings().getMixedContentMode());
        assertTrue(host.waitUntil(() -> host.told.contains("onCancel"), 5000));
        // Read only after onCancel was told.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void startCheckGoesByHasFaceAndHasOnePass() throws Exception {
        host.smp.settings.startValidEnum = "TRUE";
        host.smp.settings.startRuleTypeEnum = "LIVINGBODY";
        init("C-1");
        assertTrue(host.waitUntil(() -> host.dialog() instanceof LiveFaceDialog, 5000));
        // Ends the C-1 session and its liveness dialog before C-2 is opened with the FACE start
        // type.
        host.call("destroy", null);

        host.smp.settings.startRuleTypeEnum = "FACE";
        init("C-2");
        assertTrue(host.waitUntil(() -> host.dialog() instanceof FaceDialog, 5000));
        // BirdsHost.field reads the dialog's collectMode. "TRUE", together with getOneFace
        // "false", is the collecting state this test expects when no face is on file.
        assertEquals("TRUE", BirdsHost.field(host.dialog(), "collectMode"));
        assertEquals("false", PrefManager.instance().getOneFace());
        // No face on file: the shot is confirmed and collected, and the session goes on.
        host.frame("examples/face.png");
        host.tap("btn_verify");
        host.tap("tv_put");
        assertTrue(host.waitUntil(() -> host.received("initHourSuccessBack"), 5000));
        // Commit 0 sets the baseline and commit 30 brings a rule request, so rule checks run in
        // the session opened after the collected shot.
        host.call("commitPayTime", 0);
        host.call("commitPayTime", 30);
        assertTrue(host.waitUntil(() -> host.smp.ruleRequests.contains("30"), 5000));
        assertTrue(host.smp.session(ID_CARD, "C-2").open);

        // A face on file: straight to the socket.
        host.toDart.clear();
        // toDart was cleared just before, so received matches only C-3's reply. With the face
        // collected for C-2, C-3 opens with no dialog.
        init("C-3");
        assertTrue(host.waitUntil(() -> host.received("initHourSuccessBack"), 5000));
        assertNull(host.dialog());
    }
}
