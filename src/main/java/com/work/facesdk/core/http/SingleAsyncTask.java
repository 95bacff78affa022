/*
 * A small AsyncTask-style base class. The constructor wraps doInBackground in a FutureTask, and
 * executeSingle runs it on a new thread. When the future completes, its result is posted to a
 * main-looper Handler shared by all instances. That Handler calls onPostExecute, or onCancelled if
 * cancel came after posting. publishProgress travels the same Handler to onProgressUpdate.
 * Failures and cancellation surface through onException on the thread that completed the future.
 */
package com.work.facesdk.core.http;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SingleAsyncTask<Progress, Result> {

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    /**
     * Static and bound to the main looper, so result and progress callbacks always run on the main
     * thread, whichever thread posts them.
     */
    private static final Handler handler = new InternalHandler();

    /**
     * Written by cancel and read from worker and main threads, hence atomic.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private FutureTask<Result> future;

    public static void sendPostResult(SingleAsyncTask task, Object result) {
        task.postResult(result);
    }

    public FutureTask<Result> getFuture() {
        return future;
    }

    // called on the main thread once a result message arrives
    public static void dispatchFinish(SingleAsyncTask task, Object result) {
        task.finish(result);
    }

    public static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    SingleAsyncTask.dispatchFinish(result.task, result.data);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
            }
        }
    }

    public SingleAsyncTask() {
        Callable<Result> callable = new Callable<Result>() {
            public Result call() throws Exception {
                // Flushes the worker thread's pending Binder commands before user work starts.
                Binder.flushPendingCommands();
                return doInBackground();
            }
        };

        future = new FutureTask<Result>(callable) {
            @Override
            public void done() {
                super.done();
                try {
                    // done runs once the future is complete, so get returns at once. After cancel
                    // it throws CancellationException, and after a failure in doInBackground it
                    // throws ExecutionException. Both go to onException instead of posting a
                    // result.
                    SingleAsyncTask.sendPostResult(SingleAsyncTask.this, get());
                } catch (Exception e){
                    onException(e);
                }

            }
        };
    }

    private void finish(Result result) {
        // The flag is checked again here because cancel may be called after the result message was
        // queued but before it is handled.
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
    }

    private void postResult(Result result) {
        // A result produced after cancel is dropped, so neither onPostExecute nor onCancelled runs
        // for it.
        if (cancelled.get()) {
            return;
        }
        Message message = handler.obtainMessage(MESSAGE_POST_RESULT,
                new AsyncTaskResult<Result>(this, result));
        message.sendToTarget();
    }

    @WorkerThread
    public abstract Result doInBackground();

    @MainThread
    public void onCancelled(Result result) {
    }

    @MainThread
    public void onPostExecute(Result result) {
    }

    /**
     * The flag is set before the future is cancelled, so postResult and publishProgress already
     * see it.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    @MainThread
    public void onProgressUpdate(Progress progress) {
    }

    public void executeSingle() {
        // Each call starts a new thread, but a FutureTask runs only once, so a later call does no
        // work.
        new Thread(future).start();
    }

    @WorkerThread
    public final void publishProgress(Progress progress) {
        if (!isCancelled()) {
            handler.obtainMessage(MESSAGE_POST_PROGRESS,
                    new AsyncTaskResult<>(this, progress)).sendToTarget();
        }
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    public static class AsyncTaskResult<Data> {
        public final SingleAsyncTask task;
        public final Data data;

        public AsyncTaskResult(SingleAsyncTask task, Data data) {
            this.task = task;
            this.data = data;
        }
    }

    @WorkerThread
    public  void onException(Exception e){

    }
}
