package start;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the lines of the file that -Dinput names, one a line, on a BirdsHost.
 * <pre>
 * # a comment
 * smp callRate=30              a setting of the SMP replacement (lists comma-separated)
 * smp drop 110101199001011234  the platform ends that id card's sessions
 * smp show                     prints the replacement's sessions and the reports it received
 * initHourSdk {"host":"$SMP"}  a call from Dart with its JSON argument ($SMP: the replacement)
 * wait 3                       lets 3 seconds pass
 * tap btn_verify               the user taps a view of the dialog on screen
 * type edt_number @tv_number   the user types (here: what tv_number shows)
 * drag sb_progress 100         the user drags a SeekBar
 * web https://h5.app.example/  opens WebActivity on that url
 * js aliPay app_id=2021&...    the open page's script calls JsPayBridge.aliPay (likewise wxPay)
 * frame examples/face.png      the camera hands the picture to the dialog on screen as a preview frame
 * redirect success             the liveness page on screen redirects to its success (or fail) URL
 * show TestFaceDialog          a caller opens that dialog (or NewFaceDialog, CommFaceTostDialog)
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowYuvImage.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BirdsStart {

    @Test
    public void run() throws Exception {
        BirdsHost host = new BirdsHost(System.out);
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("input")));
        for (String line : lines) {
            // The line is split into at most three words, so the last word keeps its spaces (type,
            // js, JSON arguments).
            String[] words = line.trim().split("\\s+", 3);
            // Blank lines and lines starting with # are skipped.
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            switch (words[0]) {
                case "smp":
                    smp(host, words);
                    break;
                case "wait":
                    // Seconds may be fractional: "wait 1.5" lets 1500 ms pass.
                    host.waitFor((long) (Double.parseDouble(words[1]) * 1000));
                    break;
                case "tap":
                    host.tap(words[1]);
                    break;
                case "type":
                    host.type(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "frame":
                    host.frame(words[1]);
                    break;
                case "show":
                    host.show(words[1]);
                    break;
                case "redirect":
                    host.redirect(words[1]);
                    break;
                case "drag":
                    host.drag(words[1], Integer.parseInt(words[2]));
                    break;
                case "web":
                    host.web(words[1]);
                    break;
                case "js":
                    host.js(words[1], words.length > 2 ? words[2] : "");
                    break;
                default:
                    // Any other first word is a plugin method, and the rest of the line is its
                    // JSON argument.
                    String argument = line.trim().substring(words[0].length()).trim();
                    // smpUrl() runs for every non-empty argument, so such a call starts the server
                    // whether or not it contains $SMP.
                    host.call(words[0], argument.isEmpty() ? null : argument(argument.replace("$SMP", host.smpUrl())));
            }
        }
        host.close();
    }

    private static void smp(BirdsHost host, String[] words) throws ReflectiveOperationException {
        if ("show".equals(words[1])) {
            host.smp.sessions().forEach(session -> System.out.println("smp session " + session));
            System.out.println("smp rule requests at " + host.smp.ruleRequests);
            System.out.println("smp reports " + host.smp.reports);
            if (!host.smp.livenessResults.isEmpty()) {
                System.out.println("smp liveness callbacks " + host.smp.livenessResults);
            }
            return;
        }
        if ("drop".equals(words[1])) {
            System.out.println("smp drops " + words[2]);
            host.smp.drop(words[2]);
            return;
        }
        String[] setting = words[1].split("=", 2);
        // Settings are public fields of smp.settings found by name, so an unknown name throws
        // NoSuchFieldException.
        Field field = host.smp.settings.getClass().getField(setting[0]);
        // Fields that are neither int nor List take the text as it stands.
        Object value = setting[1];
        if (field.getType() == int.class) {
            value = Integer.parseInt(setting[1]);
        } else if (field.getType() == List.class) {
            // An empty value gives an empty list, and "a,b" gives [a, b].
            value = Arrays.asList(setting[1].isEmpty() ? new String[0] : setting[1].split(","));
        }
        field.set(host.smp.settings, value);
        System.out.println("smp " + setting[0] + "=" + setting[1]);
    }

    /** A JSON number is an Integer, a JSON object a Map of Strings, a string itself. */
    private static Object argument(String json) {
        JsonElement element = JsonParser.parseString(json);
        if (element.isJsonObject()) {
            Map<String, String> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                // Numbers and booleans become strings (600 gives "600"), while a nested object
                // throws.
                map.put(entry.getKey(), entry.getValue().getAsString());
            }
            return map;
        }
        // Any JSON number becomes an Integer, and a top-level array throws IllegalStateException.
        return element.getAsJsonPrimitive().isNumber() ? (Object) element.getAsInt() : element.getAsString();
    }
}
