/*
 * Sends a refill-visibility change in the background. The builder stores the
 * RefillVisibilityRequest as JSON text. handleCall parses it back with fromJson, passes it to
 * RefillsFromListWebServiceAdapter.updateRefillVisibility and writes the toJson text of the
 * answer.
 */
package com.taltelin.mobile.pharmacy.service.is;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.taltelin.mobile.pharmacy.service.PharmacyBaseIntentService;
import com.taltelin.mobile.pharmacy.service.ws.RefillsFromListWebServiceAdapter;
import com.taltelin.mobile.pharmacy.domain.refills.RefillVisibilityRequest;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Hides or shows prescriptions in the refill list: answers EXTRA_UPDATE_RESPONSE (JSON of BasicSuccessResponse).
 */
public class UpdateRefillVisibilityIntentService extends PharmacyBaseIntentService {

    /**
     * The mail-order submit service uses the same key string. Each Intent names its own class, so
     * the two never meet, but this service's builder and handleCall must both use this constant.
     */
    public static final String EXTRA_REQUEST_JSON = "EXTRA_REQUEST_JSON";
    public static final String EXTRA_UPDATE_RESPONSE = "EXTRA_UPDATE_RESPONSE";

    @Inject
    RefillsFromListWebServiceAdapter webServiceAdapter;

    public UpdateRefillVisibilityIntentService() {
        super("UpdateRefillVisibilityIntentService");
    }

    public static Intent buildUpdateRefillVisibilityIntent(Context context, @Nullable Handler handler,
                                                           RefillVisibilityRequest request) {
        return withHandler(new Intent(context, UpdateRefillVisibilityIntentService.class)
                .putExtra(EXTRA_REQUEST_JSON, toJson(request)), handler);
    }

    @Override
    protected void handleCall(Intent intent, Bundle data)
            throws WebServiceResponseException, ApplicationException, IOException {
        // The request is rebuilt from the String on the service side. What reaches the adapter is
        // what that String carries, not the caller's original object.
        final RefillVisibilityRequest request = fromJson(intent.getStringExtra(EXTRA_REQUEST_JSON), RefillVisibilityRequest.class);
        data.putString(EXTRA_UPDATE_RESPONSE, toJson(webServiceAdapter.updateRefillVisibility(request)));
    }
}
