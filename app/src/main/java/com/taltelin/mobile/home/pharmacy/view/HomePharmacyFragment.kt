package com.taltelin.mobile.home.pharmacy.view

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.adobe.mobile.Visitor
import com.taltelin.mobile.R
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.pharmacy.viewmodel.HomePharmacyViewModel
import com.taltelin.mobile.home.pharmacy.viewmodel.HomePharmacyViewModel.Destination
import com.taltelin.mobile.pharmacy.addprescription.SelectPatientActivity
import com.taltelin.mobile.pharmacy.home.PharmacyHomeActivity
import com.taltelin.mobile.pharmacy.newsignin.PharmacyLoginActivity
import com.taltelin.mobile.pharmacy.pharmlocator.PharmacyLocatorFragmentActivity
import com.taltelin.mobile.pharmacy.refillslist.RefillsFromListActivity
import com.taltelin.mobile.util.IntentUtil
import com.taltelin.mobile.util.exhaustive

import javax.inject.Inject

/**
 * Pharmacy Fragment displayed in Home Screen
 * This Fragment shows the navigation options including sign in, manage prescriptions, etc
 */
class HomePharmacyFragment : AbstractFragment() {

    companion object {

        /**
         * TAG (value of class name) used to identify the fragment
         */
        const val TAG = "HomePharmacyFragment"

        /**
         * value which identifies the fragment as a child fragment in a pager fragment
         */
        const val FRAGMENT_TAG = "PHARMACY_FRAGMENT_TAG"

        /**
         * returns a new instance of HomePharmacyFragment
         */
        fun newInstance(): HomePharmacyFragment {
            return HomePharmacyFragment()
        }
    }

    override fun getLayoutId() = R.layout.fragment_pharmacy

    @Inject
    internal lateinit var banner: TaltelinBanner

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    internal lateinit var configurationCompoent: ConfigurationComponent

    /**
     * The view model used by this fragment.
     */
    private val homePharmacyViewModel: HomePharmacyViewModel by activityViewModels { viewModelFactory }

    /**
     * The view model is scoped to the activity, so it is shared with the activity's other
     * fragments and outlives this fragment's view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are bound to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and registered again when it is recreated.
        initObservers()

        signInListener()
        enrollPharmacyListener()
        continueAsGuestListener()
        managePrescriptionsListener()
        viewRefillsListener()
        transferRxListener()
        findPharmacyListener()
    }

    /**
     * Runs on every resume, so the signed-in and signed-out groups update when the user returns
     * from sign-in or another pharmacy screen.
     */
    override fun onResume() {
        super.onResume()
        refreshPatientProfileActiveStatus()
    }

    /**
     * Asks the view model to load and publish the patient login status.
     */
    private fun refreshPatientProfileActiveStatus() {
        homePharmacyViewModel.getAndPublishPatientLoginStatus()
    }

    /**
     * Initializes our observers for the LiveData
     */
    private fun initObservers() {
        homePharmacyViewModel.patientLoginStatusLiveData.observe(viewLifecycleOwner, Observer { patientActive ->
            updateViewVisibility(patientActive!!)
        })

        // Navigation happens only when get() yields a destination. A null result is ignored.
        homePharmacyViewModel.destinationLiveData.observe(viewLifecycleOwner, Observer { event ->
            event.get()?.let { destination ->
                routeToDestination(destination)
            }
        })
    }

    /**
     * updates the view contents
     */
    private fun updateViewVisibility(signedIn: Boolean) {
        // The two groups are always set to opposite visibility, so exactly one of them shows.
        requireView().findViewById<Group>(R.id.signed_in_group).visibility =
            if (signedIn) View.VISIBLE else View.GONE
        requireView().findViewById<Group>(R.id.signed_out_group).visibility =
            if (signedIn) View.GONE else View.VISIBLE
    }

    /**
     *  Handles sign in button click behavior
     */
    private fun signInListener() {
        requireView().findViewById<Button>(R.id.sign_in_pharmacy_btn).setOnClickListener {
            navigateToPharmacySignIn()
        }
    }

    /**
     *  Handles enroll pharmacy button click behavior
     */
    private fun enrollPharmacyListener() {
        requireView().findViewById<Button>(R.id.enroll_pharmacy_btn).setOnClickListener {
            val urlStr = resources.getString(R.string.pharmacy_url_v1_dashboard)
            val taltelinContext = getTaltelinContext()
            // The resource URL is bannerized before parsing. The page opened below also carries
            // the Visitor additions, but analytics receives the bannerized URL without them.
            val parsedUrl = Uri.parse(BannerizeHelper.bannerize(urlStr, taltelinContext))
            val intent = IntentUtil.buildIntentForOpeningWebpage(Visitor.appendToURL(parsedUrl.toString()))
            startActivity(intent)
            homePharmacyViewModel.enrollPharmacyAnalytics(parsedUrl, requireView().findViewById<Button>(R.id.enroll_pharmacy_btn).text.toString())
        }
    }

    /**
     *  Handles continue as guest button click behavior (navigates to pharmacy home)
     */
    private fun continueAsGuestListener() {
        // Shares the manage prescriptions path, so analytics records the manage_prescriptions_tv
        // label even for this button.
        requireView().findViewById<Button>(R.id.continue_as_guest_tv).setOnClickListener {
            managePrescriptions()
        }
    }

    /**
     *  Handles manage prescriptions click behavior (navigates to pharmacy home)
     */
    private fun managePrescriptionsListener() {
        requireView().findViewById<TextView>(R.id.manage_prescriptions_tv).setOnClickListener {
            managePrescriptions()
        }
    }

    /**
     *  Navigates to pharmacy home screen
     */
    private fun managePrescriptions() {
        startActivity(PharmacyHomeActivity.buildPharmacyHomeActivity(context))
        val textView = requireView().findViewById<TextView>(R.id.manage_prescriptions_tv)
        homePharmacyViewModel.managePrescriptionsAnalytics(textView.text.toString())
    }

    /**
     * Handles navigation based on the view model status
     */
    private fun routeToDestination(destination: Destination) {
        // The .exhaustive call makes the when an expression, so the compiler requires every
        // Destination case to be handled.
        when (destination) {
            is Destination.PharmacySignInActivity -> navigateToPharmacySignIn()
            is Destination.PharmacyRefillRx -> navigateToRefills()
            is Destination.PharmacyTransferRx -> navigateToTransferRx()
        }.exhaustive
    }

    /**
     * Navigates to pharmacy sign in and logs sign in analytics
     */
    private fun navigateToPharmacySignIn() {
        startActivity(PharmacyLoginActivity.buildPharmacyLoginActivityFromHome(context))
        homePharmacyViewModel.signInPharmacyAnalytics()
    }

    /**
     * Navigates to refills screen and logs refills analytics
     */
    private fun navigateToRefills() {
        startActivity(
            RefillsFromListActivity.buildIntentFromHomePage(
                context,
                getTaltelinContext()
            )
        )
        homePharmacyViewModel.viewRefillsAnalytics()
    }

    /**
     * Navigates to add transfer and logs transfer analytics
     */
    private fun navigateToTransferRx() {
        val intent = SelectPatientActivity.buildIntentFromHomePage(
            context,
            getTaltelinContext()
        )
        // Analytics is sent before the activity starts here. The other navigations log after
        // startActivity.
        homePharmacyViewModel.sendAddTransferStartInitApp_AppHome()
        startActivity(intent)
    }

    /**
     * The view model chooses between refills and sign-in. The result arrives through
     * destinationLiveData and routeToDestination, which starts the screen and logs analytics.
     */
    private fun viewRefillsListener() {
        requireView().findViewById<ImageButton>(R.id.view_refills_ib).setOnClickListener {
            homePharmacyViewModel.goRefillsOrSignIn()
        }
    }

    /**
     * As with refills, the view model picks transfer or sign-in, and routeToDestination performs
     * the navigation.
     */
    private fun transferRxListener() {
        requireView().findViewById<ImageButton>(R.id.transfer_rx_ib).setOnClickListener {
            homePharmacyViewModel.goRxTransferOrSignIn()
        }
    }

    private fun findPharmacyListener() {
        requireView().findViewById<ImageButton>(R.id.find_pharmacy_ib).setOnClickListener {
            val intent = PharmacyLocatorFragmentActivity.buildPharmacyLocatorFragmentActivityIntent(context)
            startActivity(intent)
            homePharmacyViewModel.findPharmacyAnalytics()
        }
    }
}
