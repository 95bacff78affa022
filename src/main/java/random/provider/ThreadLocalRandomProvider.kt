package random.provider

import random.JavaRandomAdapter
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Backs the random source with the current thread's [ThreadLocalRandom].
 */
internal class ThreadLocalRandomProvider : JavaRandomAdapter() {
    /**
     * Returns the calling thread's instance, so callers should not hand it to another thread.
     */
    override fun javaRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
