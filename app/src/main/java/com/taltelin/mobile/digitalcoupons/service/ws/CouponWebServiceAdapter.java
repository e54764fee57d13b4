package com.taltelin.mobile.digitalcoupons.service.ws;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taltelin.mobile.FeatureSet.FeatureToggle;
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.digitalcoupons.R;
import com.taltelin.mobile.digitalcoupons.domain.Coupon;
import com.taltelin.mobile.digitalcoupons.domain.CouponInclusion;
import com.taltelin.mobile.digitalcoupons.domain.CouponProgram;
import com.taltelin.mobile.digitalcoupons.domain.FilterGroup;
import com.taltelin.mobile.digitalcoupons.domain.FilterSubGroup;
import com.taltelin.mobile.digitalcoupons.service.exceptions.AlreadyAddedException;
import com.taltelin.mobile.http.Response;
import com.taltelin.mobile.http.error.NetworkFailureException;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.app.ErrorResponse;
import com.taltelin.mobile.util.app.ValidIdButNotConfirmedException;
import com.taltelin.mobile.util.log.Log;
import com.taltelin.mobile.util.ws.ExceptionHandlerUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Calls the coupons web service and returns information used to find a shopper's list of
 * coupons.
 */
public class CouponWebServiceAdapter {

    /**
     * Log Tag.
     */
    private static final String LOG_TAG = "CouponWebServiceAdapter";
    
    /**
     * Coupon error preference.
     */
    public static final String COUPON_ERROR = "COUPON_ERROR";

    /**
     * Compared by exact string equality with the 409 detail. Any change in the server's wording
     * sends the call to the generic ApplicationException branch instead of AlreadyAddedException.
     */
    private static final String ALREADY_ADDED_ERROR = "This coupon has already been added to your account.";
    
    private final CouponService api;
    private final TaltelinPreferencesManager preferencesManager;

    @Inject
    public CouponWebServiceAdapter(CouponService api, TaltelinPreferencesManager preferencesManager) {
        this.api = api;
        this.preferencesManager = preferencesManager;
    }

    /**
     * Adds each coupon's modalities to its filter groups.
     * 
     * @param coupons
     *           A full list of coupons
     *
     * @return
     *         The coupons
     */
    private List<Coupon> addCouponModalityFilterData(List<Coupon> coupons) {
        // Mutates each coupon's filter groups in place and returns the same list. A null modality
        // list counts as none. Each call appends again, so run it once per fetched coupon.
        for (Coupon coupon : coupons) {
            List<ModalityType> couponModalities = Collections.emptyList();
            if (coupon.getModalities() != null) {
                couponModalities = coupon.getModalities();
            }
            for (ModalityType modality : couponModalities) {
                coupon.getFilterGroups().add(modality.getALayerSerializedName());
            }
        }
        return coupons;
    }

    /**
     * Creates a list of all modality map data to show in the filter screen.
     * 
     * @return
     *         The coupon program
     */
    private CouponProgram addModalityFilterData(CouponProgram couponProgram, @NonNull
        final TaltelinContext context) {
        Context appContext = context.getApplicationContext();
        // A null program is returned unchanged, and no filter group is added.
        if (couponProgram != null) {
            // The add order of the subgroups is the order they appear in the "ways to buy" group.
            List<FilterSubGroup> modalitySubGroups = new ArrayList<>(4);
            // Only these modalities are shown in the coupon filter list.
            modalitySubGroups.add(
                    new FilterSubGroup(ModalityType.IN_STORE.name(), ModalityType.IN_STORE.getDisplayName(), null, false));
            modalitySubGroups.add(
                    new FilterSubGroup(ModalityType.PICKUP.name(), ModalityType.PICKUP.getDisplayName(), null, true));
            modalitySubGroups.add(
                    new FilterSubGroup(ModalityType.DELIVERY.name(), ModalityType.DELIVERY.getDisplayName(), null, true));
            modalitySubGroups.add(
                    new FilterSubGroup(ModalityType.SHIP.name(), ModalityType.SHIP.getDisplayName(), null, false));
            // add the modalities group as the first group
            couponProgram.getFilterGroups().add(0, new FilterGroup("modality", appContext.getString(R.string.coupons_ways_to_buy), modalitySubGroups, false));

            // Iterate through all coupons, and setup modality links.
            addCouponModalityFilterData(couponProgram.coupons);
        }

        return couponProgram;
    }

    /**
     * Get a list of coupons for the shopper from the coupons api for the
     * current store location
     *
     * @param context
     *            The context with the shopper &amp; product details.
     * @return the coupon program from the coupons API
     * @throws ApplicationException
     *            This exception is thrown for any problem that occurs &amp;
     *            should be caught &amp; displayed to the shopper
     */
    public CouponProgram getCoupons(@NonNull final TaltelinContext context) throws ApplicationException {
        try {
            ConfigurationComponent configuration = context.getComponent(ConfigurationComponent.class);
            boolean displayCashBack = configuration.isBootstrapFeatureEnabled(BootstrapFeature.COUPONS_CASH_BACK);
            boolean redeemedCoupons = configuration.isFeatureToggleEnabled(FeatureToggle.FEATURE_TOGGLE_REDEEMED_COUPONS);

            // MODALITIES is always requested because addModalityFilterData reads each coupon's
            // modalities to build its filter links. CASH_BACK and REDEEMED_COUPONS depend on
            // configuration.
            List<CouponInclusion> inclusions = new ArrayList<>(2);
            if (displayCashBack) {
                inclusions.add(CouponInclusion.CASH_BACK);
            }
            if (redeemedCoupons) {
                inclusions.add(CouponInclusion.REDEEMED_COUPONS);
            }
            inclusions.add(CouponInclusion.MODALITIES);

            com.taltelin.mobile.http.Response<CouponProgram, ErrorResponse> response =
                    api.getAllCoupons(context.getBanner().getBannerKey(), inclusions).execute();

            // The COUPON_ERROR preference tracks the last all-coupons fetch. It is set on any
            // failure, including IOException, and cleared only on success.
            if (!response.isSuccessful()) {
                String error = errorResponseMessage(context);
                setAllCouponsError(true);
                throw new ApplicationException(error, error);
            }
            setAllCouponsError(false);
            CouponProgram couponProgram = response.body();
            couponProgram = addModalityFilterData(couponProgram, context);
            return couponProgram;
        }
        catch (IOException error) {
            setAllCouponsError(true);
            // The first argument carries the raw IOException text. The second carries the
            // localized message meant for the shopper.
            throw new ApplicationException(error.getMessage(), errorResponseMessage(context));
        }
    }

    /**
     * updates our coupon flag.
     * @param error boolean value of if coupons has error.
     */
    private void setAllCouponsError(Boolean error){
        // Persisted through the preferences manager, so the flag outlives this adapter instance.
        preferencesManager.setBoolean(COUPON_ERROR, error);
    }

    /**
     * Get information from the coupons API about a particular coupon at the shopper's current store
     *
     * @param context
     *            The context with the shopper &amp; product details.
     * @param couponId
     *            Coupon ID
     * @return the coupon
     * @throws ApplicationException
     *            This exception is thrown for any problem that occurs &amp;
     *            should be caught &amp; displayed to the shopper
     */
    public Coupon getCouponDetail(@NonNull final TaltelinContext context, @NonNull final String couponId) throws ApplicationException, ValidIdButNotConfirmedException {
        try {
            ConfigurationComponent configuration = context.getComponent(ConfigurationComponent.class);
            boolean displayCashBack = configuration.isBootstrapFeatureEnabled(BootstrapFeature.COUPONS_CASH_BACK);
            boolean redeemedCoupons = configuration.isFeatureToggleEnabled(FeatureToggle.FEATURE_TOGGLE_REDEEMED_COUPONS);

            List<CouponInclusion>
                    inclusions =
                    new ArrayList<>(2);
            if (displayCashBack) {
                inclusions.add(CouponInclusion.CASH_BACK);
            }
            if (redeemedCoupons){
                inclusions.add(CouponInclusion.REDEEMED_COUPONS);
            }
            inclusions.add(CouponInclusion.MODALITIES);

            com.taltelin.mobile.http.Response<Coupon, ErrorResponse> response =
                    api.getCouponDetails(context.getBanner().getBannerKey(), couponId,
                            inclusions).execute();

            if (response.isSuccessful()) {
                // The list holds a single element. It is never resized, because only the coupon
                // inside it is changed.
                return addCouponModalityFilterData(Collections.singletonList(response.body())).get(0);
            } else if (ExceptionHandlerUtil.responseIsUnconfirmedAccount(response)) {
                Log.v(LOG_TAG, "getCouponDetail received 401: throwing ValidIdButNotConfirmedException");
                throw new ValidIdButNotConfirmedException();
            } else {
                // Unlike the list fetches, the detail call leaves the COUPON_ERROR flag untouched.
                String error = errorResponseMessage(context);
                throw new ApplicationException(error, error);
            }
        } catch (IOException errorExc) {
            throw new ApplicationException(errorExc.getMessage(), errorResponseMessage(context));
        }
    }

    /**
     * Get a list of coupons from the coupons API for the current store
     *
     * @param context
     *            The context with the shopper &amp; product details.
     * @param dunnhumbyHouseholdId
     *            Dunnhumby household ID
     * @param userId
     *            User's ID.
     *
     * @return
     *            the coupon program
     * @throws ApplicationException
     *             This exception is thrown for any problem that occurs &amp;
     *             should be caught &amp; displayed to the shopper
     */
    public CouponProgram getCouponsForPlusCard(@NonNull final TaltelinContext context,
        @NonNull final String dunnhumbyHouseholdId,
        @NonNull final String userId) throws ApplicationException, ValidIdButNotConfirmedException {
        try {
            ConfigurationComponent configuration = context.getComponent(ConfigurationComponent.class);
            // The monetization inclusion is only requested for an authenticated user, even when
            // the bootstrap feature is enabled.
            boolean showCouponToggle = false;
            TaltelinUserManagerComponent kumComponent = context.getComponent(TaltelinUserManagerComponent.class);
            if(kumComponent.isAuthenticated()){
                showCouponToggle = configuration.isBootstrapFeatureEnabled(BootstrapFeature.COUPON_MONETIZATION);
            }
            boolean displayCashBack = configuration.isBootstrapFeatureEnabled(BootstrapFeature.COUPONS_CASH_BACK);
            boolean redeemedCoupons = configuration.isFeatureToggleEnabled(FeatureToggle.FEATURE_TOGGLE_REDEEMED_COUPONS);

            // Arrays.asList is fixed-size, so it is copied into an ArrayList to allow the
            // conditional adds below. MODALITIES and UPCS are always sent.
            List<CouponInclusion>
                    inclusions =
                    new ArrayList<>(Arrays.asList(CouponInclusion.MODALITIES, CouponInclusion.UPCS));

            if (showCouponToggle) {
                inclusions.add(CouponInclusion.MONETIZATION);
            }
            if (displayCashBack) {
                inclusions.add(CouponInclusion.CASH_BACK);
            }
            if (redeemedCoupons){
                inclusions.add(CouponInclusion.REDEEMED_COUPONS);
            }

            // The household id and user id are passed straight to the API, together with the
            // banner key.
            com.taltelin.mobile.http.Response<CouponProgram, ErrorResponse> response =
                    api.getMyCoupons(context.getBanner().getBannerKey(), userId,
                            dunnhumbyHouseholdId, inclusions).execute();

            if (response.isSuccessful()) {
                setAllCouponsError(false);
                CouponProgram couponProgram = response.body();
                couponProgram = addModalityFilterData(couponProgram, context);
                return couponProgram;
            } else if (ExceptionHandlerUtil.responseIsUnconfirmedAccount(response)) {
                Log.v(LOG_TAG, "getCouponDetail received 401: throwing ValidIdButNotConfirmedException");
                throw new ValidIdButNotConfirmedException();
            } else {
                setAllCouponsError(true);
                String error = errorResponseMessage(context);
                throw new ApplicationException(error, error);
            }
        } catch (IOException errorExc) {
            setAllCouponsError(true);
            throw new ApplicationException(errorExc.getMessage(), errorResponseMessage(context));
        }
    }


    /**
     * Calls webservice to add a digital coupon to the shopper's Coupons List.
     *
     * @param context
     *            The context with the shopper &amp; product details.
     * @param couponId
     *            Coupon ID
     *
     * @throws ApplicationException
     *             This exception is thrown for any problem that occurs &amp;
     *             should be caught &amp; displayed to the shopper
     */
    public void addCouponsToCard(@NonNull final TaltelinContext context,  @NonNull final String couponId)
        throws ApplicationException, ValidIdButNotConfirmedException {
        try {
            Response<Void, ErrorResponse> response = api.addCoupon(context.getBanner().getBannerKey(), couponId).execute();

            // The 409 case is checked before the unconfirmed-account and success checks, so a
            // conflict never reaches them.
            if (response.code() == 409) {
                // could be our already added error case
                ErrorResponse error = response.error();
                // The detail must be non-null and non-empty before it is used to pick the
                // exception type.
                if (error != null && error.getDetail() != null && !error.getDetail().isEmpty()) {
                    if (ALREADY_ADDED_ERROR.equals(error.getDetail())) {
                        // Thrown with the server's detail message, so callers can tell a duplicate
                        // add from other conflicts.
                        throw new AlreadyAddedException(error.getDetailMessage());
                    } else {
                        throw new ApplicationException(error.getDetailMessage());
                    }
                } else {
                    String message = errorResponseMessage(context);
                    throw new ApplicationException(message, message);
                }
            } else {
                // Reached for every non-409 code. A successful response falls through both checks
                // and returns normally.
                if (ExceptionHandlerUtil.responseIsUnconfirmedAccount(response)) {
                    Log.v(LOG_TAG, "getCouponDetail received 401: throwing ValidIdButNotConfirmedException");
                    throw new ValidIdButNotConfirmedException();
                }

                if (!response.isSuccessful()) {
                    String error = errorResponseMessage(context);
                    throw new ApplicationException(error, error);
                }
            }
        } catch (IOException errorExc) {
            // Transport failures here surface as NetworkFailureException carrying the generic
            // message, with the IOException kept as the cause.
            throw new NetworkFailureException(errorResponseMessage(context), errorExc);
        }
    }

    /**
     * deletes a coupon from user's All of the Coupons
     */
    public void removeCouponsFromCard(@NonNull final TaltelinContext context,  @NonNull final String couponId)
        throws ApplicationException, ValidIdButNotConfirmedException {
        try {
            Response<Void, ErrorResponse> response = api.deleteCoupon(context.getBanner().getBannerKey(), couponId).execute();

            // Unlike addCouponsToCard, a conflict here always maps to ApplicationException. No
            // detail string is matched.
            if (response.code() == 409) {
                ErrorResponse error = response.error();
                if (error != null && error.getDetail() != null && !error.getDetail().isEmpty()) {
                    throw new ApplicationException(error.getDetailMessage());
                } else {
                    String message = errorResponseMessage(context);
                    throw new ApplicationException(message, message);
                }
            } else {
                if (ExceptionHandlerUtil.responseIsUnconfirmedAccount(response)) {
                    throw new ValidIdButNotConfirmedException();
                }
                if (!response.isSuccessful()) {
                    String error = errorResponseMessage(context);
                    throw new ApplicationException(error, error);
                }
            }
        } catch (IOException errorExc) {
            // Uses the same string resource as errorResponseMessage, read directly from the
            // application context.
            throw new NetworkFailureException(context.getApplicationContext().getString(R.string.http_response_error), errorExc);
        }
    }

    /**
     * Generates a coupon error message based on the context's application context.
     *
     * @param context
     *            The context with the shopper &amp; product details.
     * @return ApplicationException message
     */
    private String errorResponseMessage(TaltelinContext context) {
        // Every failure path in this class shows this single localized message to the shopper,
        // whatever the HTTP status.
        return context.getApplicationContext().getString(R.string.http_response_error);
    }

}
