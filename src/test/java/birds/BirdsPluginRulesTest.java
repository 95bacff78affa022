/*
 * Exercises the rules the fake SMP server sends as the player commits progress. It covers which
 * seconds bring a rule request, the notice followed by the number, ID card and slider dialogs,
 * expiry with a second attempt, pre-validation switched off, live play, and the face rule. Each
 * test starts from a call rate of 30 and an expiry of 20, which it can change through the shared
 * settings before open. play commits each second in order and then gives the host 500 ms.
 */
package birds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static start.BirdsHost.ID_CARD;

import com.work.facesdk.core.dialog.CameraDialog;
import com.work.facesdk.core.dialog.CommCardDialog;
import com.work.facesdk.core.dialog.CommCodeDialog;
import com.work.facesdk.core.dialog.CommSliderDialog;
import com.work.facesdk.core.dialog.WebDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import smp.SmpServer;
import start.BirdsHost;

/** Validation rules during play, through BirdsPlugin as the Flutter host joins it. */
@RunWith(RobolectricTestRunner.class)
public class BirdsPluginRulesTest {

    BirdsHost host;
    /**
     * Same object as host.smp.settings, so changes made after setUp reach the server.
     */
    SmpServer.Settings settings;

    @Before
    public void setUp() {
        host = new BirdsHost(new PrintStream(OutputStream.nullOutputStream()));
        settings = host.smp.settings;
        settings.callRate = 30;
        settings.expireNum = 20;
    }

    @After
    public void tearDown() throws IOException {
        host.call("destroy", null);
        host.close();
    }

    void open(String courseType) throws IOException {
        host.call("initHourSdk", host.studyParams("C-1", courseType, "phone-1"));
        assertTrue(host.waitUntil(() -> host.received("initHourSuccessBack"), 5000));
    }

    void play(int... progress) {
        for (int second : progress) {
            host.call("commitPayTime", second);
        }
        host.waitFor(500);
    }

    boolean shows(Class<?> dialog) {
        // Polls for up to 5000 ms. isInstance(null) is false, so having no dialog counts as not
        // shown.
        return host.waitUntil(() -> dialog.isInstance(host.dialog()), 5000);
    }

    @Test
    public void commitPayTimeAsksEveryCallRateFromItsBaselineAndEndsTheVideoOnce() throws IOException {
        settings.ruleTypes = List.of();
        open("DEMAND");
        // Expected trace at call rate 30. Commit 0 is the baseline and 29 falls short. 30 is due
        // and becomes the baseline. 20 is behind and becomes the baseline. 45 is only 25 past it.
        // 50 is 30 past, so it is due. 500 is due as well. That gives the requests 30, 50 and 500.
        play(0, 29, 30, 20, 45, 50, 500);
        assertEquals(List.of("30", "50", "500"), host.smp.ruleRequests);

        play(596, 598);
        // Commits 596 and 598 end the video. The server records lastProgress 600, not the 598 last
        // committed.
        assertTrue(host.waitUntil(() -> !host.smp.session(ID_CARD, "C-1").open, 5000));
        assertEquals(600, host.smp.session(ID_CARD, "C-1").lastProgress);
        play(599, 640);
        // Still three requests: 599 and 640, after the end, ask for nothing more.
        assertEquals(3, host.smp.ruleRequests.size());
    }

    @Test
    public void rulesShowTheNoticeThenTheirDialogWhosePassIsReported() throws IOException {
        settings.ruleTypes = List.of("NUMBER", "IDCARD", "SLIDER");
        // Text for the WebDialog notice shown before each rule's dialog.
        settings.noticeTitle = "学习提醒";
        settings.noticeContent = "请本人认真学习";
        open("DEMAND");
        play(0, 30);
        assertTrue(shows(WebDialog.class));
        // startVerifyBack reaches Dart once the notice is up, before anything is answered.
        assertTrue(host.received("startVerifyBack"));
        host.tap("btn_conmon");
        assertTrue(shows(CommCodeDialog.class));
        // Verifying with an empty field only toasts. The test waits 3000 ms before typing and
        // retrying.
        host.tap("btn_verify");
        assertEquals("请输入数字验证码", ShadowToast.getTextOfLatestToast());
        host.waitFor(3000);
        host.type("edt_number", "@tv_number");
        host.tap("btn_verify");
        assertTrue(host.waitUntil(() -> host.received("verifySuccessBack"), 5000));

        play(60);
        assertTrue(shows(WebDialog.class));
        host.tap("btn_conmon");
        assertTrue(shows(CommCardDialog.class));
        // Answered with ID_CARD from index 14 onward.
        host.type("edt_idca", ID_CARD.substring(14));
        host.waitFor(3000);
        host.tap("btn_verify");
        assertTrue(host.waitUntil(() -> host.smp.reports.size() == 2, 5000));

        play(90);
        assertTrue(shows(WebDialog.class));
        host.tap("btn_conmon");
        assertTrue(shows(CommSliderDialog.class));
        // Dragging sb_progress to 100 completes the slider. No verify tap is needed.
        host.drag("sb_progress", 100);
        assertTrue(host.waitUntil(() -> host.smp.reports.size() == 3, 5000));
        host.smp.reports.forEach(report -> assertEquals("PASS", report.get("preStatusEnum").getAsString()));
        // The socket's reply to the report, not the report itself, tells Dart.
        assertTrue(host.waitUntil(() -> host.toDart.stream().filter(line -> line.startsWith("verifySuccessBack")).count() == 3, 5000));
    }

    @Test
    public void expiredRuleOnDemandGetsOneSecondAttemptThenTheChainEnds() throws IOException {
        // With an expiry of 2, a second attempt enabled and a 2 second gap, the number rule lapses
        // and the toast announces the second attempt.
        settings.expireNum = 2;
        settings.secondValidEnum = "TRUE";
        settings.secondValidNum = 2;
        open("DEMAND");
        play(0, 30);
        assertTrue(shows(CommCodeDialog.class));
        assertTrue(host.waitUntil(() -> host.smp.reports.size() == 1, 5000));
        assertTrue(host.waitUntil(() -> host.received("failBack: 1003-数字验证过期"), 5000));
        assertEquals("校验失败2秒后开启二次校验，若再未通过，学时可能无法记录。", ShadowToast.getTextOfLatestToast());

        // The second attempt also expires within 8000 ms. The further 5000 ms wait shows that no
        // third report or failBack follows.
        assertTrue(host.waitUntil(() -> host.smp.reports.size() == 2, 8000));
        host.waitFor(5000);
        assertEquals(2, host.smp.reports.size());
        assertEquals(2, host.toDart.stream().filter(line -> line.startsWith("failBack")).count());
        host.smp.reports.forEach(report -> assertEquals("EXPIRE", report.get("preStatusEnum").getAsString()));
    }

    @Test
    public void withPreValidationOffTheRuleIsReportedNotValidated() throws IOException {
        settings.preValidEnum = "FALSE";
        open("DEMAND");
        play(0, 30);
        assertTrue(host.waitUntil(() -> host.smp.reports.size() == 1, 5000));
        // The extra 2500 ms gives a late dialog time to appear before the checks.
        host.waitFor(2500);
        assertEquals("NOT_VALIDATE", host.smp.reports.get(0).get("preStatusEnum").getAsString());
        // host.dialogs names every dialog opened. No name starting with "Comm" means that no code,
        // card or slider dialog ever opened, not merely that none is left open.
        assertNull(host.dialog());
        assertTrue(host.dialogs.stream().noneMatch(dialog -> dialog.startsWith("Comm")));
    }

    @Test
    public void starLivePlayAsksEveryCallRateAfterEachReplyPassedOrExpired() throws IOException {
        // Call rate and expiry of 1. The first number rule lapses in about a second, and a second
        // rule request then follows its failBack.
        settings.callRate = 1;
        settings.expireNum = 1;
        open("LIVE");
        host.call("starLivePlay", null);
        assertTrue(shows(CommCodeDialog.class));
        assertTrue(host.waitUntil(() -> host.received("failBack: 1003-数字验证过期"), 5000));
        assertTrue(host.waitUntil(() -> host.smp.ruleRequests.size() == 2, 5000));
    }

    @Test
    public void faceRuleReachesTheCameraDialog() throws IOException {
        settings.ruleTypes = List.of("FACE");
        open("DEMAND");
        play(0, 30);
        assertTrue(shows(CameraDialog.class));
    }
}
