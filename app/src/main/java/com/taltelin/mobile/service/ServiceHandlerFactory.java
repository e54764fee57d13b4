package com.taltelin.mobile.service;

import android.app.Activity;

/**
 * Hands out the {@link ServiceHandler} of a task, one per name, that reports to a
 * {@link ServiceHandlerListener}.
 */
public interface ServiceHandlerFactory<T extends Activity> {

    ServiceHandler getServiceHandler(String name, ServiceHandlerListener<T> listener);
}
