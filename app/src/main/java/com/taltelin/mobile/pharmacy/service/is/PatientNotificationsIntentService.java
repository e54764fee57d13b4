/*
 * Loads notifications for the account. The builder carries only the optional Handler, since the
 * PharmacyApi call takes no arguments. handleCall runs that call through execute and writes the
 * patients from the answer into the reply Bundle.
 */
package com.taltelin.mobile.pharmacy.service.is;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.taltelin.mobile.pharmacy.service.PharmacyBaseIntentService;
import com.taltelin.mobile.pharmacy.service.ws.PharmacyApi;
import com.taltelin.mobile.pharmacy.domain.notification.NotificationsResponse;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Reads the pharmacy notifications of the account's patients: answers EXTRA_USER_NOTIFICATIONS.
 */
public class PatientNotificationsIntentService extends PharmacyBaseIntentService {

    public static final String EXTRA_USER_NOTIFICATIONS = "EXTRA_USER_NOTIFICATIONS";

    @Inject
    PharmacyApi api;

    public PatientNotificationsIntentService() {
        super("PatientNotificationsIntentService");
    }

    public static Intent buildGetPatientNotificationsIntent(Context context, @Nullable Handler handler) {
        return withHandler(new Intent(context, PatientNotificationsIntentService.class), handler);
    }

    @Override
    protected void handleCall(Intent intent, Bundle data)
            throws WebServiceResponseException, ApplicationException, IOException {
        final NotificationsResponse response = execute(api.getPatientNotifications());
        // Only the patient list of the NotificationsResponse is kept. A null response yields an
        // empty ArrayList, so readers of EXTRA_USER_NOTIFICATIONS get a list either way. The copy
        // gives putParcelableArrayList the ArrayList type it requires.
        data.putParcelableArrayList(EXTRA_USER_NOTIFICATIONS,
                response == null ? new ArrayList<>() : new ArrayList<>(response.getPatients()));
    }
}
