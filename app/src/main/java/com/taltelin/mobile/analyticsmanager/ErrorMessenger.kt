package com.taltelin.mobile.analyticsmanager

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder
import com.taltelin.mobile.context.TaltelinContext
import javax.inject.Inject

/**
 * Shows an error to the user (toast, snackbar or dialog) and reports it to analytics as a
 * [UserFacingErrorEvent]. When a failed service call of the same area was queued in the
 * [AnalyticHolder] (see HttpServiceErrorEventComponent), the report carries its endpoint, status
 * and correlation id.
 *
 * The arguments after the message are the analytics feature (component) name, the page name, the
 * service area, the status to report when no service call is queued, and a sub category that is
 * reported as the endpoint in that case.
 */
class ErrorMessenger @Inject constructor(
    private val analyticHolder: AnalyticHolder,
    private val taltelinContext: TaltelinContext
) {

    fun showToast(
        context: Context,
        @StringRes stringResId: Int,
        source: String,
        pageName: String,
        errorCode: ErrorEventConstants
    ) {
        val message = context.getString(stringResId)
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        postAnalyticForErrorArea(message, source, pageName, errorCode)
    }

    @JvmOverloads
    fun showToast(
        activity: Activity,
        errorCodeString: String,
        operationStr: String,
        pageNameStr: String,
        product: ErrorEventConstants,
        responseCode: Int = NO_RESPONSE,
        subCategory: String = ""
    ) {
        Toast.makeText(activity, errorCodeString, Toast.LENGTH_LONG).show()
        postAnalyticForErrorArea(errorCodeString, operationStr, pageNameStr, product, subCategory, responseCode)
    }

    @JvmOverloads
    fun showSnackbar(
        view: View,
        @StringRes stringResId: Int,
        feature: String,
        page: String,
        service: ErrorEventConstants,
        responseCode: Int = NO_RESPONSE,
        subCategory: String = ""
    ) {
        showSnackbar(view, view.context.getString(stringResId), feature, page, service, responseCode, subCategory)
    }

    @JvmOverloads
    fun showSnackbar(
        view: View,
        message: String,
        feature: String,
        page: String,
        service: ErrorEventConstants,
        responseCode: Int = NO_RESPONSE,
        subCategory: String = ""
    ) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
        postAnalyticForErrorArea(message, feature, page, service, subCategory, responseCode)
    }

    @JvmOverloads
    fun showKdsSnackbar(
        lifecycleOwner: LifecycleOwner,
        view: View,
        message: String,
        feature: String,
        page: String,
        service: ErrorEventConstants,
        subCategory: String = ""
    ) {
        KdsSnackbar(lifecycleOwner, view, message, Snackbar.LENGTH_LONG).noAction()
        postAnalyticForErrorArea(message, feature, page, service, subCategory)
    }

    @JvmOverloads
    fun showAlertDialog(
        alertDialog: DialogFragment,
        fragmentManager: FragmentManager,
        tag: String,
        message: String,
        feature: String,
        page: String,
        service: ErrorEventConstants,
        subCategory: String = ""
    ) {
        alertDialog.show(fragmentManager, tag)
        postAnalyticForErrorArea(message, feature, page, service, subCategory)
    }

    /**
     * Reports an error that the caller shows in its own way.
     */
    @JvmOverloads
    fun postAnalyticForErrorArea(
        message: String,
        feature: String,
        page: String,
        service: ErrorEventConstants,
        subCategory: String = "",
        responseCode: Int = NO_RESPONSE
    ) {
        val builder = analyticHolder.getServiceErrorEventForFeature(service)
            ?: UserFacingErrorEvent.Builder(taltelinContext)
                .errorCategory(service.toString())
                .errorEndpoint(subCategory)
                .responseCode(responseCode)
        builder.componentName(feature)
            .pageName(page)
            .userFacingMessage(message)
            .build()
            .post()
    }

    companion object {
        /**
         * The status reported for errors that no service answer caused.
         */
        const val NO_RESPONSE = -1

        @JvmStatic
        fun from(taltelinContext: TaltelinContext): ErrorMessenger =
            ErrorMessenger(taltelinContext.getComponent(AnalyticHolder::class.java), taltelinContext)
    }
}
