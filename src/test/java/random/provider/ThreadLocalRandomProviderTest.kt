package random.provider

import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric though no Android is used: outside the sandbox, kotlin.random.Random's first use
// probes android.os.Build from the android-all jar on the test classpath, and the failed class init
// then breaks every later Robolectric test in the same JVM.
@RunWith(RobolectricTestRunner::class)
class ThreadLocalRandomProviderTest {

    private val random: Random = ThreadLocalRandomProvider()

    @Test
    fun boundedIntsStayInRangeAndRejectANonPositiveBound() {
        // 1000 draws over 7 values make a missed value all but impossible, so any gap means the
        // range is wrong.
        val seen = List(1000) { random.nextInt(7) }.toSet()
        assertEquals((0 until 7).toSet(), seen)
        assertThrows(IllegalArgumentException::class.java) { random.nextInt(0) }
    }

    @Test
    fun bitsFitTheirCountAndZeroBitsGiveZero() {
        for (bitCount in 1..31) {
            val values = List(200) { random.nextBits(bitCount) }
            // No bit at or above bitCount may be set.
            assertTrue("$bitCount", values.all { it ushr bitCount == 0 })
            // The highest allowed bit shows up in at least one of 200 draws, so the whole width is
            // used.
            assertTrue("$bitCount", values.any { it ushr (bitCount - 1) == 1 })
        }
        assertEquals(0, random.nextBits(0))
    }
}
