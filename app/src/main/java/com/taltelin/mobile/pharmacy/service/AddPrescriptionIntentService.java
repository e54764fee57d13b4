/*
 * The request travels into the service as JSON in the intent and is read back on the service
 * thread. It is sent with the injected api, and the parsed answer goes into the reply bundle;
 * error handling and delivery are left to PharmacyBaseIntentService. Callers build the intent with
 * buildAddPrescriptionIntent and start it, passing a handler when they want the answer.
 */
package com.taltelin.mobile.pharmacy.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.taltelin.mobile.pharmacy.service.ws.PharmacyApi;
import com.taltelin.mobile.pharmacy.addprescription.contract.AddPrescriptionRequest;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Sends a new prescription (transfer or new Rx): answers EXTRA_ADD_RX_RESPONSE (AddRxResponse).
 */
public class AddPrescriptionIntentService extends PharmacyBaseIntentService {

    public static final String EXTRA_REQUEST_JSON = "EXTRA_REQUEST_JSON";
    public static final String EXTRA_ADD_RX_RESPONSE = "EXTRA_ADD_RX_RESPONSE";

    @Inject
    PharmacyApi api;

    public AddPrescriptionIntentService() {
        super("AddPrescriptionIntentService");
    }

    public static Intent buildAddPrescriptionIntent(Context context, @Nullable Handler handler, AddPrescriptionRequest request) {
        // Serialising with the base class's Gson lets the request cross the intent without being
        // Parcelable.
        return withHandler(new Intent(context, AddPrescriptionIntentService.class)
                .putExtra(EXTRA_REQUEST_JSON, toJson(request)), handler);
    }

    @Override
    protected void handleCall(Intent intent, Bundle data)
            throws WebServiceResponseException, ApplicationException, IOException {
        final AddPrescriptionRequest request = fromJson(intent.getStringExtra(EXTRA_REQUEST_JSON), AddPrescriptionRequest.class);
        // execute throws for a non-2xx answer, so this key is only set on success.
        data.putParcelable(EXTRA_ADD_RX_RESPONSE, execute(api.submitAnonymousAddPrescription(request)));
    }
}
