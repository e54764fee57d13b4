/*
 * Runs posted runnables on the main thread. Handler's own post(Runnable) fulfils
 * PostExecutionThread.post.
 */
package com.taltelin.mobile.service;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;

/**
 * Hands results to the main thread.
 */
public class PostExecutionThreadHandler extends Handler implements PostExecutionThread {

    @Inject
    public PostExecutionThreadHandler() {
        super(Looper.getMainLooper());
    }
}
