/*
 * Subclasses implement handleCall, usually with execute for their Retrofit call. onHandleIntent
 * runs handleCall on the IntentService worker thread, one intent at a time, and turns a thrown
 * failure of the caught types into error entries of the same Bundle. reply then sends that Bundle
 * in one Message to the Messenger that withHandler put into the intent, so a caller without a
 * handler gets no answer. Injection happens in onCreate, before any intent is handled, so
 * subclasses' @Inject fields are ready in handleCall.
 */
package com.taltelin.mobile.pharmacy.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.taltelin.mobile.pharmacy.common.PharmacyUnauthorizedErrorResponse;
import com.taltelin.mobile.service.ServiceHandler;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.log.Log;
import com.taltelin.mobile.util.ws.WebServiceResponseErrorImpl;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;

import dagger.android.AndroidInjection;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Base of the pharmacy intent services: each runs one pharmacy call on the service thread and
 * answers through the caller's {@link ServiceHandler} (sent as a Messenger). A 401 answers with
 * {@link ServiceHandler#SERVICE_ERROR_PHARMACY_UNAUTHORIZED}, any other failure with
 * {@link ServiceHandler#SERVICE_ERROR}; results that are not Parcelable travel as JSON.
 */
public abstract class PharmacyBaseIntentService extends IntentService {

    /**
     * Extra key under which withHandler stores the caller's Messenger and reply reads it back.
     */
    public static final String MESSENGER = "Messenger";

    /**
     * One Gson shared by every subclass, used by both toJson and fromJson.
     */
    private static final Gson GSON = new Gson();

    protected PharmacyBaseIntentService(String name) {
        super(name);
    }

    /** Adds the caller's handler to the service intent. */
    protected static Intent withHandler(Intent intent, @Nullable Handler handler) {
        if (handler != null) {
            // Wrapping the Handler in a Messenger makes it parcelable, so it can travel in the
            // intent and deliver the reply on the handler's thread.
            intent.putExtra(MESSENGER, new Messenger(handler));
        }
        return intent;
    }

    protected static String toJson(Object value) {
        return GSON.toJson(value);
    }

    protected static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must follow super.onCreate and precede onHandleIntent, whose handleCall uses the
        // injected fields.
        AndroidInjection.inject(this);
    }

    @Override
    protected final void onHandleIntent(@Nullable Intent intent) {
        // A null intent gets no reply, since there is no Messenger to read.
        if (intent == null) {
            return;
        }
        // One bundle holds either the result keys or the error keys, so a reply goes out whether
        // handleCall succeeds or throws one of the caught types.
        final Bundle data = new Bundle();
        try {
            handleCall(intent, data);
        } catch (WebServiceResponseException e) {
            // A 401 from execute carries a PharmacyUnauthorizedErrorResponse, so it gets the
            // unauthorized key instead of the generic one.
            if (e.getWebServiceResponseError() instanceof PharmacyUnauthorizedErrorResponse) {
                data.putString(ServiceHandler.SERVICE_ERROR_PHARMACY_UNAUTHORIZED, e.getMessage());
            } else {
                data.putString(ServiceHandler.SERVICE_ERROR, e.getMessage());
            }
            if (e.getWebServiceResponseError() != null) {
                // The status, e.g. 401 or 500, is copied too when the exception carries an error.
                data.putInt(ServiceHandler.STATUS_CODE, e.getWebServiceResponseError().getStatus());
            }
        } catch (ApplicationException e) {
            // Uses the message meant for display rather than getMessage.
            data.putString(ServiceHandler.SERVICE_ERROR, e.getMessageToDisplay());
        } catch (IOException | RuntimeException e) {
            Log.v(getClass().getSimpleName(), "pharmacy call failed: " + e.getMessage());
            // String.valueOf turns a missing message into the text "null", so the error key is
            // still set.
            data.putString(ServiceHandler.SERVICE_ERROR, String.valueOf(e.getMessage()));
        }
        reply(intent, data);
    }

    /** Runs the call and puts the result into [data]. */
    protected abstract void handleCall(Intent intent, Bundle data)
            throws WebServiceResponseException, ApplicationException, IOException;

    /** Executes a pharmacy call: the body, or a WebServiceResponseException for a non-2xx answer. */
    protected static <T> T execute(Call<T> call) throws IOException, WebServiceResponseException {
        // Blocks the calling thread; inside onHandleIntent that is the worker thread.
        final Response<T> response = call.execute();
        if (!response.isSuccessful()) {
            // The error is built from the status code and HTTP message, e.g. 404 and Not Found.
            final WebServiceResponseException exception = new WebServiceResponseException(
                    new WebServiceResponseErrorImpl(response.code(), response.message()));
            if (response.code() == 401) {
                // Replaces the generic error so onHandleIntent can tell a 401 apart by its type.
                exception.setWebServiceResponseError(new PharmacyUnauthorizedErrorResponse());
            }
            throw exception;
        }
        // A 2xx answer with no body returns null.
        return response.body();
    }

    private void reply(Intent intent, Bundle data) {
        // Absent when the intent was built without a handler; the result is then dropped.
        final Messenger messenger = intent.getParcelableExtra(MESSENGER);
        if (messenger == null) {
            return;
        }
        // Message.obtain takes a pooled Message rather than allocating a new one.
        final Message message = Message.obtain();
        message.setData(data);
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            Log.v(getClass().getSimpleName(), "result could not be delivered: " + e.getMessage());
        }
    }
}
