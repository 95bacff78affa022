/*
 * Wraps a Flutter MethodChannel.Result so that at most one answer is sent, always posted to the
 * main thread; reply may be called from any thread, including the shared executor.
 */
package async.callback

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import io.flutter.plugin.common.MethodChannel

abstract class PendingResult(private var result: MethodChannel.Result?) {
    private var replied = false //同一次调用只能回传一次，防重复

    fun reply(value: Any?) {
        if (replied) return
        replied = true
        val r = result
        // Dropping the reference releases the Result after the first reply.
        result = null
        mainHandler.post { deliver(r, value) }
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())
        val executor: ExecutorService = Executors.newFixedThreadPool(8) //固定8线程的线程池

        private fun deliver(r: MethodChannel.Result?, value: Any?) {
            if (r == null) return
            r.success(value)
        }
    }
}
