/*
 * Fetches the shipping methods through PharmacyApi, synchronously on the calling thread.
 * getShippingMethods hands its Retrofit call to execute, which returns the parsed body for a 2xx
 * answer. It throws WebServiceResponseException for any other status and rethrows an IOException
 * as ApplicationException.
 */
package com.taltelin.mobile.pharmacy.service.ws;

import com.taltelin.mobile.pharmacy.common.PharmacyUnauthorizedErrorResponse;
import com.taltelin.mobile.pharmacy.domain.refills.ShippingMethod;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseErrorImpl;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The shipping methods offered for mail-order refills.
 */
public class ShippingMethodsWebServiceAdapter {

    private final PharmacyApi pharmacyApi;

    @Inject
    public ShippingMethodsWebServiceAdapter(PharmacyApi pharmacyApi) {
        this.pharmacyApi = pharmacyApi;
    }

    /** A non-2xx answer becomes a WebServiceResponseException (401: the pharmacy session ended). */
    private static <T> T execute(Call<T> call) throws ApplicationException, WebServiceResponseException {
        try {
            // Retrofit's execute blocks the calling thread until the answer arrives or the
            // connection fails.
            final Response<T> response = call.execute();
            if (!response.isSuccessful()) {
                final WebServiceResponseException exception = new WebServiceResponseException(
                        new WebServiceResponseErrorImpl(response.code(), response.message()));
                if (response.code() == 401) {
                    exception.setWebServiceResponseError(new PharmacyUnauthorizedErrorResponse());
                }
                throw exception;
            }
            // The body is returned unchecked, so a 2xx answer without one gives the caller null.
            return response.body();
        } catch (IOException e) {
            // Only the message of the IOException is kept, not its type or stack trace.
            throw new ApplicationException(e.getMessage());
        }
    }

    public List<ShippingMethod> getShippingMethods() throws ApplicationException, WebServiceResponseException {
        return execute(pharmacyApi.getShippingMethods());
    }
}
