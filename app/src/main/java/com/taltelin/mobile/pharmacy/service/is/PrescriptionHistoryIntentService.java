/*
 * Loads a patient's prescription history. The builder puts the patient number and the optional
 * Handler into an explicit Intent. handleCall reads the number back, calls
 * PharmacyApi.getTransactionHistory through execute and places the answer in the reply Bundle.
 */
package com.taltelin.mobile.pharmacy.service.is;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.taltelin.mobile.pharmacy.service.PharmacyBaseIntentService;
import com.taltelin.mobile.pharmacy.service.ws.PharmacyApi;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Reads a patient's prescription history: answers EXTRA_PRESCRIPTION_HISTORY (NewPrescriptionHistoryResponse).
 */
public class PrescriptionHistoryIntentService extends PharmacyBaseIntentService {

    public static final String EXTRA_PATIENT_NUMBER = "EXTRA_PATIENT_NUMBER";
    public static final String EXTRA_PRESCRIPTION_HISTORY = "EXTRA_PRESCRIPTION_HISTORY";

    @Inject
    PharmacyApi api;

    public PrescriptionHistoryIntentService() {
        super("PrescriptionHistoryIntentService");
    }

    public static Intent buildGetPrescriptionHistoryIntent(Context context, @Nullable Handler handler, String patientNumber) {
        return withHandler(new Intent(context, PrescriptionHistoryIntentService.class)
                .putExtra(EXTRA_PATIENT_NUMBER, patientNumber), handler);
    }

    @Override
    protected void handleCall(Intent intent, Bundle data)
            throws WebServiceResponseException, ApplicationException, IOException {
        // getTransactionHistory is the call behind EXTRA_PRESCRIPTION_HISTORY. The answer is
        // stored as a Parcelable, so listeners read it with getParcelable instead of parsing JSON.
        data.putParcelable(EXTRA_PRESCRIPTION_HISTORY, execute(api.getTransactionHistory(intent.getStringExtra(EXTRA_PATIENT_NUMBER))));
    }
}
