package com.taltelin.mobile.service;

/**
 * The thread that results are handed to once background work is done.
 */
public interface PostExecutionThread {

    /**
     * Runs the runnable on that thread.
     *
     * @return false if it could not be queued
     */
    boolean post(Runnable runnable);
}
