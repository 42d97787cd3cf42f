// Stand-in for the com.wa.sdk SDK: the main thread and the network executor.
package com.wa.sdk.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WAExecutor {
    private static final WAExecutor INSTANCE = new WAExecutor();
    private final ExecutorService network = Executors.newCachedThreadPool();

    public static WAExecutor getInstance() {
        return INSTANCE;
    }

    /** Runs at once on the main thread, else posts to it. */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public Executor getExecutorNetwork() {
        return network;
    }
}
