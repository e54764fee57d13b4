/*
 * Runs one EasyFill web call per Intent, either a query or a submit. Both builders put the same
 * parcelable EasyFillRequest under EXTRA_REQUEST, and the submit builder also adds the
 * EXTRA_SUBMIT flag. handleCall branches on that flag, calls the matching PharmacyApi method and
 * stores its toJson text under the matching response key.
 */
package com.taltelin.mobile.pharmacy.service.is;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.taltelin.mobile.pharmacy.service.PharmacyBaseIntentService;
import com.taltelin.mobile.pharmacy.service.ws.PharmacyApi;
import com.taltelin.mobile.pharmacy.domain.easyfill.EasyFillRequest;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * EasyFill: looks a prescription up (query) or orders it (submit). Answers EXTRA_EASY_FILL_QUERY_RESPONSE or EXTRA_EASY_FILL_SUBMIT_RESPONSE (JSON).
 */
public class EasyFillIntentService extends PharmacyBaseIntentService {

    public static final String EXTRA_REQUEST = "EXTRA_REQUEST";
    /**
     * Only its presence marks a submit; a query Intent lacks it, and getBooleanExtra then falls
     * back to false.
     */
    public static final String EXTRA_SUBMIT = "EXTRA_SUBMIT";
    public static final String EXTRA_EASY_FILL_QUERY_RESPONSE = "EXTRA_EASY_FILL_QUERY_RESPONSE";
    public static final String EXTRA_EASY_FILL_SUBMIT_RESPONSE = "EXTRA_EASY_FILL_SUBMIT_RESPONSE";

    @Inject
    PharmacyApi api;

    public EasyFillIntentService() {
        super("EasyFillIntentService");
    }

    public static Intent buildQueryIntent(Context context, @Nullable Handler handler, EasyFillRequest request) {
        return withHandler(new Intent(context, EasyFillIntentService.class).putExtra(EXTRA_REQUEST, request), handler);
    }

    public static Intent buildSubmitIntent(Context context, @Nullable Handler handler, EasyFillRequest request) {
        // Reusing the query builder keeps the request extra and handler the same for both modes,
        // so the two Intents differ only by this flag.
        return buildQueryIntent(context, handler, request).putExtra(EXTRA_SUBMIT, true);
    }

    @Override
    protected void handleCall(Intent intent, Bundle data)
            throws WebServiceResponseException, ApplicationException, IOException {
        final EasyFillRequest request = intent.getParcelableExtra(EXTRA_REQUEST);
        if (intent.getBooleanExtra(EXTRA_SUBMIT, false)) {
            data.putString(EXTRA_EASY_FILL_SUBMIT_RESPONSE, toJson(execute(api.submitEasyFillAsync(request))));
        } else {
            // A listener must read the key that matches the mode it asked for, because each call
            // sets only one of the two response keys.
            data.putString(EXTRA_EASY_FILL_QUERY_RESPONSE, toJson(execute(api.queryEasyFillAsync(request))));
        }
    }
}
