/*
 * Submits a mail-order refill in the background. The builder passes the request through toJson and
 * stores the result as a String extra. handleCall rebuilds a request with fromJson, hands it to
 * RefillsFromListMailOrderSubmitWebServiceAdapter.submitMailOrder and stores the toJson text of
 * the answer.
 */
package com.taltelin.mobile.pharmacy.service.is;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.taltelin.mobile.pharmacy.service.PharmacyBaseIntentService;
import com.taltelin.mobile.pharmacy.service.ws.RefillsFromListMailOrderSubmitWebServiceAdapter;
import com.taltelin.mobile.pharmacy.domain.refills.RefillsFromListMailOrderSubmitRequest;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Orders refills by mail: answers EXTRA_SUBMIT_RESPONSE (JSON of RefillsSubmitOrderStatusSummaryResponse).
 */
public class RefillsFromListMailOrderSubmitIntentService extends PharmacyBaseIntentService {

    public static final String EXTRA_REQUEST_JSON = "EXTRA_REQUEST_JSON";
    public static final String EXTRA_SUBMIT_RESPONSE = "EXTRA_SUBMIT_RESPONSE";

    @Inject
    RefillsFromListMailOrderSubmitWebServiceAdapter webServiceAdapter;

    public RefillsFromListMailOrderSubmitIntentService() {
        super("RefillsFromListMailOrderSubmitIntentService");
    }

    public static Intent buildSubmitMailOrderIntent(Context context, @Nullable Handler handler,
                                                    RefillsFromListMailOrderSubmitRequest request) {
        // Because the request travels as a String, it does not need to be Parcelable. The
        // builder's toJson and handleCall's fromJson must agree on the format for the round trip
        // to give back the same request.
        return withHandler(new Intent(context, RefillsFromListMailOrderSubmitIntentService.class)
                .putExtra(EXTRA_REQUEST_JSON, toJson(request)), handler);
    }

    @Override
    protected void handleCall(Intent intent, Bundle data)
            throws WebServiceResponseException, ApplicationException, IOException {
        final RefillsFromListMailOrderSubmitRequest request =
                fromJson(intent.getStringExtra(EXTRA_REQUEST_JSON), RefillsFromListMailOrderSubmitRequest.class);
        // The adapter throws WebServiceResponseException for a non-2xx reply and
        // ApplicationException for an I/O failure. In either case the exception leaves handleCall
        // and no response is written to the Bundle.
        data.putString(EXTRA_SUBMIT_RESPONSE, toJson(webServiceAdapter.submitMailOrder(request)));
    }
}
