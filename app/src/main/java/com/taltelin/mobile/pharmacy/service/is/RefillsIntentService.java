/*
 * Serves two retail refill steps: a priced order summary for a cart, and an order submit. Each
 * builder sets different extras, and handleCall picks the mode by whether the submit-request JSON
 * is present. On the summary path it also chooses one of two adapter overloads, depending on
 * whether a facility number was given. Both paths store the toJson text of the adapter's answer in
 * the reply Bundle.
 */
package com.taltelin.mobile.pharmacy.service.is;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.taltelin.mobile.pharmacy.service.PharmacyBaseIntentService;
import com.taltelin.mobile.pharmacy.service.ws.RefillsWebServiceAdapter;
import com.taltelin.mobile.pharmacy.domain.refills.RefillCartItem;
import com.taltelin.mobile.pharmacy.domain.refills.RefillsSubmitOrderPrescriptionRequest;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Prices a retail refill order (order summary) or submits it. Answers EXTRA_ORDER_SUMMARY or EXTRA_SUBMIT_RESPONSE (JSON).
 */
public class RefillsIntentService extends PharmacyBaseIntentService {

    public static final String EXTRA_PATIENT_NUMBER = "EXTRA_PATIENT_NUMBER";
    public static final String EXTRA_FACILITY_NUMBER = "EXTRA_FACILITY_NUMBER";
    public static final String EXTRA_CART_ITEMS_JSON = "EXTRA_CART_ITEMS_JSON";
    public static final String EXTRA_SUBMIT_REQUEST_JSON = "EXTRA_SUBMIT_REQUEST_JSON";
    public static final String EXTRA_ORDER_SUMMARY = "EXTRA_ORDER_SUMMARY";
    public static final String EXTRA_SUBMIT_RESPONSE = "EXTRA_SUBMIT_RESPONSE";

    @Inject
    RefillsWebServiceAdapter webServiceAdapter;

    public RefillsIntentService() {
        super("RefillsIntentService");
    }

    public static Intent buildOrderSummaryIntent(Context context, @Nullable Handler handler, String patientNumber,
                                                 @Nullable String facilityNumber, ArrayList<RefillCartItem> cartItems) {
        // The cart goes in as a JSON array built from the list's elements, which lets handleCall
        // read it back as RefillCartItem[]. A null facility number is stored as is and later
        // selects the overload that takes no facility.
        return withHandler(new Intent(context, RefillsIntentService.class)
                .putExtra(EXTRA_PATIENT_NUMBER, patientNumber)
                .putExtra(EXTRA_FACILITY_NUMBER, facilityNumber)
                .putExtra(EXTRA_CART_ITEMS_JSON, toJson(cartItems.toArray(new RefillCartItem[0]))), handler);
    }

    public static Intent buildSubmitOrderIntent(Context context, @Nullable Handler handler,
                                                RefillsSubmitOrderPrescriptionRequest request) {
        return withHandler(new Intent(context, RefillsIntentService.class)
                .putExtra(EXTRA_SUBMIT_REQUEST_JSON, toJson(request)), handler);
    }

    @Override
    protected void handleCall(Intent intent, Bundle data)
            throws WebServiceResponseException, ApplicationException, IOException {
        final String submitJson = intent.getStringExtra(EXTRA_SUBMIT_REQUEST_JSON);
        // An order-summary Intent never sets this key and a submit Intent always does, so its
        // presence alone selects the submit path.
        if (submitJson != null) {
            data.putString(EXTRA_SUBMIT_RESPONSE, toJson(webServiceAdapter.submitRefillsOrder(
                    fromJson(submitJson, RefillsSubmitOrderPrescriptionRequest.class))));
            // Returning here stops the summary code below from running, so a submit Intent never
            // also produces EXTRA_ORDER_SUMMARY.
            return;
        }
        final RefillCartItem[] items = fromJson(intent.getStringExtra(EXTRA_CART_ITEMS_JSON), RefillCartItem[].class);
        // A null array gives an empty list. Otherwise Arrays.asList wraps the array as a
        // fixed-size list: two parsed items give a list of two that the adapter can read but
        // cannot grow.
        final java.util.List<RefillCartItem> cartItems = items == null ? new ArrayList<>() : java.util.Arrays.asList(items);
        final String facilityNumber = intent.getStringExtra(EXTRA_FACILITY_NUMBER);
        data.putString(EXTRA_ORDER_SUMMARY, toJson(facilityNumber == null
                ? webServiceAdapter.getRefillsOrderSummary(intent.getStringExtra(EXTRA_PATIENT_NUMBER), cartItems)
                : webServiceAdapter.getRefillsOrderSummary(intent.getStringExtra(EXTRA_PATIENT_NUMBER), facilityNumber, cartItems)));
    }
}
