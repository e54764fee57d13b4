/*
 * Loads one patient's refillable prescriptions in groups. The builder stores a patient type, a
 * patient number and the optional Handler in an explicit Intent. handleCall passes the type and
 * then the number to RefillsFromListWebServiceAdapter.getRefillsFromList and writes the returned
 * groups into the reply Bundle.
 */
package com.taltelin.mobile.pharmacy.service.is;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.taltelin.mobile.pharmacy.service.PharmacyBaseIntentService;
import com.taltelin.mobile.pharmacy.service.ws.RefillsFromListWebServiceAdapter;
import com.taltelin.mobile.pharmacy.domain.refills.RefillsFromListGroup;
import java.util.List;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Reads the prescriptions a patient can refill: answers EXTRA_REFILLS_FOR_A_PATIENT (RefillsFromListGroup list).
 */
public class RefillsFromListIntentService extends PharmacyBaseIntentService {

    public static final String EXTRA_PATIENT_TYPE = "EXTRA_PATIENT_TYPE";
    public static final String EXTRA_PATIENT_NUMBER = "EXTRA_PATIENT_NUMBER";
    public static final String EXTRA_REFILLS_FOR_A_PATIENT = "EXTRA_REFILLS_FOR_A_PATIENT";

    @Inject
    RefillsFromListWebServiceAdapter webServiceAdapter;

    public RefillsFromListIntentService() {
        super("RefillsFromListIntentService");
    }

    /** [patientType] is "retail" or "mail-order". */
    public static Intent buildGetRefillsForAPatientIntent(Context context, @Nullable Handler handler,
                                                          String patientType, String patientNumber) {
        return withHandler(new Intent(context, RefillsFromListIntentService.class)
                .putExtra(EXTRA_PATIENT_TYPE, patientType)
                .putExtra(EXTRA_PATIENT_NUMBER, patientNumber), handler);
    }

    @Override
    protected void handleCall(Intent intent, Bundle data)
            throws WebServiceResponseException, ApplicationException, IOException {
        // Both extras are passed on exactly as they were stored. Nothing here checks the type, so
        // a value outside the ones listed on the builder reaches the adapter unchanged.
        final List<RefillsFromListGroup> groups = webServiceAdapter.getRefillsFromList(
                intent.getStringExtra(EXTRA_PATIENT_TYPE), intent.getStringExtra(EXTRA_PATIENT_NUMBER));
        // A null result becomes an empty list, so a reader of EXTRA_REFILLS_FOR_A_PATIENT finds an
        // ArrayList once handleCall completes. The copy is what putParcelableArrayList needs; two
        // groups in give an ArrayList of two.
        data.putParcelableArrayList(EXTRA_REFILLS_FOR_A_PATIENT, groups == null ? new ArrayList<>() : new ArrayList<>(groups));
    }
}
