package random.provider

import random.a_2
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Backs the random source with the current thread's [ThreadLocalRandom].
 */
internal class ThreadLocalRandomProvider : a_2() {
    /**
     * Returns the calling thread's instance, so callers should not hand it to another thread.
     */
    override fun c(): Random {
        return ThreadLocalRandom.current()
    }
}
