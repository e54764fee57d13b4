/*
 * Loads the stores a patient used recently. The builder stores the patient number and the optional
 * Handler in an explicit Intent. handleCall reads the number back, runs
 * PharmacyApi.getRecentStores through execute and writes the toJson text under
 * EXTRA_RECENT_STORES.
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
 * Reads the pharmacies a patient used lately: answers EXTRA_RECENT_STORES (JSON of RecentStores).
 */
public class PatientRecentPharmaciesIntentService extends PharmacyBaseIntentService {

    /**
     * Other services here use the same string for their patient-number key. That does not clash,
     * because each Intent names its own service class, but this class's builder and handleCall
     * must both keep using this constant.
     */
    public static final String EXTRA_PATIENT_NUMBER = "EXTRA_PATIENT_NUMBER";
    public static final String EXTRA_RECENT_STORES = "EXTRA_RECENT_STORES";

    @Inject
    PharmacyApi api;

    public PatientRecentPharmaciesIntentService() {
        super("PatientRecentPharmaciesIntentService");
    }

    public static Intent buildGetRecentPharmaciesIntent(Context context, @Nullable Handler handler, String patientNumber) {
        return withHandler(new Intent(context, PatientRecentPharmaciesIntentService.class)
                .putExtra(EXTRA_PATIENT_NUMBER, patientNumber), handler);
    }

    @Override
    protected void handleCall(Intent intent, Bundle data)
            throws WebServiceResponseException, ApplicationException, IOException {
        data.putString(EXTRA_RECENT_STORES, toJson(execute(api.getRecentStores(intent.getStringExtra(EXTRA_PATIENT_NUMBER)))));
    }
}
