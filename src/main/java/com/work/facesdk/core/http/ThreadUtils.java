/*
 * Wraps a SimpleTask in a SingleAsyncTask. executeByIo stores the wrapper on the task, where
 * cancel() can reach it, runs doInBackground in the wrapper, and passes the result to onSuccess
 * from onPostExecute. Throwables from the task are rewrapped as RuntimeException, and the
 * wrapper's onException only prints the stack trace.
 */
package com.work.facesdk.core.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task off the main thread on a SingleAsyncTask and hands its result to onSuccess on the
 * main thread.
 */
public final class ThreadUtils {

    /**
     * Bound to the main looper when the class loads; getMainHandler returns it so callers can post
     * work to the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public abstract static class SimpleTask<T> {
        private SingleAsyncTask<Void, T> task;

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);
    }

    public static <T> void executeByIo(final SimpleTask<T> simpleTask) {
        simpleTask.task = new SingleAsyncTask<Void, T>() {
            @Override
            public T doInBackground() {
                try {
                    return simpleTask.doInBackground();
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onPostExecute(T result) {
                simpleTask.onSuccess(result);
            }

            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        };
        simpleTask.task.executeSingle();
    }

    public static void cancel(SimpleTask<?> simpleTask) {
        // A task never passed to executeByIo has no wrapper, so cancelling it does nothing.
        if (simpleTask.task != null) {
            simpleTask.task.cancel(false);
        }
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
