/*
 * Takes the email and password as intent extras. On the service thread it asks the injected
 * adapter for a session token and puts the result, serialised to JSON, into the reply bundle.
 * Failures thrown by the adapter become error keys in the base class, and the answer reaches the
 * caller only when a handler was given to buildSignInIntent.
 */
package com.taltelin.mobile.pharmacy.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.taltelin.mobile.pharmacy.service.ws.PharmacyAuthenticationWebServiceAdapter;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Signs in to the pharmacy account: answers EXTRA_AUTHENTICATION_RESPONSE (JSON of AuthenticationResponse).
 */
public class PharmacyAuthenticationIntentService extends PharmacyBaseIntentService {

    public static final String EXTRA_EMAIL = "EXTRA_EMAIL";
    public static final String EXTRA_PASSWORD = "EXTRA_PASSWORD";
    public static final String EXTRA_AUTHENTICATION_RESPONSE = "EXTRA_AUTHENTICATION_RESPONSE";

    @Inject
    PharmacyAuthenticationWebServiceAdapter webServiceAdapter;

    public PharmacyAuthenticationIntentService() {
        super("PharmacyAuthenticationIntentService");
    }

    public static Intent buildSignInIntent(Context context, @Nullable Handler handler, String email, String password) {
        // Without a handler the service still runs, but no reply is sent.
        return withHandler(new Intent(context, PharmacyAuthenticationIntentService.class)
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_PASSWORD, password), handler);
    }

    @Override
    protected void handleCall(Intent intent, Bundle data)
            throws WebServiceResponseException, ApplicationException, IOException {
        // Either extra is null if the intent lacked it; both are passed on as they are.
        data.putString(EXTRA_AUTHENTICATION_RESPONSE, toJson(webServiceAdapter.getSessionToken(
                intent.getStringExtra(EXTRA_EMAIL), intent.getStringExtra(EXTRA_PASSWORD))));
    }
}
