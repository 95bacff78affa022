/*
 * Runs CountdownTimer on real time with a 1000 ms interval. Its listener counts finishes and
 * cancels, records the remaining time of each tick, and releases a latch on finish. The tests wait
 * on that latch with timeouts, so they take several real seconds. The latch field is replaced
 * before a second run because a CountDownLatch cannot be reset.
 */
package com.work.facesdk.core.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class CountdownTimerTest {

    /**
     * Thread-safe holders, because the test thread reads them while the timer's callbacks write
     * them.
     */
    private final AtomicInteger finishes = new AtomicInteger();
    private final AtomicInteger cancels = new AtomicInteger();
    private final List<Long> ticks = new CopyOnWriteArrayList<>();
    /**
     * Not final, because the first test swaps in a fresh latch before it runs the timer a second
     * time.
     */
    private CountDownLatch finished = new CountDownLatch(1);

    private CountdownTimer timer(long millis) {
        CountdownTimer timer = new CountdownTimer(millis, 1000);
        timer.setListener(new CountdownTimer.OnCountDownTimerListener() {
            @Override
            public void onFinish() {
                finishes.incrementAndGet();
                finished.countDown();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }

            @Override
            public void onCancel() {
                cancels.incrementAndGet();
            }
        });
        return timer;
    }

    @Test
    public void finishesOnceAfterItsIntervalAndRunsAgainAfterResetAndStart() throws InterruptedException {
        CountdownTimer timer = timer(1000);
        long start = System.nanoTime();
        timer.start();
        assertTrue(finished.await(4, TimeUnit.SECONDS));
        // The finish must not come early. At least 900 ms of the 1000 ms must pass, which leaves
        // 100 ms of slack for clock and scheduling.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(900));
        // Waiting another 1.5 s shows the timer does not fire a second time on its own, so the
        // count stays at one.
        Thread.sleep(1500);
        assertEquals(1, finishes.get());

        finished = new CountDownLatch(1);
        timer.reset();
        timer.start();
        assertTrue(finished.await(4, TimeUnit.SECONDS));
        assertEquals(2, finishes.get());
    }

    @Test
    public void stopEndsItBeforeItFinishes() throws InterruptedException {
        CountdownTimer timer = timer(2000);
        timer.start();
        Thread.sleep(500);
        timer.stop();
        assertFalse(finished.await(3, TimeUnit.SECONDS));
        assertEquals(0, finishes.get());
    }

    @Test
    public void ticksAndCancelReachTheListenerAndAnUnstartedTimerResetsAndCancels() throws InterruptedException {
        CountdownTimer idle = timer(3000);
        // reset and cancel on a timer that was never started must not throw, and cancel still
        // reaches onCancel.
        idle.reset();
        idle.cancel();
        assertEquals(1, cancels.get());

        CountdownTimer timer = timer(3000);
        timer.start();
        Thread.sleep(500);
        timer.cancel();
        assertEquals(2, cancels.get());
        // The first tick, recorded within the first 500 ms, reports 2000 ms left: 3000 minus one
        // 1000 ms interval. After cancel, no finish may arrive within 4 s.
        assertEquals(Long.valueOf(2000), ticks.get(0));
        assertFalse(finished.await(4, TimeUnit.SECONDS));
    }
}
