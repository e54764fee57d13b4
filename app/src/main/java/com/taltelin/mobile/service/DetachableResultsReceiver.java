package com.taltelin.mobile.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import javax.inject.Inject;

/**
 * A ResultReceiver that a service can keep while its receiver (a screen) comes and goes: results
 * that arrive while no receiver is attached are dropped.
 */
public class DetachableResultsReceiver extends ResultReceiver {

    @Nullable
    private Receiver receiver;

    /**
     * Results are delivered on the main thread, where the receiver's screen lives.
     */
    @Inject
    public DetachableResultsReceiver() {
        super(new Handler(Looper.getMainLooper()));
    }

    /**
     * Results are delivered on the handler's thread.
     */
    public DetachableResultsReceiver(Handler handler) {
        super(handler);
    }

    @Nullable
    public Receiver getReceiver() {
        return receiver;
    }

    public void setReceiver(@Nullable Receiver receiver) {
        this.receiver = receiver;
    }

    public void clearReceiver() {
        receiver = null;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        Receiver current = receiver;
        if (current != null) {
            current.onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Gets the results while attached.
     */
    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
