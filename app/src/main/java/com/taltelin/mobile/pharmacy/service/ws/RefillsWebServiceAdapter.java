/*
 * Blocking wrapper over the PharmacyApi refill endpoints for retail order summaries and order
 * submission. Each public method builds or receives a request, runs the Retrofit call with
 * execute(), and returns the body on a 2xx status; any other status is thrown as the
 * WebServiceResponseException built by handleWebServiceException, and I/O failures become
 * ApplicationException. Because execute() blocks, these methods have to run off Android's main
 * thread.
 */
package com.taltelin.mobile.pharmacy.service.ws;

import com.taltelin.mobile.pharmacy.common.PharmacyUnauthorizedErrorResponse;
import com.taltelin.mobile.pharmacy.domain.refills.RefillCartItem;
import com.taltelin.mobile.pharmacy.domain.refills.RefillOrderSummaryRequest;
import com.taltelin.mobile.pharmacy.domain.refills.RefillsOrderSummaryResponse;
import com.taltelin.mobile.pharmacy.domain.refills.RefillsSubmitOrderPrescriptionRequest;
import com.taltelin.mobile.pharmacy.domain.refills.RefillsSubmitOrderStatusSummaryResponse;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseErrorImpl;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class RefillsWebServiceAdapter {

    /**
     * Set once by the injected constructor and used by every call; each method asks it for a fresh
     * Call, since a Retrofit Call can be executed only once.
     */
    private PharmacyApi api;

    @Inject
    public RefillsWebServiceAdapter(PharmacyApi api) {
        this.api = api;
    }

    /**
     * Wraps a failed response's status code and message, e.g. 500 with its message, in a new
     * exception, and for 401 swaps in a PharmacyUnauthorizedErrorResponse so callers can tell an
     * unauthorized reply from other errors. It returns rather than throws, letting each caller
     * write throw at the failure point.
     */
    private static WebServiceResponseException handleWebServiceException(Response response) {
        WebServiceResponseErrorImpl webServiceResponseError =
                new WebServiceResponseErrorImpl(response.code(), response.message());
        WebServiceResponseException webServiceResponseException = new WebServiceResponseException(webServiceResponseError);
        if(response.code() == 401) {
            webServiceResponseException.setWebServiceResponseError(new PharmacyUnauthorizedErrorResponse());
        }
        return webServiceResponseException;
    }

    /**
     * Requests a retail order summary for the patient's cart without a facility.
     * @param patientNumber Patient number
     * @param refillsOrderPrescriptions List of refills in cart to order
     * @return Order summary response
     */
    public RefillsOrderSummaryResponse getRefillsOrderSummary(String patientNumber,
                                                              List<RefillCartItem> refillsOrderPrescriptions)
            throws ApplicationException, WebServiceResponseException {
        // Same flow as the facility overload below; only the request is built without a facility
        // number.
        RefillOrderSummaryRequest refillOrderSummaryRequest =
                new RefillOrderSummaryRequest(patientNumber, refillsOrderPrescriptions);
        try {
            Call<RefillsOrderSummaryResponse> call = api.getRefillsOrderSummary(refillOrderSummaryRequest);
            Response<RefillsOrderSummaryResponse> response = call.execute();

            if (!response.isSuccessful()) {
                // A non-2xx status, e.g. 401, ends here with the mapped exception instead of
                // returning a body.
                throw handleWebServiceException(response);
            }
            // May be null for a successful reply with no content, such as 204.
            return response.body();
        } catch (IOException e) {
            // Only the message of the I/O failure is passed on, not the exception itself.
            throw new ApplicationException(e.getMessage());
        }
    }

    /**
     * Requests a retail order summary for the patient's cart at the given facility.
     * @param patientNumber Patient number
     * @param facilityNumber Selected facility
     * @param refillsOrderPrescriptions List of refills in cart to order
     * @return Order summary response
     */
    public RefillsOrderSummaryResponse getRefillsOrderSummary(String patientNumber, String facilityNumber,
                                                                     List<RefillCartItem> refillsOrderPrescriptions)
            throws ApplicationException, WebServiceResponseException {
        RefillOrderSummaryRequest refillOrderSummaryRequest =
                new RefillOrderSummaryRequest(patientNumber, facilityNumber, refillsOrderPrescriptions);

        try {
            Call<RefillsOrderSummaryResponse> call = api.getRefillsOrderSummary(refillOrderSummaryRequest);
            Response<RefillsOrderSummaryResponse> response = call.execute();

            if (!response.isSuccessful()) {
                throw handleWebServiceException(response);
            }
            return response.body();
        } catch (IOException e) {
            throw new ApplicationException(e.getMessage());
        }
    }

    /**
     * Submits a retail refill order; the call runs synchronously.
     * @param request Request object
     * @return Order status summary response
     */
    public RefillsSubmitOrderStatusSummaryResponse submitRefillsOrder(RefillsSubmitOrderPrescriptionRequest request)
            throws ApplicationException, WebServiceResponseException {
        try {
            Call<RefillsSubmitOrderStatusSummaryResponse> call = api.submitRefillsOrderAsync(request);
            // Despite the Async name of the API method, the call is executed synchronously on the
            // calling thread.
            Response<RefillsSubmitOrderStatusSummaryResponse> response = call.execute();
            if (!response.isSuccessful()) {
                throw handleWebServiceException(response);
            }
            return response.body();
        } catch (IOException e) {
            throw new ApplicationException(e.getMessage());
        }
    }
}
