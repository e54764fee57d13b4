/*
 * Loads the account's patient profiles. The builder needs no extras beyond the optional Handler.
 * handleCall asks the injected PatientProfilesWebServiceAdapter for the profiles and stores the
 * toJson text in the reply Bundle.
 */
package com.taltelin.mobile.pharmacy.service.is;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.taltelin.mobile.pharmacy.service.PharmacyBaseIntentService;
import com.taltelin.mobile.pharmacy.service.ws.PatientProfilesWebServiceAdapter;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Reads the patient profiles of the pharmacy account: answers EXTRA_PATIENT_PROFILES (JSON array of PatientProfile).
 */
public class PatientProfilesIntentService extends PharmacyBaseIntentService {

    public static final String EXTRA_PATIENT_PROFILES = "EXTRA_PATIENT_PROFILES";

    @Inject
    PatientProfilesWebServiceAdapter webServiceAdapter;

    public PatientProfilesIntentService() {
        super("PatientProfilesIntentService");
    }

    public static Intent buildGetPatientProfilesIntent(Context context, @Nullable Handler handler) {
        return withHandler(new Intent(context, PatientProfilesIntentService.class), handler);
    }

    @Override
    protected void handleCall(Intent intent, Bundle data)
            throws WebServiceResponseException, ApplicationException, IOException {
        // The adapter is called directly, not through execute, and its result goes out as a
        // String. A listener must therefore parse EXTRA_PATIENT_PROFILES from JSON rather than
        // read parcelables.
        data.putString(EXTRA_PATIENT_PROFILES, toJson(webServiceAdapter.getPatientProfiles()));
    }
}
