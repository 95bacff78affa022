/*
 * Counts down in whole-second steps on one scheduled thread. start schedules a fixed-rate task
 * that decrements remaining and reports the time left through onTick, then resets and calls
 * onFinish once it finds remaining at zero. pause and resume only flip a flag that the task
 * checks. stop cancels the task but keeps the count, so a later start continues from there. cancel
 * restores the initial count and notifies onCancel.
 */
package com.work.facesdk.core.Utils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CountdownTimer {

    public interface OnCountDownTimerListener {
        void onFinish();

        void onTick(long millisUntilFinished);

        void onCancel();
    }

    private ScheduledFuture<?> future;
    private ScheduledExecutorService executor;
    private OnCountDownTimerListener listener;

    private int initial;
    private int remaining;
    private int period;
    private boolean paused;

    public CountdownTimer(int initial, int period, OnCountDownTimerListener countDownTimerListener) {
        this.listener = countDownTimerListener;
        this.remaining = initial;
        this.initial = initial;
        this.period = period;
        // The thread ends once the timer is idle, so a stopped or dropped timer leaves none behind.
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1);
        pool.setKeepAliveTime(1, TimeUnit.SECONDS);
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
        paused = false;
    }

    /**
     * A countdown of millis, ticking every interval (whole seconds).
     */
    public CountdownTimer(long millis, long interval) {
        // Splits millis into interval-sized ticks; for example, 60000 and 1000 give 60 ticks of 1
        // second. An interval under 1000 gives period 0, which scheduleAtFixedRate rejects. The
        // listener starts as null and must be set through setListener before start.
        this((int) (millis / interval), (int) (interval / 1000), null);
    }

    public void setListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    public void reset() {
        reset(initial, period);
    }

    public void stop() {
        if (future != null) {
            future.cancel(false);
        }
    }

    /**
     * Changes the count and period but not initial, so a later reset() still restores the
     * constructor values.
     */
    public void reset(int remaining, int period) {
        if (future != null) {
            future.cancel(false);
        }
        this.remaining = remaining;
        this.period = period;
    }


    public void start() {
        paused = false;
        if (future != null) {
            future.cancel(false);
        }
        future = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // With initial 3 and period 1, ticks report 2000, 1000 and 0 ms, and onFinish
                // comes one period later. This check runs before the paused check, so a countdown
                // that has reached zero still finishes while paused.
                if (remaining <= 0) {
                    reset(initial, period);
                    listener.onFinish();
                } else if (!paused) {
                    remaining--;
                    listener.onTick(remaining * period * 1000L);
                }
            }
        }, 0, period, TimeUnit.SECONDS);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void cancel() {
        reset(initial, period);
        if (listener != null) {
            listener.onCancel();
        }
    }

}
