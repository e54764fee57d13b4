package com.taltelin.mobile.customerprofile.service.ws;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.customer.profile.contract.CustomerProfileContract;
import com.taltelin.mobile.customer.profile.model.CustomerProfile;
import com.taltelin.mobile.customerprofile.R;
import com.taltelin.mobile.customerprofile.service.CustomerProfileApi;
import com.taltelin.mobile.customerprofile.util.BannerPreferredStoreMissingException;
import com.taltelin.mobile.http.Response;
import com.taltelin.mobile.user.domain.MappedGUID;
import com.taltelin.mobile.user.pid.UserPidComponent;
import com.taltelin.mobile.user.service.response.MobileProfileErrorResponse;
import com.taltelin.mobile.util.StringUtil;
import com.taltelin.mobile.util.app.AccountLockedOutException;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.app.InvalidCredentialsException;
import com.taltelin.mobile.util.app.PasswordExpiredException;
import com.taltelin.mobile.util.app.ValidIdButNotConfirmedException;
import com.taltelin.mobile.util.ws.ExceptionHandlerUtil;

import java.io.IOException;

import javax.inject.Inject;

/**
 * The adapter is used to do the service call on the mobileapi endpoint for profile. It handles all
 * the service mobileapi return status and throws the appropriate typed exceptions.
 */
@Deprecated
public class CustomerProfileWebServiceAdapter {

    /**
     * This is the web service API that will be called when making a customer profile call.
     */
    private final CustomerProfileApi customerProfileApi;

    /**
     * Construct the adapter with the necessary REST service API to load the customer profile.
     *
     * @param customerProfileApi The web service API that will be called when making a customer
     * profile call.
     */
    @Inject
    public CustomerProfileWebServiceAdapter(CustomerProfileApi customerProfileApi) {
        this.customerProfileApi = customerProfileApi;
    }

    /**
     * Hits the customer profile web service to get a user's data
     *
     * @param context The {@link TaltelinContext} that contains state information, such as user tokens
     * and banner information
     * @return {@link CustomerProfile}
     * @throws ApplicationException A generic exception which has a message about the error
     * @throws InvalidCredentialsException
     * @throws ValidIdButNotConfirmedException The user created an account but has not confirmed
     * their email yet
     * @throws BannerPreferredStoreMissingException The user does not have a preferred store set up
     * @throws AccountLockedOutException Thrown if the user account is locked out due to incorrect
     * password too many times.
     * @throws PasswordExpiredException Thrown if the user's password has expired so that they can
     * can navigate to change password screen.
     */
    public CustomerProfile getCustomerProfile(TaltelinContext context)
            throws ApplicationException, InvalidCredentialsException,
            ValidIdButNotConfirmedException, BannerPreferredStoreMissingException,
            AccountLockedOutException, PasswordExpiredException {
        try {
            // The banner key selects which banner's profile is fetched; the context must have a
            // banner set.
            Response<CustomerProfileContract, MobileProfileErrorResponse> customerProfileResponse
                    = customerProfileApi.getCustomerProfile(context.getBanner().getBannerKey())
                    .execute();
            return handleCpsResponse(customerProfileResponse, context);
        } catch (IOException e) {
            // Transport failures become a generic ApplicationException carrying only the
            // IOException message; the original exception is not attached as the cause.
            throw new ApplicationException(e.getMessage());
        }
    }

    /**
     * @return {@link MappedGUID}
     * @throws ApplicationException A generic exception which has a message about the error
     */
    public MappedGUID getMappedGUIDForCustomer(TaltelinContext context) throws ApplicationException {

        try {
            final Response<MappedGUID, MobileProfileErrorResponse> response =
                    customerProfileApi.getMappedGUID(context.getBanner().getBannerKey()).execute();

            // On failure the message comes from the error body, or the generic technical
            // difficulty text when the body or its message is missing.
            if (!response.isSuccessful()) {
                throw new ApplicationException(getUserFacingError(response.error(), context));
            } else {
                return response.body();
            }

        } catch (IOException e) {
            throw new ApplicationException(e.getMessage());
        }
    }

    /**
     * Handles a {@link Response} from the customer profile web service.
     *
     * @param responseData {@link Response}
     * @param context {@link TaltelinContext}
     * @return {@link CustomerProfile}
     * @throws ApplicationException A generic exception which has a message about the error
     * @throws InvalidCredentialsException
     * @throws ValidIdButNotConfirmedException The user created an account but has not confirmed
     * their email yet
     * @throws BannerPreferredStoreMissingException The user does not have a preferred store set up
     * @throws AccountLockedOutException Thrown if the user account is locked out due to incorrect
     * password too many times.
     * @throws PasswordExpiredException Thrown if the user's password has expired so that they can
     * can navigate to change password screen.
     */
    private CustomerProfile handleCpsResponse(
            Response<CustomerProfileContract, MobileProfileErrorResponse> responseData,
            TaltelinContext context) throws ApplicationException, InvalidCredentialsException,
            ValidIdButNotConfirmedException, BannerPreferredStoreMissingException,
            AccountLockedOutException, PasswordExpiredException {
        CustomerProfile customerProfile = null;
        if (responseData.isSuccessful()) {
            CustomerProfileContract contract = responseData.body();
            // The PID is marked linked before the contract is mapped, so the flag is set even if
            // CustomerProfile.from throws.
            context.getComponent(UserPidComponent.class).setIsPidLinked();
            customerProfile = CustomerProfile.from(contract, context.getBanner().getBannerKey());
        } else {
            // Without an error body there is no message to show, so fall back to a generic one.
            MobileProfileErrorResponse errorResponse = responseData.error();
            if (errorResponse == null) {
                throw new ApplicationException(
                        context.getApplicationContext()
                                .getString(R.string.technical_difficulty_error));
            }

            // Order matters: the unconfirmed-account check runs first and wins over any status
            // code. The locked, expired and invalid-credentials checks only apply to 401, in that
            // order; a 401 matching none of them falls through to the generic
            // ApplicationException.
            if (ExceptionHandlerUtil.responseIsUnconfirmedAccount(responseData)) {
                throw new ValidIdButNotConfirmedException(
                        getUserFacingError(errorResponse, context));
            } else if (responseData.code() == 401 && errorResponse
                    .isAccountLockedError()) {
                throw new AccountLockedOutException(
                        getUserFacingError(errorResponse, context));
            } else if (responseData.code() == 401 && errorResponse
                    .isPasswordExpiredError()) {
                throw new PasswordExpiredException(getUserFacingError(errorResponse, context));
            } else if (responseData.code() == 401 && errorResponse
                    .isInvalidCredentialsError()) {
                throw new InvalidCredentialsException(
                        getUserFacingError(errorResponse, context));
            } else if (responseData.code() == 400) {
                // Only a 400 flagged as no-profile means the preferred store is missing; every
                // other 400 is generic.
                if (errorResponse.isNoProfileError()) {
                    throw new BannerPreferredStoreMissingException(
                            getUserFacingError(errorResponse, context));
                } else {
                    throw new ApplicationException(
                            getUserFacingError(errorResponse, context));
                }
            } else {
                throw new ApplicationException(
                        getUserFacingError(errorResponse, context));
            }
        }
        // Only reached on success, since every error branch throws; this is never the initial
        // null.
        return customerProfile;
    }

    /**
     * Always returns displayable text: the server message when present and non-blank, otherwise
     * the generic technical difficulty string.
     */
    private String getUserFacingError(MobileProfileErrorResponse response, TaltelinContext context) {
        if (response == null || StringUtil.isNullOrBlank(response.getUserFacingMessage())) {
            return context.getApplicationContext()
                    .getString(R.string.technical_difficulty_error);
        } else {
            return response.getUserFacingMessage();
        }
    }
}
