/*
 * Fetches one store's promise time off the main thread. buildPromiseTimeIntent packs a facility id
 * and an optional Handler into an explicit Intent for this service. handleCall later reads that id
 * back, runs the PharmacyApi call through execute and stores the toJson result in the reply
 * Bundle.
 */
package com.taltelin.mobile.pharmacy.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.taltelin.mobile.pharmacy.service.ws.PharmacyApi;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Reads when a pharmacy can have an order ready: answers EXTRA_PROMISE_TIME (JSON of StorePromiseTime).
 */
public class PromiseTimeIntentService extends PharmacyBaseIntentService {

    /**
     * The builder writes this key and handleCall reads it, so both must use it; otherwise
     * getStringExtra returns null and the call goes out with a null facility id.
     */
    public static final String EXTRA_FACILITY_ID = "EXTRA_FACILITY_ID";
    public static final String EXTRA_PROMISE_TIME = "EXTRA_PROMISE_TIME";

    @Inject
    PharmacyApi api;

    public PromiseTimeIntentService() {
        super("PromiseTimeIntentService");
    }

    public static Intent buildPromiseTimeIntent(Context context, @Nullable Handler handler, String facilityId) {
        return withHandler(new Intent(context, PromiseTimeIntentService.class)
                .putExtra(EXTRA_FACILITY_ID, facilityId), handler);
    }

    @Override
    protected void handleCall(Intent intent, Bundle data)
            throws WebServiceResponseException, ApplicationException, IOException {
        data.putString(EXTRA_PROMISE_TIME, toJson(execute(api.getMobilePharmacyPromiseTime(intent.getStringExtra(EXTRA_FACILITY_ID)))));
    }
}
