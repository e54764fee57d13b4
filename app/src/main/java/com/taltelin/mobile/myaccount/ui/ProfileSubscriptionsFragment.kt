/*
 * Lets the user view, toggle and save their email subscription preferences through an
 * activity-scoped view model. onCreate starts the load, and observeAll, which runs once the view
 * exists, turns a successful result into a sorted list bound to a RecyclerView. Checkbox changes
 * come back through updateCheck, mark the screen dirty and enable the save button. A save click
 * sends the list to the view model; a successful result refreshes coupons, sends analytics
 * comparing the edits with the load-time values, and navigates back.
 */
package com.taltelin.mobile.myaccount.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.couponsreformation.repository.CouponRepository
import com.taltelin.mobile.customerprofile.service.CustomerProfileService
import com.taltelin.mobile.digitalcoupons.service.CouponRefreshIntentService
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.myaccount.domain.UserEmailPreferenceAdapter
import com.taltelin.mobile.user.domain.UserEmailPreference
import javax.inject.Inject

class ProfileSubscriptionsFragment : AbstractFragment(), UserEmailPreferenceAdapter.UserEmailPreferenceDelegate {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    // Activity scoped view model used for data and state management
    private val viewModel: MyAccountViewModel by activityViewModels {
        viewModelFactory
    }

    @Inject
    internal lateinit var couponRepository: CouponRepository

    private var subscriptions: ArrayList<UserEmailPreference> = ArrayList()
    /**
     * Maps each loaded preference to its selected flag at load time, so the analytics call can
     * compare it with the user's later edits.
     */
    private var originalSubscriptions: HashMap<UserEmailPreference, Boolean> = HashMap()
    /**
     * Set by updateCheck and reset on each successful load; together with a non-empty list it
     * decides whether saving is allowed.
     */
    private var isDirtyState = false
    private var userEmailPreferenceAdapter: UserEmailPreferenceAdapter? = null

    override fun getLayoutId(): Int
        = R.layout.profile_subscription

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the view exists; LiveData keeps the latest value, so a result that arrives
        // early still reaches the observer registered in onViewCreated.
        viewModel.getEmailSubscriptions()
    }

    private fun observeAll() {
        viewModel.emailSubscriptionsResultLiveData.observe(
            viewLifecycleOwner,
            Observer { result ->
                if (result is CustomerProfileService.GetEmailSubscriptionsResult.Success) {
                    // A new list on every successful load, so the new adapter does not share a
                    // list with the one it replaces.
                    subscriptions = ArrayList()
                    subscriptions.addAll(result.emailPreferences)
                    subscriptions.sort()
                    for (emailSubscription in subscriptions) {
                        originalSubscriptions[emailSubscription] = emailSubscription.selected
                    }
                    // A freshly loaded list has no edits, so the save button goes back to
                    // disabled.
                    isDirtyState = false
                    userEmailPreferenceAdapter =
                        UserEmailPreferenceAdapter(subscriptions, this)
                    val emailSubscriptionsList = requireView().findViewById<RecyclerView>(R.id.email_subscriptions_list)
                    emailSubscriptionsList.adapter = userEmailPreferenceAdapter
                    emailSubscriptionsList.layoutManager = LinearLayoutManager(context)
                    userEmailPreferenceAdapter?.notifyDataSetChanged()
                    setButtonState()
                } else if (result is CustomerProfileService.GetEmailSubscriptionsResult.Error) {
                    displayErrorMessage(result.message)
                }
            }
        )

        viewModel.updateEmailSubscriptionsResultLiveData().observe(
            viewLifecycleOwner,
            Observer { result ->
                if (result == CustomerProfileService.SetEmailSubscriptionsResult.Success) {
                    couponRepository.refreshCoupons(true, null)
                    setButtonState()
                    // Passes the edited list and the load-time snapshot so the view model can tell
                    // which preferences changed.
                    viewModel.sendEmailSubscriptionsPreferencesAnalytics(subscriptions, originalSubscriptions)
                    viewModel.onEmailPreferencesSaved()
                    requireActivity().onBackPressed()
                } else if (result is CustomerProfileService.SetEmailSubscriptionsResult.Error) {
                    setButtonState()
                    displayErrorMessage(result.message)
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.sendInitAppScenario(AnalyticsPageName.Account.EmailPreferences)

        // Runs before any data arrives, while the list is still empty, so the button starts
        // disabled.
        setButtonState()
        requireView().findViewById<Button>(R.id.save_email_subscriptions_btn).setOnClickListener {
            viewModel.updateEmailSubscriptions(subscriptions)
            // The coupon cache is cleared at click time, before the update result is known.
            CouponRefreshIntentService.clearCouponsCache(taltelinContext)
        }
        observeAll()
    }

    private fun displayErrorMessage(msgToShow: String) {
        // If either analytics name is missing, the method returns early and no toast is shown.
        val feature = getAnalyticsFeatureName() ?: return
        val page = getAnalyticsPageName() ?: return
        ErrorMessenger.from(taltelinContext).showToast(
            requireActivity(),
            msgToShow,
            feature,
            page,
            ErrorEventConstants.PROFILE,
            1,
            ""
        )
    }

    /**
     * The position indexes the same list the adapter holds, so the adapter sees the change. Any
     * toggle marks the screen dirty, so checking and then unchecking the same item still leaves
     * save enabled.
     */
    override fun updateCheck(position: Int, selected: Boolean) {
        subscriptions[position].selected = selected
        isDirtyState = true
        userEmailPreferenceAdapter?.notifyDataSetChanged()
        setButtonState()
    }

    private fun setButtonState() {
        val saveSubscriptionsButton =
            requireView().findViewById<Button>(R.id.save_email_subscriptions_btn)
        // For example, three loaded items with no edits disable the button, and one toggle enables
        // it.
        if (subscriptions.isNotEmpty() && isDirtyState) {
            saveSubscriptionsButton.enable()
        } else {
            saveSubscriptionsButton.disable()
        }
    }
}
