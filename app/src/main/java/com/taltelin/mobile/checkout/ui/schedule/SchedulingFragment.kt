/*
 * Hosts the checkout scheduling screen. It reads a page ordinal from its arguments, initializes
 * the view model with it, and then reacts to two LiveData streams. The fulfillment stream decides
 * which child fragments fill three containers: fees and location, time slots or shipping quotes,
 * and contact info. The state stream toggles the progress, error and content containers, and it
 * also launches dialogs or navigation. Answers from the date-of-birth dialog, the third-party
 * authorization dialog and the missing-profile alert are passed back into the view model.
 */
package com.taltelin.mobile.checkout.ui.schedule

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.controller.FromPage
import com.taltelin.mobile.checkout.ui.ordermethod.DateOfBirthCaptureFragment
import com.taltelin.mobile.checkout.ui.ordermethod.DateOfBirthCaptureFragment.DateOfBirthCaptureInterface
import com.taltelin.mobile.checkout.ui.ordermethod.ThirdPartyAuthorizationCaptureFragment
import com.taltelin.mobile.checkout.ui.ordermethod.ThirdPartyAuthorizationCaptureFragment.ThirdPartyAuthorizationsCallback
import com.taltelin.mobile.checkout.ui.schedule.SchedulingViewModel.STATE.ERROR
import com.taltelin.mobile.checkout.ui.schedule.SchedulingViewModel.STATE.HIDE_LOADING
import com.taltelin.mobile.checkout.ui.schedule.SchedulingViewModel.STATE.LOADING
import com.taltelin.mobile.checkout.ui.schedule.SchedulingViewModel.STATE.NAVIGATE_TO_PROFILE
import com.taltelin.mobile.checkout.ui.schedule.SchedulingViewModel.STATE.SHOW_DATE_OF_BIRTH_PROMPT
import com.taltelin.mobile.checkout.ui.schedule.SchedulingViewModel.STATE.SHOW_INTSTACART_VERIFICATION
import com.taltelin.mobile.checkout.ui.schedule.SchedulingViewModel.STATE.SHOW_PROFILE_UPDATE
import com.taltelin.mobile.checkout.ui.schedule.SchedulingViewModel.STATE.SUCCESS
import com.taltelin.mobile.checkout.ui.schedule.contactinfo.ContactInfoFragment
import com.taltelin.mobile.checkout.ui.schedule.feesandlocation.FeesAndLocationFragment
import com.taltelin.mobile.checkout.ui.schedule.shippingquotes.ShippingQuotesFragment
import com.taltelin.mobile.checkout.ui.schedule.timeslots.TimeSlotsFragment
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.ModalityType.DELIVERY
import com.taltelin.mobile.modality.ModalityType.PICKUP
import com.taltelin.mobile.modality.ModalityType.SHIP
import com.taltelin.mobile.myaccount.ui.MyAccountActivity
import java.util.Date
import javax.inject.Inject

/**
 * Scheduling Fragment.
 * This is the main page for users to set all their scheduling options
 */
internal class SchedulingFragment : AbstractFragment(), DateOfBirthCaptureInterface, DialogInterface.OnClickListener {

    /**
     * Must be injected before the view model is first touched, because the lazy delegate below
     * calls this factory on first access in onViewCreated.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment and created lazily through the injected factory on first use.
     */
    private val viewModel: SchedulingViewModel by viewModels() { viewModelFactory }

    override fun getLayoutId(): Int {
        return R.layout.fragment_scheduling
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key yield 0, which selects the first FromPage constant; a
        // stored ordinal must lie within FromPage.values(), or the indexing below throws.
        val fromPageInt = arguments?.getInt(FROM_PAGE, 0) ?: 0
        viewModel.initViewModel(FromPage.values()[fromPageInt])
        setupObservers()
    }

    /**
     * PICKUP and DELIVERY produce the same three children. SHIP puts shipping quotes into the
     * container time slots otherwise use. Any other modality throws, so the view model must only
     * emit these three.
     */
    private fun handleViewConfig(modalityType: ModalityType) {
        when(modalityType) {
            PICKUP -> {
                loadFeesAndLocationFragment()
                loadTimeSlotsFragment()
                loadContactInfoFragment()
            }
            DELIVERY -> {
                loadFeesAndLocationFragment()
                loadTimeSlotsFragment()
                loadContactInfoFragment()
            }
            SHIP -> {
                loadFeesAndLocationFragment()
                loadShippingOptionsFragment()
                loadContactInfoFragment()
            }
            else -> {
                throw IllegalStateException("$modalityType: is not supported modality type for checkout")
            }
        }
    }

    /**
     * Both observers are tied to the view lifecycle, so they are registered again on every
     * onViewCreated. LiveData then redelivers the latest value, which reruns handleViewConfig; the
     * tag lookups in the load methods let existing children be reused.
     */
    private fun setupObservers() {
        viewModel.fulfillmentTypeLiveData.observe(viewLifecycleOwner, Observer { modalityType ->
            handleViewConfig(modalityType)
        })

        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer { state ->
            handleState(state)
        })
    }

    /**
     * Shows or hides containers by id on each state. LOADING shows the progress and hides content
     * but leaves the error group as it was. SUCCESS only hides the shared progress/error wrapper
     * and does not reveal the content containers. The last four states delegate to dialogs or
     * navigation.
     */
    private fun handleState(state: SchedulingViewModel.STATE) {
        when (state) {
            LOADING -> {
                requireView().findViewById<LinearLayout>(R.id.scheduling_progress_error_container).visibility = View.VISIBLE
                requireView().findViewById<Group>(R.id.scheduling_progress_container).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.scheduling_contact_info_fragment).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.scheduling_time_slots_shipping_options_fragment).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.scheduling_fee_location_fragment).visibility = View.GONE
            }
            HIDE_LOADING -> {
                requireView().findViewById<LinearLayout>(R.id.scheduling_progress_error_container).visibility = View.GONE
                requireView().findViewById<Group>(R.id.scheduling_progress_container).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.scheduling_contact_info_fragment).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.scheduling_time_slots_shipping_options_fragment).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.scheduling_fee_location_fragment).visibility = View.VISIBLE
            }
            SUCCESS -> {
                requireView().findViewById<LinearLayout>(R.id.scheduling_progress_error_container).visibility = View.GONE
            }
            // ERROR hides the spinner group but shows the wrapper and the error group, so only the
            // error message is visible over the hidden content.
            ERROR -> {
                requireView().findViewById<Group>(R.id.scheduling_progress_container).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.scheduling_progress_error_container).visibility = View.VISIBLE
                requireView().findViewById<Group>(R.id.scheduling_error_container).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.scheduling_contact_info_fragment).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.scheduling_time_slots_shipping_options_fragment).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.scheduling_fee_location_fragment).visibility = View.GONE
                // Setting the listener replaces any earlier one, so repeated ERROR states leave a
                // single handler. Clicking it restores the content, hides the error group and
                // reports back through hideLoadingState.
                requireView().findViewById<Button>(R.id.scheduling_error_okay_button).setOnClickListener {
                    requireView().findViewById<LinearLayout>(R.id.scheduling_progress_error_container).visibility = View.GONE
                    requireView().findViewById<FrameLayout>(R.id.scheduling_contact_info_fragment).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.scheduling_time_slots_shipping_options_fragment).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.scheduling_fee_location_fragment).visibility = View.VISIBLE
                    requireView().findViewById<Group>(R.id.scheduling_error_container).visibility = View.GONE
                    viewModel.hideLoadingState()
                }
            }
            SHOW_INTSTACART_VERIFICATION -> {
                launchThirdPartAuthFragment()
            }
            SHOW_DATE_OF_BIRTH_PROMPT -> {
                launchDateOfBirthFragment()
            }
            SHOW_PROFILE_UPDATE -> {
                showMissingProfileDialog()
            }
            NAVIGATE_TO_PROFILE -> {
                navigateToProfile()
            }
        }
    }

    /**
     * The result returns through onDateOfBirthCaptured because this fragment is attached as the
     * capture interface.
     */
    private fun launchDateOfBirthFragment() {
        val dobCaptureFragment = DateOfBirthCaptureFragment.build()
        dobCaptureFragment.attachInterface(this)
        dobCaptureFragment.showDialogInActivity(activity)
    }

    /**
     * A dismiss after success lets the view model continue with onProceed. Closing with the close
     * button instead returns it to the hidden-loading state.
     */
    private fun launchThirdPartAuthFragment() {
        val thirdPartyAuthorizationCaptureFragment = ThirdPartyAuthorizationCaptureFragment.build(false)
        thirdPartyAuthorizationCaptureFragment.attachListener(object: ThirdPartyAuthorizationsCallback {
            override fun onSuccessScreenDismiss() {
                viewModel.onProceed()
            }

            override fun onCloseButtonDismiss() {
                viewModel.hideLoadingState()
            }

        })
        thirdPartyAuthorizationCaptureFragment.showDialogInActivity(activity)
    }

    private fun loadFeesAndLocationFragment() {
        // Reuses a child already registered under this tag, for example one restored by the
        // fragment manager, and builds a new one only when the lookup is null.
        val feesAndLocationFragment = getFragment("FeesAndLocationFragment") as FeesAndLocationFragment? ?: FeesAndLocationFragment.buildFragment()
        loadFragment(R.id.scheduling_fee_location_fragment, feesAndLocationFragment, "FeesAndLocationFragment")
    }

    private fun loadContactInfoFragment() {
        val contactInfoFragment = getFragment("ContactInfoFragment") ?: ContactInfoFragment.build()
        loadFragment(R.id.scheduling_contact_info_fragment, contactInfoFragment, "ContactInfoFragment")
    }

    private fun loadTimeSlotsFragment() {
        val timeSlotsFragment = getFragment("TimeSlotsFragment") ?: TimeSlotsFragment.build()
        loadFragment(R.id.scheduling_time_slots_shipping_options_fragment, timeSlotsFragment, "TimeSlotsFragment")
    }

    /**
     * Shares its container with the time slots fragment, so the replace in loadFragment drops
     * whichever of the two was there.
     */
    private fun loadShippingOptionsFragment() {
        val shippingQuotesFragment = getFragment("ShippingQuotesFragment") ?: ShippingQuotesFragment.build()
        loadFragment(R.id.scheduling_time_slots_shipping_options_fragment, shippingQuotesFragment, "ShippingQuotesFragment")
    }

    /**
     * Does nothing when the fragment is detached. The dialog cannot be cancelled, so the user must
     * pick a button, and both buttons route to this fragment's onClick.
     */
    private fun showMissingProfileDialog() {
        context?.let {
            val alertDialogBuilder = AlertDialog.Builder(it)

            alertDialogBuilder.setTitle(getString(R.string.missing_profile_title))
            alertDialogBuilder.setMessage(getString(R.string.missing_profile_body))
            alertDialogBuilder.setCancelable(false)
            alertDialogBuilder.setPositiveButton(getString(R.string.missing_profile_update_button),this)
            alertDialogBuilder.setNegativeButton(getString(R.string.missing_profile_enter_manually_button),this)
            val alertDialog: AlertDialog = alertDialogBuilder.create()
            alertDialog.show()
        }
    }

    /**
     * Looks only in the child fragment manager, matching the tags that loadFragment assigns.
     */
    private fun getFragment(tag: String): Fragment? {
        return childFragmentManager.findFragmentByTag(tag)
    }

    /**
     * Any other button value is ignored. The negative branch only informs the view model; the
     * activity launch itself lives in the NAVIGATE_TO_PROFILE branch of handleState.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            AlertDialog.BUTTON_POSITIVE -> viewModel.updateProfileCall()
            AlertDialog.BUTTON_NEGATIVE -> viewModel.navigateToProfile()
        }
    }

    /**
     * Replace removes any fragment already in the container before adding this one, and the tag
     * makes it findable by getFragment. Commit is asynchronous, and it throws if called after the
     * host state has been saved.
     */
    private fun loadFragment(@IdRes container: Int, fragment: Fragment, fragmentTag: String) {
        childFragmentManager.beginTransaction().replace(container, fragment, fragmentTag).commit()
    }

    /**
     * Skipped when no context is attached; otherwise opens the edit-name screen of the account
     * activity.
     */
    private fun navigateToProfile() {
        context?.let {
            val intent = MyAccountActivity.buildEditNameIntent(it)
            startActivity(intent)
        }
    }

    /**
     * Forwards the captured date unchanged to the view model.
     */
    override fun onDateOfBirthCaptured(date: Date) {
        viewModel.setDateOfBirth(date)
    }

    companion object {
        const val TAG = "SchedulingFragment"
        /**
         * Argument key holding the FromPage ordinal that onViewCreated reads back.
         */
        const val FROM_PAGE = "FROM_PAGE"

        /**
         * Stores the ordinal rather than the constant. For example, a page with ordinal 2 is read
         * back as FromPage.values()[2], so reordering the enum constants changes which page a
         * saved argument means.
         */
        fun build(page: FromPage) : SchedulingFragment{
            val schedulingFrag = SchedulingFragment()

            val bundle = Bundle()
            bundle.putInt(FROM_PAGE, page.ordinal)
            schedulingFrag.arguments = bundle

            return schedulingFrag
        }
    }
}
