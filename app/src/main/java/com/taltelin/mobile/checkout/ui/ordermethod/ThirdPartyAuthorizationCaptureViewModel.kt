/*
 * Drives the screen where a third-party account is linked by entering a verification code. The
 * view calls verifyCode or resendNewVerificationCode, and each first posts LOADING. The call then
 * either settles locally or hands off to the account-manager interactor with this object as
 * listener. The interactor's success, error and failure callbacks map onto one STATE stream, which
 * the view observes through stateLiveData. A verified token is stored on the shared
 * ClickListCheckout before TOKEN_FOUND is posted, so an observer reacting to that state can
 * already read it.
 */
package com.taltelin.mobile.checkout.ui.ordermethod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.domain.InstacartAccessTokenResponse
import com.taltelin.mobile.checkout.interactors.InstacartAccountManagerInteractor
import com.taltelin.mobile.checkout.ui.schedule.analytics.SchedulingAnalyticsManager
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.util.app.ErrorResponse
import javax.inject.Inject

/**
 * View Model class for third party instacart authentication screen
 */
class ThirdPartyAuthorizationCaptureViewModel @Inject constructor(
    private val clickListCheckout: ClickListCheckout,
    private val instacartAccountManagerInteractor: InstacartAccountManagerInteractor,
    private val configurationClient: ConfigurationClient,
    private val schedulingAnalyticsManager: SchedulingAnalyticsManager
) : ViewModel(), InstacartAccountManagerInteractor.InstacartAccountManagerCallBack {

    enum class STATE {
        LOADING,
        TOKEN_FOUND,
        RESEND_SUCCESS,
        SERVICE_ERROR,
        NETWORK_ERROR,
        INVALID_CODE,
        EMPTY_CODE
    }

    /**
     * Written only inside this class; the view sees the read-only stateLiveData exposed below.
     */
    private val mutableStateLiveData = MutableLiveData<ThirdPartyAuthorizationCaptureViewModel.STATE>()
    internal val stateLiveData: LiveData<ThirdPartyAuthorizationCaptureViewModel.STATE> = mutableStateLiveData

    fun firePageView() {
        schedulingAnalyticsManager.fireInstacartCodePageView()
    }

    fun fireSendEmailAnalytics() {
        schedulingAnalyticsManager.fireSendEmailEvent()
    }

    /**
     * Sends no code; the reply arrives in onInstacartAccountSuccessResponse with REQUEST_NEW_CODE,
     * which posts RESEND_SUCCESS, or in the error or failure callback.
     */
    fun resendNewVerificationCode() {
        mutableStateLiveData.postValue(ThirdPartyAuthorizationCaptureViewModel.STATE.LOADING)

        instacartAccountManagerInteractor.execute(
            action = InstacartAccountManagerInteractor.ACTION.REQUEST_NEW_CODE,
            listener = this,
            codeToVerify = null
        )
    }

    fun verifyCode(code: String?) {
        // LOADING and the result below both use postValue, which keeps only the latest pending
        // value, so a quick local result such as EMPTY_CODE can replace LOADING before any
        // observer sees it.
        mutableStateLiveData.postValue(ThirdPartyAuthorizationCaptureViewModel.STATE.LOADING)

        // Null, empty or whitespace-only input ends here without contacting the interactor.
        if (code.isNullOrBlank()) {
            mutableStateLiveData.postValue(ThirdPartyAuthorizationCaptureViewModel.STATE.EMPTY_CODE)
        } else if (code.length != ThirdPartyAuthorizationCaptureFragment.INSTACART_CODE_LENGTH) {
            // The untrimmed length is compared, so surrounding spaces count toward the expected
            // length.
            mutableStateLiveData.postValue(ThirdPartyAuthorizationCaptureViewModel.STATE.INVALID_CODE)
        } else {
            // While this toggle is on, the code is compared with the toggle's configured value
            // instead of being sent to the interactor, and a match stores a fixed token string.
            if (configurationClient.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_ACCEPT_INSTACART_CODE)) {
                if (code == configurationClient.getFeatureToggleValue(FeatureSet.FeatureToggle.FEATURE_TOGGLE_ACCEPT_INSTACART_CODE)) {
                    clickListCheckout.setThirdPartyAccessToken("TEST_TOKEN")
                    mutableStateLiveData.postValue(ThirdPartyAuthorizationCaptureViewModel.STATE.TOKEN_FOUND)
                } else {
                    mutableStateLiveData.postValue(ThirdPartyAuthorizationCaptureViewModel.STATE.INVALID_CODE)
                }
            } else {
                // The result comes back asynchronously through the callbacks below, tagged with
                // ACTION.VERIFY.
                instacartAccountManagerInteractor.execute(
                    action = InstacartAccountManagerInteractor.ACTION.VERIFY,
                    listener = this,
                    codeToVerify = code
                )
            }
        }
    }

    override fun onInstacartAccountSuccessResponse(
        instacartTokenResponse: InstacartAccessTokenResponse?,
        action: InstacartAccountManagerInteractor.ACTION
    ) {
        // The action tells which request this reply belongs to; any other action value is treated
        // as a service error.
        when (action) {
            InstacartAccountManagerInteractor.ACTION.REQUEST_NEW_CODE -> mutableStateLiveData.postValue(
                ThirdPartyAuthorizationCaptureViewModel.STATE.RESEND_SUCCESS
            )
            InstacartAccountManagerInteractor.ACTION.VERIFY -> {
                // A reply without a non-blank access token is reported as INVALID_CODE rather than
                // as an error, and the stored token is left unchanged.
                if (instacartTokenResponse != null && !instacartTokenResponse.accessToken.isNullOrBlank()) {
                    clickListCheckout.setThirdPartyAccessToken(instacartTokenResponse.accessToken)
                    mutableStateLiveData.postValue(ThirdPartyAuthorizationCaptureViewModel.STATE.TOKEN_FOUND)
                } else {
                    mutableStateLiveData.postValue(ThirdPartyAuthorizationCaptureViewModel.STATE.INVALID_CODE)
                }
            }
            else -> mutableStateLiveData.postValue(ThirdPartyAuthorizationCaptureViewModel.STATE.SERVICE_ERROR)
        }
    }

    override fun onInstacartAccountErrorResponse(
        errorResponse: ErrorResponse?,
        action: InstacartAccountManagerInteractor.ACTION
    ) {
        // Every action maps to SERVICE_ERROR here; errorResponse is not inspected.
        mutableStateLiveData.postValue(ThirdPartyAuthorizationCaptureViewModel.STATE.SERVICE_ERROR)
    }

    override fun onInstacartAccountFailure(action: InstacartAccountManagerInteractor.ACTION) {
        // A failure maps to NETWORK_ERROR whatever the action, kept apart from the SERVICE_ERROR
        // of a server error reply.
        mutableStateLiveData.postValue(ThirdPartyAuthorizationCaptureViewModel.STATE.NETWORK_ERROR)
    }
}
