/*
 * Asks the user, once a list is complete, whether to pay with Taltelin Pay, and reports what
 * happens through the analytics manager. When the view is created it logs the alert as shown. Each
 * button logs its own start-navigate event and then closes the dialog, and only the pay button
 * also opens the pay screen. Both injected fields must be set before onViewCreated, since the
 * listeners and the display event use them.
 */
package com.taltelin.mobile.instore.ui.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.instore.utils.InStoreComponentUtils
import com.taltelin.mobile.krogerpay.TaltelinPayActivity
import javax.inject.Inject

/**
 * Dialog shown when a list is completed. It offers paying with Taltelin Pay or declining, and both
 * buttons close it.
 */
class ListCompletionDialogFragment : AbstractDialogFragment() {

    companion object {
        @JvmField
        val FRAGMENT_TAG = "ListCompletionDialogFragment"

        @JvmStatic
        fun create(): ListCompletionDialogFragment {
            return ListCompletionDialogFragment()
        }
    }

    @Inject
    lateinit var analyticsManager: AnalyticsManager
    @Inject
    lateinit var inStoreComponentUtils: InStoreComponentUtils

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_instore_list_completion_dialog, container, false)
    }

    // The title is dropped before the dialog takes its content (the fragment library sets it before onViewCreated).
    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply { window?.requestFeature(Window.FEATURE_NO_TITLE) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Taps outside the dialog are ignored, so it closes through the buttons, and each button
        // sends its analytics event first.
        dialog?.setCanceledOnTouchOutside(false)

        requireView().findViewById<Button>(R.id.in_store_list_complete_btn_pay).setOnClickListener {
            analyticsManager.sendScenarioAnalytics(
                StartNavigateScenario(
                    AnalyticsPageName.CartAndList.List,
                    ComponentName.ListDetails,
                    UsageContext.Custom("pay with taltelin pay"),
                    StartNavigateExitApp.IsNotLeavingApp,
                    myAction = UsageContext.Custom("pay with taltelin pay")
                )
            )
            // If the fragment has no context, the pay screen is not opened, but the dialog is
            // still dismissed below.
            context?.let {
                // The pay activity is started through the shared helper with a transition, from
                // this dialog's activity, and carries the isInStoreComponent extra set to true.
                inStoreComponentUtils.startActivityWithTransition(
                    activity as Activity,
                    Intent(it, TaltelinPayActivity::class.java).apply {
                        putExtra("isInStoreComponent", true)
                    }
                )
            }
            dismiss()
        }
        // Declining only logs the choice and closes; nothing else is started.
        requireView().findViewById<Button>(R.id.in_store_list_complete_btn_not).setOnClickListener {
            analyticsManager.sendScenarioAnalytics(
                StartNavigateScenario(
                    AnalyticsPageName.CartAndList.List,
                    ComponentName.ListDetails,
                    UsageContext.Custom("not right now"),
                    StartNavigateExitApp.IsNotLeavingApp,
                    myAction = UsageContext.Custom("not right now")
                )
            )
            dismiss()
        }
        // Sent once per view creation, so a recreated view logs the alert again; the message joins
        // header and body text with one space, so header H and text T give "H T".
        analyticsManager.sendScenarioAnalytics(
            DisplayAlertScenario(
                ComponentName.ListDetails,
                AnalyticsPageName.CartAndList.List,
                DisplayAlertMessage.Message(
                    "${getString(R.string.list_completion_dialog_header)} " +
                        getString(R.string.list_completion_dialog_text)
                ),
                AnalyticsObject.AlertType.TaltelinPay
            )
        )
    }

    /**
     * Report the page and feature names for this dialog; the page is the same list page passed to
     * each event above.
     */
    override fun getAnalyticsPageName(): String = AnalyticsPageName.CartAndList.List.pageName

    override fun getAnalyticsFeatureName(): String = "list details"

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
