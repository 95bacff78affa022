package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Looper;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import birds.BirdsPlugin;
import com.pelvelor.birds.R$id;
import com.pelvelor.birds.WebActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.work.facesdk.core.Utils.BtnUtils;
import com.work.facesdk.core.dialog.CommFaceTostDialog;
import com.work.facesdk.core.dialog.FaceDialog;
import com.work.facesdk.core.dialog.LiveFaceDialog;
import com.work.facesdk.core.dialog.NewFaceDialog;
import com.work.facesdk.core.dialog.TestFaceDialog;
import com.work.facesdk.core.face.camera.Camera2Listener;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import smp.SmpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the Flutter host's part under Robolectric: an activity, BirdsPlugin attached to the engine
 * stand-in and to the activity, Dart's calls on "birds_plugin", the user's taps, and the SMP
 * server's replacement. It prints what Dart receives, each dialog that opens and each toast. Beside
 * it, a WebActivity whose page script calls the JS pay bridge.
 */
public class BirdsHost {
    public static final String ID_CARD = "110101199001011234";
    public final SmpServer smp = new SmpServer();
    public final BinaryMessenger messenger = new BinaryMessenger();
    public final BirdsPlugin plugin = new BirdsPlugin();
    public final AppCompatActivity activity;
    /** What the plugin invoked on Dart's side, as "method: arguments". */
    public final List<String> toDart = new CopyOnWriteArrayList<>();
    public final List<String> dialogs = new CopyOnWriteArrayList<>();
    /** A caller's listener for the face dialogs, and what they told it: onSuccess, onCancel, onExpire. */
    public final Told caller = new Told() {
        public void onSuccess() { tell("onSuccess"); }
        public void onCancel() { tell("onCancel"); }
        public void onExpire() { tell("onExpire"); }
    };
    public final List<String> told = new CopyOnWriteArrayList<>();
    private final PrintStream out;
    /**
     * The SMP server starts on first use, and close shuts it down only if it was started.
     */
    private boolean started;
    /**
     * lastDialog and lastToast let step print each dialog and each toast once, when first seen.
     */
    private Dialog lastDialog;
    private Toast lastToast;
    private WebActivity web;

    public BirdsHost(PrintStream out) {
        this.out = out;
        // The device's cameras: 0 at the back, 1 at the front (also camera2's "1"); the user allows the camera.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            // The back camera (0) gets 90 and the front (1) gets 270, matching camera2's
            // SENSOR_ORIENTATION below.
            info.orientation = 90 + 180 * id;
            ShadowCamera.addCameraInfo(id, info);
        }
        // A new host is a new app: the SDK's static double-tap guard forgets the last tap.
        BtnUtils.isFastDoubleClick(0);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(front);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        // StreamConfigurationMap has no public builder: its hidden constructor, 640x480 YUV_420_888 and SurfaceTexture (0x22) output.
        int[] formats = {ImageFormat.YUV_420_888, 0x22};
        StreamConfiguration[] sizes = new StreamConfiguration[2];
        StreamConfigurationDuration[] durations = new StreamConfigurationDuration[2];
        for (int i = 0; i < 2; i++) {
            sizes[i] = new StreamConfiguration(formats[i], 640, 480, false);
            // 33333333 ns is one frame at 30 frames a second (1e9 / 30).
            durations[i] = new StreamConfigurationDuration(formats[i], 640, 480, 33333333L);
        }
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(sizes, durations,
                new StreamConfigurationDuration[0], null, null, null, null, null, null, null, null, null, null, null, null, null, null, false));
        // camera2 only knows the front camera, under id "1".
        shadowOf((CameraManager) activity.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", front);
        // Every method the plugin invokes on Dart's side is recorded in toDart and printed.
        messenger.setListener((channel, method, arguments) -> {
            toDart.add(method + ": " + arguments);
            out.println("dart <- " + method + ": " + arguments);
        });
        // The plugin is attached to the engine before the activity, in the order Flutter itself
        // uses.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplication(), messenger));
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
    }

    /** initHourSdk's argument: the learner ID_CARD studies course on device, with the replacement as host. */
    public Map<String, String> studyParams(String course, String courseType, String device) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id_card", ID_CARD);
        params.put("course_code", course);
        params.put("course_type_enum", courseType);
        params.put("duration", "600");
        params.put("device_code", device);
        params.put("host", smpUrl());
        return params;
    }

    /** The SMP replacement's base URL, the SDK's host; the server starts on first use. */
    public String smpUrl() throws IOException {
        if (!started) {
            started = true;
            smp.start();
        }
        return smp.url();
    }

    /** Dart calls a method of the plugin. */
    public void call(String method, Object arguments) {
        out.println("dart -> " + method + (arguments == null ? "" : " " + arguments));
        messenger.invokeFromDart("birds_plugin", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                out.println("result: " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                out.println("error: " + errorCode + " " + errorMessage);
            }

            @Override
            public void notImplemented() {
                out.println("result: notImplemented");
            }
        });
        // step(0) runs what the call posted to the main looper and prints any new dialog or toast.
        step(0);
    }

    /** Lets time pass: Robolectric's clock and the main looper move with real time. */
    public void waitFor(long millis) {
        // This moves in 100 ms steps and rounds up, so waitFor(250) runs three steps, 300 ms in
        // all.
        for (long passed = 0; passed < millis; passed += 100) {
            step(100);
        }
    }

    /** Lets time pass until the condition holds, at most millis; tells whether it held. */
    public boolean waitUntil(BooleanSupplier condition, long millis) {
        // The condition is checked before each step and once after the last one, so a change made
        // during the final step still counts.
        for (long passed = 0; passed < millis; passed += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step(100);
        }
        return condition.getAsBoolean();
    }

    public boolean received(String prefix) {
        return toDart.stream().anyMatch(line -> line.startsWith(prefix));
    }

    /** The dialog on screen (the latest shown that still shows), or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search goes from newest to oldest, so once a dialog closes, an older one still
        // showing becomes the dialog on screen.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * The camera hands the picture in the file to the dialog on screen, as a frame of its preview size:
     * NV21 through Camera's preview callback, or for NewFaceDialog, Y, U and V planes (4:2:0) through
     * Camera2Listener.onPreview, a second's frames at 30 a second, as Camera2Helper does.
     */
    public void frame(String file) throws Exception {
        Dialog dialog = dialog();
        // Private fields are read by name, so renaming cameraHelper, camera or previewSize in the
        // dialogs breaks this.
        Object helper = field(dialog, "cameraHelper");
        boolean camera2 = dialog instanceof Camera2Listener;
        Camera camera = camera2 ? null : (Camera) field(helper, "camera");
        Camera.Size preview = camera2 ? null : camera.getParameters().getPreviewSize();
        Size size = camera2 ? (Size) field(helper, "previewSize") : new Size(preview.width, preview.height);
        int w = size.getWidth(), h = size.getHeight();
        BufferedImage image = ImageIO.read(new File(file));
        // U and V hold one sample per 2x2 block, so 640x480 gives 307200 Y bytes and 76800 bytes
        // each for U and V.
        byte[] y = new byte[w * h], u = new byte[w * h / 4], v = new byte[w * h / 4];
        for (int row = 0; row < h; row++) {
            for (int x = 0; x < w; x++) {
                // The picture is scaled to the preview size by nearest neighbour.
                int rgb = image.getRGB(x * image.getWidth() / w, row * image.getHeight() / h);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                // This is the BT.601 integer RGB-to-YUV conversion, so white gives Y 235 and black
                // gives Y 16.
                y[row * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma is taken only at even rows and columns, from the top-left pixel of each
                // 2x2 block.
                if (row % 2 == 0 && x % 2 == 0) {
                    // For w 640, pixel (row 2, x 4) lands at index 1 * 320 + 2 = 322.
                    v[row / 2 * w / 2 + x / 2] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    u[row / 2 * w / 2 + x / 2] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        out.println("camera frame " + file + " " + w + "x" + h);
        if (camera2) {
            // 30 frames make one second at 30 a second, and each frame gets its own copies of the
            // planes.
            for (int i = 0; i < 30; i++) {
                ((Camera2Listener) dialog).onPreview(y.clone(), u.clone(), v.clone(), size, w);
            }
            ((ExecutorService) field(dialog, "executor")).submit(() -> { }).get();
        } else {
            // NV21 is the Y plane followed by interleaved V and U, V first; at 640x480 that is
            // 460800 bytes.
            byte[] nv21 = Arrays.copyOf(y, w * h * 3 / 2);
            for (int i = 0; i < v.length; i++) {
                nv21[w * h + 2 * i] = v[i];
                nv21[w * h + 2 * i + 1] = u[i];
            }
            shadowOf(camera).invokePreviewCallback(nv21);
        }
        step(0);
    }

    /** A caller opens TestFaceDialog, NewFaceDialog or CommFaceTostDialog for the open session, without rule data. */
    public Dialog show(String name) {
        // This takes the studyInfoId of the last open session the replacement lists; with no open
        // session the id is empty.
        String id = smp.sessions().stream().filter(session -> session.open).map(session -> session.studyInfoId).reduce((a, b) -> b).orElse("");
        // CommFaceTostDialog gets no listener, while the other two report to caller.
        Dialog dialog = "CommFaceTostDialog".equals(name) ? new CommFaceTostDialog(activity, null, null)
                : "NewFaceDialog".equals(name) ? new NewFaceDialog(activity, "one", "TRUE", null, id, "0", "DEMAND", id, caller)
                : new TestFaceDialog(activity, "one", "FALSE", null, id, "0", "DEMAND", id, caller);
        out.println("caller shows " + name);
        dialog.show();
        step(0);
        if (dialog instanceof NewFaceDialog) {
            // Robolectric draws nothing, so a TextureView never gets its SurfaceTexture: handed one as the framework would.
            TextureView view = (TextureView) view("texture_preview");
            view.setSurfaceTexture(new SurfaceTexture(0));
            view.getSurfaceTextureListener().onSurfaceTextureAvailable(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
            // The dialog gets 500 ms of real and looper time to start its camera on the new
            // surface.
            waitFor(500);
        }
        return dialog;
    }

    /**
     * One type covers all three dialog listeners, so caller can be passed to any of them.
     */
    public interface Told extends FaceDialog.OnListener, TestFaceDialog.OnListener, LiveFaceDialog.OnListener {
    }

    private void tell(String what) {
        told.add(what);
        out.println("caller told " + what);
    }

    /** The liveness page on screen redirects to the successUrl or failedUrl it was given. */
    public void redirect(String outcome) {
        // This waits up to 5 s for a LiveFaceDialog whose WebView has loaded a page.
        waitUntil(() -> dialog() instanceof LiveFaceDialog && shadowOf((WebView) view("webview")).getLastLoadedUrl() != null, 5000);
        WebView webView = (WebView) view("webview");
        String page = shadowOf(webView).getLastLoadedUrl();
        // The query value is taken as it stands, without URL decoding: "...?successUrl=x&b=2"
        // gives "x". If the parameter is absent the pattern fails and the whole page URL is used.
        String url = page.replaceFirst(".*[?&]" + ("success".equals(outcome) ? "successUrl" : "failedUrl") + "=([^&]*).*", "$1");
        out.println("page redirects to " + url);
        // The URL goes to the page's WebViewClient, as a redirect in a real WebView would.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        step(0);
    }

    /** A private field of the app's object (the dialog's camera, its mode). */
    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A view of the dialog on screen, by its id's name. */
    public View view(String idName) {
        try {
            // Ids are looked up by name in the face SDK's R.id; an unknown name becomes
            // IllegalArgumentException.
            return dialog().findViewById(com.work.facesdk.app.R.id.class.getField(idName).getInt(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no id " + idName, e);
        }
    }

    public void tap(String idName) {
        out.println("user taps " + idName);
        view(idName).performClick();
        step(0);
    }

    /** Types text into an EditText; "@id" types what the view of that id shows. */
    public void type(String idName, String text) {
        // An argument like "@tv_number" copies the text that view shows.
        String typed = text.startsWith("@") ? ((TextView) view(text.substring(1))).getText().toString() : text;
        out.println("user types " + idName + " " + typed);
        ((EditText) view(idName)).setText(typed);
    }

    /** Drags a SeekBar to progress. */
    public void drag(String idName, int progress) {
        out.println("user drags " + idName + " to " + progress);
        ((SeekBar) view(idName)).setProgress(progress);
        step(0);
    }

    /** Opens WebActivity on url, as JsPayBridge does; prints what its WebView loaded and its title. */
    public void web(String url) {
        web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", url)).setup().get();
        CharSequence title = ((TextView) web.findViewById(R$id.tvTitle)).getText();
        out.println("web: " + shadowOf((WebView) web.findViewById(R$id.webView)).getLastLoadedUrl()
                + (title.length() > 0 ? " title " + title : ""));
    }

    /** The open page's script calls window.JsPayBridge.method(value); prints what follows. */
    public void js(String method, String value) throws ReflectiveOperationException {
        out.println("js -> JsPayBridge." + method + " " + value);
        Object bridge = shadowOf((WebView) web.findViewById(R$id.webView)).getJavascriptInterface("JsPayBridge");
        // Counting the requests first means only those sent by this call are printed.
        int sent = WXAPIFactory.SENT.size();
        try {
            bridge.getClass().getMethod(method, String.class).invoke(bridge, value);
        } catch (InvocationTargetException e) {
            // An exception thrown by the bridge method arrives wrapped in
            // InvocationTargetException; its cause is printed and nothing further is checked.
            out.println("refused: " + e.getCause());
            return;
        }
        // This waits up to 2 s for an activity, such as the pay result page, to start.
        waitUntil(() -> shadowOf(web).peekNextStartedActivity() != null, 2000);
        Intent started = shadowOf(web).getNextStartedActivity();
        for (Object req : WXAPIFactory.SENT.subList(sent, WXAPIFactory.SENT.size())) {
            PayReq pay = (PayReq) req;
            out.println("wechat <- PayReq appId=" + pay.appId + " partnerId=" + pay.partnerId + " prepayId=" + pay.prepayId
                    + " package=" + pay.packageValue + " nonceStr=" + pay.nonceStr + " timeStamp=" + pay.timeStamp + " sign=" + pay.sign);
        }
        if (started != null) {
            out.println("started: " + started.getComponent().getShortClassName() + " " + started.getStringExtra("url"));
        } else if (sent == WXAPIFactory.SENT.size()) {
            out.println("nothing opens");
        }
    }

    public void close() throws IOException {
        if (started) {
            smp.shutdown();
        }
    }

    private void step(long millis) {
        if (millis > 0) {
            try {
                // The real sleep lets other threads work, and idleFor then advances the looper's
                // clock by the same time, so posted delays also come due.
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
        // This also runs tasks posted by what idleFor just ran.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = dialog();
        if (dialog != null && dialog != lastDialog) {
            lastDialog = dialog;
            // A line is the class name followed by its visible texts in view-tree order, e.g.
            // "TestFaceDialog[Title, OK]".
            String line = dialog.getClass().getSimpleName() + texts(dialog.getWindow().getDecorView(), new ArrayList<>());
            dialogs.add(line);
            out.println("dialog: " + line);
        }
        Toast toast = ShadowToast.getLatestToast();
        // ShadowToast keeps only the latest toast, so of two toasts shown within one step only the
        // second is printed.
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static List<String> texts(View view, List<String> texts) {
        // EditTexts and hidden or empty TextViews are skipped, and line breaks become spaces so a
        // dialog prints on one line.
        if (view instanceof TextView && !(view instanceof EditText) && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace("\n", " "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
