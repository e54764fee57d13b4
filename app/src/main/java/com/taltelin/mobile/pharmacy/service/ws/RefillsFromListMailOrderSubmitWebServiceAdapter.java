/*
 * Wraps the one PharmacyApi call for the mail-order refill submit. The constructor receives the
 * API by injection, and submitMailOrder builds the Retrofit call. The private execute then runs
 * that call synchronously on the calling thread, turning error replies and I/O failures into the
 * app's exceptions.
 */
package com.taltelin.mobile.pharmacy.service.ws;

import com.taltelin.mobile.pharmacy.common.PharmacyUnauthorizedErrorResponse;
import com.taltelin.mobile.pharmacy.domain.refills.RefillsFromListMailOrderSubmitRequest;
import com.taltelin.mobile.pharmacy.domain.refills.RefillsSubmitOrderStatusSummaryResponse;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseErrorImpl;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Orders refills by mail.
 */
public class RefillsFromListMailOrderSubmitWebServiceAdapter {

    private final PharmacyApi api;

    @Inject
    public RefillsFromListMailOrderSubmitWebServiceAdapter(PharmacyApi api) {
        this.api = api;
    }

    /** A non-2xx answer becomes a WebServiceResponseException (401: the pharmacy session ended). */
    private static <T> T execute(Call<T> call) throws ApplicationException, WebServiceResponseException {
        try {
            final Response<T> response = call.execute();
            if (!response.isSuccessful()) {
                final WebServiceResponseException exception = new WebServiceResponseException(
                        new WebServiceResponseErrorImpl(response.code(), response.message()));
                // For a 401 reply, the error on the exception is set to a
                // PharmacyUnauthorizedErrorResponse before it is thrown, so callers can tell this
                // case apart. A 500, for example, keeps the code-and-message error built above.
                if (response.code() == 401) {
                    exception.setWebServiceResponseError(new PharmacyUnauthorizedErrorResponse());
                }
                throw exception;
            }
            // On success the body is returned as is; a 2xx reply with no body yields null here.
            return response.body();
        } catch (IOException e) {
            // Only the message of the IOException is kept, and the failure reaches callers as an
            // ApplicationException.
            throw new ApplicationException(e.getMessage());
        }
    }

    public RefillsSubmitOrderStatusSummaryResponse submitMailOrder(RefillsFromListMailOrderSubmitRequest request)
            throws ApplicationException, WebServiceResponseException {
        return execute(api.submitMailOrderRefill(request));
    }
}
