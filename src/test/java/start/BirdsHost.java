package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import smp.SmpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the Flutter host's part under Robolectric: an activity, BirdsPlugin attached to the engine
 * stand-in and to the activity, Dart's calls on "birds_plugin", the user's taps, and the SMP
 * server's replacement. It prints what Dart receives, each dialog that opens and each toast. Beside
 * it, a WebActivity whose page script calls the JS pay bridge.
 */
public class BirdsHost {
    public final SmpServer smp = new SmpServer();
    public final BinaryMessenger messenger = new BinaryMessenger();
    public final BirdsPlugin plugin = new BirdsPlugin();
    public final AppCompatActivity activity;
    /** What the plugin invoked on Dart's side, as "method: arguments". */
    public final List<String> toDart = new CopyOnWriteArrayList<>();
    public final List<String> dialogs = new CopyOnWriteArrayList<>();
    private final PrintStream out;
    private boolean started;
    private Dialog lastDialog;
    private Toast lastToast;
    private WebActivity web;

    public BirdsHost(PrintStream out) {
        this.out = out;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        messenger.setListener((channel, method, arguments) -> {
            toDart.add(method + ": " + arguments);
            out.println("dart <- " + method + ": " + arguments);
        });
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplication(), messenger));
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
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
        step(0);
    }

    /** Lets time pass: Robolectric's clock and the main looper move with real time. */
    public void waitFor(long millis) {
        for (long passed = 0; passed < millis; passed += 100) {
            step(100);
        }
    }

    /** Lets time pass until the condition holds, at most millis; tells whether it held. */
    public boolean waitUntil(BooleanSupplier condition, long millis) {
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

    /** The dialog on screen, or null. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A view of the dialog on screen, by its id's name. */
    public View view(String idName) {
        try {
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
        int sent = WXAPIFactory.SENT.size();
        try {
            bridge.getClass().getMethod(method, String.class).invoke(bridge, value);
        } catch (InvocationTargetException e) {
            out.println("refused: " + e.getCause());
            return;
        }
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
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = dialog();
        if (dialog != null && dialog != lastDialog) {
            lastDialog = dialog;
            String line = dialog.getClass().getSimpleName() + texts(dialog.getWindow().getDecorView(), new ArrayList<>());
            dialogs.add(line);
            out.println("dialog: " + line);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static List<String> texts(View view, List<String> texts) {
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
