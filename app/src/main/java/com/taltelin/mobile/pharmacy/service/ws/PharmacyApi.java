/*
 * Retrofit interface describing the mobile pharmacy web service: sign-in and security questions,
 * refills and their status, orders, prescriptions, stores, patient profiles, shipping methods and
 * auto-refill enrollment. Each method maps to one HTTP call and returns an unexecuted Call, which
 * the caller runs once with execute() or enqueue(). Every endpoint sends the fixed
 * X-ApplicationAuthorizationToken header, and only sign-in also takes a caller-supplied
 * Authorization header. Request bodies are objects handled by the Retrofit converter, except in
 * the address update, which passes a raw OkHttp RequestBody.
 */
package com.taltelin.mobile.pharmacy.service.ws;

import com.taltelin.mobile.pharmacy.addprescription.contract.AddPrescriptionRequest;
import com.taltelin.mobile.pharmacy.domain.BasicSuccessResponse;
import com.taltelin.mobile.pharmacy.domain.addprescription.AddRxResponse;
import com.taltelin.mobile.pharmacy.domain.authentication.AnswerValidationRequest;
import com.taltelin.mobile.pharmacy.domain.authentication.AnswerValidationResponse;
import com.taltelin.mobile.pharmacy.domain.authentication.AuthenticationResponse;
import com.taltelin.mobile.pharmacy.domain.authentication.SecurityQuestion;
import com.taltelin.mobile.pharmacy.domain.easyfill.EasyFillQueryResponse;
import com.taltelin.mobile.pharmacy.domain.easyfill.EasyFillRequest;
import com.taltelin.mobile.pharmacy.domain.easyfill.EasyFillSubmitResponse;
import com.taltelin.mobile.pharmacy.domain.notification.NotificationsResponse;
import com.taltelin.mobile.pharmacy.domain.patient.NotificationSettings;
import com.taltelin.mobile.pharmacy.domain.patient.PatientProfile;
import com.taltelin.mobile.pharmacy.domain.patient.PatientProfileActiveResponse;
import com.taltelin.mobile.pharmacy.domain.patient.UpdatePatientProfileResponse;
import com.taltelin.mobile.pharmacy.domain.patient.UpdatedPatientProfileRequest;
import com.taltelin.mobile.pharmacy.domain.prescriptiondetail.PrescriptionDetailResponse;
import com.taltelin.mobile.pharmacy.domain.prescriptionhistory.NewPrescriptionHistoryResponse;
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill;
import com.taltelin.mobile.pharmacy.domain.refills.RefillOrderSummaryRequest;
import com.taltelin.mobile.pharmacy.domain.refills.RefillVisibilityRequest;
import com.taltelin.mobile.pharmacy.domain.refills.RefillsFromListGroup;
import com.taltelin.mobile.pharmacy.domain.refills.RefillsFromListMailOrderSubmitRequest;
import com.taltelin.mobile.pharmacy.domain.refills.RefillsOrderSummaryResponse;
import com.taltelin.mobile.pharmacy.domain.refills.RefillsSubmitOrderPrescriptionRequest;
import com.taltelin.mobile.pharmacy.domain.refills.RefillsSubmitOrderStatusSummaryResponse;
import com.taltelin.mobile.pharmacy.domain.refills.ShippingMethod;
import com.taltelin.mobile.pharmacy.domain.refillsauto.AutoRefillEnrollRequest;
import com.taltelin.mobile.pharmacy.domain.refillsauto.AutoRefillsEnrollResponse;
import com.taltelin.mobile.pharmacy.domain.refillsauto.AutoRefillsInfoResponse;
import com.taltelin.mobile.pharmacy.domain.refillsauto.AutoRefillsProgramEnrollmentRequest;
import com.taltelin.mobile.pharmacy.domain.refillsauto.AutoRefillsProgramEnrollmentResponse;
import com.taltelin.mobile.pharmacy.domain.storepharmacy.RecentStores;
import com.taltelin.mobile.pharmacy.domain.storepharmacy.StorePromiseTime;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PharmacyApi {
    String AUTHORIZATION_KEY = "Authorization";

    /**
     * Paths start with a slash, so Retrofit resolves each one against the host root and discards
     * any path segment in the base URL. These constants are compile-time strings, which is why the
     * annotations below can use them and join them with +.
     */
    String MOBILEPHARMACY_SECURITY_SIGNIN = "/mobilepharmacy/security/signin";
    String MOBILEPHARMACY_SECURITY_QUESTIONS ="/mobilepharmacy/security/questions";
    String MOBILEPHARMACY_SECURITY_QUESTIONS_VALIDATE ="/mobilepharmacy/security/validate";
    String MOBILEPHARMACY_PATIENT_PROFILES = "/mobilepharmacy/patient-profiles";
    /**
     * Shared by two methods below that map the reply into different response types.
     */
    String MOBILEPHARMACY_EASYFILL_SUBMIT = "/mobilepharmacy/orders/submit-easyfill";

    /**
     * Sign-in is a GET whose credentials travel only in the Authorization header the caller
     * builds.
     */
    @GET(PharmacyApi.MOBILEPHARMACY_SECURITY_SIGNIN)
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<AuthenticationResponse> getSecSigninToken(@Header(AUTHORIZATION_KEY) String authString);

    @GET(PharmacyApi.MOBILEPHARMACY_SECURITY_QUESTIONS)
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<List<SecurityQuestion>> getSecQuestions();

    /**
     * POSTs the answer as a converted body; the questions being answered come from the GET above.
     */
    @POST(PharmacyApi.MOBILEPHARMACY_SECURITY_QUESTIONS_VALIDATE)
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<AnswerValidationResponse> validateSecQuestionAnswer(@Body AnswerValidationRequest answerValidationRequest);

    @POST("/mobilepharmacy/refills/visibility-update")
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<BasicSuccessResponse> updateRefillVisibility(@Body RefillVisibilityRequest request);

    @GET("/mobilepharmacy/notifications")
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<NotificationsResponse> getPatientNotifications();

    /**
     * No patient number here: this trailing-slash path is distinct from the overload below, which
     * fills {patientNumber}.
     */
    @GET("/mobilepharmacy/refills/rxtracker/")
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<List<RefillsFromListGroup>> getRefillsStatus();

    @GET("/mobilepharmacy/refills/rxtracker/{patientNumber}")
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<List<RefillsFromListGroup>> getRefillsStatus(@Path("patientNumber") String patientNumber);

    /**
     * patientType becomes the segment directly after /refills/, so an unexpected value produces a
     * different URL rather than a different query.
     */
    @GET("/mobilepharmacy/refills/{patientType}/{patientNumber}")
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<List<RefillsFromListGroup>> getRefillsFromList(@Path("patientType") String patientType,
                                                        @Path("patientNumber") String patientNumber);

    /**
     * Both order-summary overloads of RefillsWebServiceAdapter use this one endpoint; only the
     * request contents differ.
     */
    @POST("/mobilepharmacy/refills/retail/order-summary")
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<RefillsOrderSummaryResponse> getRefillsOrderSummary(@Body RefillOrderSummaryRequest request);

    /**
     * Returns an unexecuted Call despite the Async name; RefillsWebServiceAdapter runs it with
     * execute().
     */
    @POST("/mobilepharmacy/orders/submit-retail-order")
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<RefillsSubmitOrderStatusSummaryResponse> submitRefillsOrderAsync(@Body RefillsSubmitOrderPrescriptionRequest request);

    @POST("/mobilepharmacy/refills/mail-order/orders")
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<RefillsSubmitOrderStatusSummaryResponse> submitMailOrderRefill(@Body RefillsFromListMailOrderSubmitRequest request);

    @GET("/mobilepharmacy/recentstores/{patientNumber}")
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<RecentStores> getRecentStores(@Path("patientNumber") String patientNumber);

    @GET("/mobilepharmacy/transaction-history/{patientNumber}")
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<NewPrescriptionHistoryResponse> getTransactionHistory(@Path("patientNumber") String patientNumber);

    @GET("/mobilepharmacy/patient-profiles")
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<List<PatientProfile>> getPatientProfiles();

    /**
     * Two path segments, each required and encoded separately.
     */
    @GET("/mobilepharmacy/prescription/detail/{patientNumber}/{prescriptionNumber}")
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<PrescriptionDetailResponse> getPrescriptionDetails(@Path("patientNumber") String patientNumber,
                                                            @Path("prescriptionNumber") String prescriptionNumber);

    @POST("/mobilepharmacy/prescription/add")
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<AddRxResponse> submitAnonymousAddPrescription(@Body AddPrescriptionRequest request);

    /**
     * Same POST path, header and body type as submitEasyFillAsync below; the two differ only in
     * the type the response JSON is mapped into.
     */
    @POST(PharmacyApi.MOBILEPHARMACY_EASYFILL_SUBMIT)
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<EasyFillQueryResponse> queryEasyFillAsync(@Body EasyFillRequest request);

    @POST(PharmacyApi.MOBILEPHARMACY_EASYFILL_SUBMIT)
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    Call<EasyFillSubmitResponse> submitEasyFillAsync(@Body EasyFillRequest request);

    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    @GET("/mobilepharmacy/promisetimes/{facilityId}")
    Call<StorePromiseTime> getMobilePharmacyPromiseTime(@Path("facilityId") String facilityId);

    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    @GET("/mobilepharmacy/shipping-methods")
    Call<List<ShippingMethod>> getShippingMethods();

    /**
     * Resolves to /mobilepharmacy/patient-profiles/active, the constant being joined with the
     * literal at compile time.
     */
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    @GET(MOBILEPHARMACY_PATIENT_PROFILES + "/active")
    Call<PatientProfileActiveResponse> getPatientProfileActive();

    /**
     * Call<Void> discards the response body, so success is read from the status code alone.
     */
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    @POST(MOBILEPHARMACY_PATIENT_PROFILES + "/notifications")
    Call<Void> savePatientNotificationSettings(@Body NotificationSettings notificationSettings);

    /**
     * The RequestBody is sent untouched, bypassing the converter, so the caller sets both its
     * content and its content type.
     */
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    @POST(MOBILEPHARMACY_PATIENT_PROFILES + "/{patientNumber}/address")
    Call<Void> updatePatientProfileAddress(@Path("patientNumber") String patientNumber, @Body RequestBody addressRequost);

    /**
     * POSTs to the bare profiles path, the same path getPatientProfiles reads with a GET.
     */
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    @POST(MOBILEPHARMACY_PATIENT_PROFILES)
    Call<UpdatePatientProfileResponse> savePatientProfile(@Body UpdatedPatientProfileRequest addressRequest);

    /**
     * The patient number goes in the JSON body as patientNumber rather than in the path.
     */
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    @POST("/mobilepharmacy/autorefills/")
    Call<List<PrescriptionRefill>> getAutoRefillsForPatient(@Body PatientNumberBody patientNumberBody);

    /**
     * Takes the same PatientNumberBody type as the call above, so one body object can serve both
     * requests.
     */
    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    @POST("/mobilepharmacy/autorefills/info")
    Call<AutoRefillsInfoResponse> getAutoRefillsInfoForPatient(@Body PatientNumberBody patientNumberBody);

    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    @POST("/mobilepharmacy/autorefills/prescription/")
    Call<AutoRefillsEnrollResponse> postAutoRefillEnrollmentForPrescription(@Body AutoRefillEnrollRequest autoRefillEnrollRequest);

    @Headers("X-ApplicationAuthorizationToken: MobilePharmacy")
    @POST("/mobilepharmacy/autorefills/enroll")
    Call<AutoRefillsProgramEnrollmentResponse> postAutoRefillEnrollments(@Body AutoRefillsProgramEnrollmentRequest autoRefillEnrollRequest);
}
