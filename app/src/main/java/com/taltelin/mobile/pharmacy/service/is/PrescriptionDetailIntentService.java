/*
 * Loads one prescription's details. The builder stores the patient number, the prescription number
 * and the optional Handler in an explicit Intent. handleCall reads both numbers back, runs
 * PharmacyApi.getPrescriptionDetails through execute and stores the answer as a Parcelable.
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
 * Reads one prescription of a patient: answers EXTRA_PRESCRIPTION_DETAILS (PrescriptionDetailResponse).
 */
public class PrescriptionDetailIntentService extends PharmacyBaseIntentService {

    public static final String EXTRA_PATIENT_NUMBER = "EXTRA_PATIENT_NUMBER";
    public static final String EXTRA_PRESCRIPTION_NUMBER = "EXTRA_PRESCRIPTION_NUMBER";
    public static final String EXTRA_PRESCRIPTION_DETAILS = "EXTRA_PRESCRIPTION_DETAILS";

    @Inject
    PharmacyApi api;

    public PrescriptionDetailIntentService() {
        super("PrescriptionDetailIntentService");
    }

    /**
     * Both numbers are required. handleCall forwards each one to the API call, and a number left
     * out arrives there as null from getStringExtra.
     */
    public static Intent createPrescriptionDetailIntentService(Context context, @Nullable Handler handler,
                                                               String patientNumber, String prescriptionNumber) {
        return withHandler(new Intent(context, PrescriptionDetailIntentService.class)
                .putExtra(EXTRA_PATIENT_NUMBER, patientNumber)
                .putExtra(EXTRA_PRESCRIPTION_NUMBER, prescriptionNumber), handler);
    }

    @Override
    protected void handleCall(Intent intent, Bundle data)
            throws WebServiceResponseException, ApplicationException, IOException {
        // The answer is stored with putParcelable rather than as JSON, so a listener reads
        // EXTRA_PRESCRIPTION_DETAILS with getParcelable. The stored value is whatever execute
        // returns, unchanged.
        data.putParcelable(EXTRA_PRESCRIPTION_DETAILS, execute(api.getPrescriptionDetails(
                intent.getStringExtra(EXTRA_PATIENT_NUMBER), intent.getStringExtra(EXTRA_PRESCRIPTION_NUMBER))));
    }
}
