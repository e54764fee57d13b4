/*
 * Loads a patient's auto-refill list. The builder stores the patient number in an explicit Intent
 * with an optional Handler. handleCall asks the injected AutoRefillsWebServiceAdapter for that
 * patient's list and writes it into the reply Bundle.
 */
package com.taltelin.mobile.pharmacy.service.is;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.taltelin.mobile.pharmacy.service.PharmacyBaseIntentService;
import com.taltelin.mobile.pharmacy.service.ws.AutoRefillsWebServiceAdapter;
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill;
import java.util.List;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Reads a patient's prescriptions with their auto-refill state: answers EXTRA_AUTO_REFILLS.
 */
public class AutoRefillsIntentService extends PharmacyBaseIntentService {

    public static final String EXTRA_PATIENT_NUMBER = "EXTRA_PATIENT_NUMBER";
    public static final String EXTRA_AUTO_REFILLS = "EXTRA_AUTO_REFILLS";

    @Inject
    AutoRefillsWebServiceAdapter webServiceAdapter;

    public AutoRefillsIntentService() {
        super("AutoRefillsIntentService");
    }

    public static Intent buildGetAutoRefillsIntent(Context context, @Nullable Handler handler, String patientNumber) {
        return withHandler(new Intent(context, AutoRefillsIntentService.class)
                .putExtra(EXTRA_PATIENT_NUMBER, patientNumber), handler);
    }

    @Override
    protected void handleCall(Intent intent, Bundle data)
            throws WebServiceResponseException, ApplicationException, IOException {
        final List<PrescriptionRefill> refills = webServiceAdapter.getAutoRefillsForAPatient(intent.getStringExtra(EXTRA_PATIENT_NUMBER));
        // A null answer becomes an empty list, so a reader of EXTRA_AUTO_REFILLS gets a list
        // rather than null once handleCall completes. The copy is needed because
        // putParcelableArrayList takes only an ArrayList; an adapter result of two refills becomes
        // an ArrayList of two.
        data.putParcelableArrayList(EXTRA_AUTO_REFILLS, refills == null ? new ArrayList<>() : new ArrayList<>(refills));
    }
}
