/*
 * Checks that PendingResult passes only the first reply to its wrapped MethodChannel.Result, and
 * delivers it on the main looper's thread even when reply is called from another thread.
 */
package async.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PendingResultTest {

    @Test
    public void aReplyFromAnotherThreadIsDeliveredOnceOnTheMainThread() throws InterruptedException {
        List<Object> values = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                values.add(value);
                threads.add(Thread.currentThread());
            }

            @Override
            public void error(String code, String message, Object details) {
                values.add(code);
            }

            @Override
            public void notImplemented() {
                values.add("notImplemented");
            }
        };
        // Made as an anonymous subclass with nothing overridden.
        PendingResult pending = new PendingResult(result) {
        };

        Thread worker = new Thread(() -> {
            pending.reply("first");
            pending.reply("second");
        });
        worker.start();
        // After join, both replies from the worker have been made. None has reached the Result
        // yet, because delivery waits until the main looper is idled.
        worker.join();
        assertTrue(values.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        // A third reply, made on the main thread after the first was delivered, is also dropped:
        // only "first" arrives, and it arrives once.
        pending.reply("third");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("first"), values);
        assertEquals(List.of(Looper.getMainLooper().getThread()), threads);
    }
}
