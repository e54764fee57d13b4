/*
 * Fetches a patient's refill list and changes which prescriptions it shows, by running PharmacyApi
 * calls synchronously on the calling thread. Both public methods hand their Retrofit call to
 * execute. On a 2xx answer execute returns the parsed body. For any other status it throws a
 * WebServiceResponseException carrying the code and message. A network IOException is rethrown as
 * an ApplicationException.
 */
package com.taltelin.mobile.pharmacy.service.ws;

import com.taltelin.mobile.pharmacy.common.PharmacyUnauthorizedErrorResponse;
import com.taltelin.mobile.pharmacy.domain.BasicSuccessResponse;
import com.taltelin.mobile.pharmacy.domain.refills.RefillVisibilityRequest;
import com.taltelin.mobile.pharmacy.domain.refills.RefillsFromListGroup;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseErrorImpl;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The refill list of a patient, and hiding or showing prescriptions in it.
 */
public class RefillsFromListWebServiceAdapter {

    private final PharmacyApi api;

    @Inject
    public RefillsFromListWebServiceAdapter(PharmacyApi api) {
        this.api = api;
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
                    // Only for 401 is the code-and-message error built above replaced by
                    // PharmacyUnauthorizedErrorResponse; a 500, for example, keeps the
                    // WebServiceResponseErrorImpl.
                    exception.setWebServiceResponseError(new PharmacyUnauthorizedErrorResponse());
                }
                throw exception;
            }
            // A 2xx answer with no body gives null here, and the public methods pass it on as is.
            return response.body();
        } catch (IOException e) {
            // Only the IOException's message is kept; its type and stack trace are not passed on.
            throw new ApplicationException(e.getMessage());
        }
    }

    /** [patientType] is "retail" or "mail-order". */
    public List<RefillsFromListGroup> getRefillsFromList(String patientType, String patientNumber)
            throws ApplicationException, WebServiceResponseException {
        return execute(api.getRefillsFromList(patientType, patientNumber));
    }

    public BasicSuccessResponse updateRefillVisibility(RefillVisibilityRequest request)
            throws ApplicationException, WebServiceResponseException {
        return execute(api.updateRefillVisibility(request));
    }
}
