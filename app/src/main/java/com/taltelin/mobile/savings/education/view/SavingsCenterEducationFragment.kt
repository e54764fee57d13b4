package com.taltelin.mobile.savings.education.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.R
import com.taltelin.mobile.savings.education.model.SavingsEducationPage
import com.taltelin.mobile.savings.education.vm.SavingsCenterEducationViewModel
import javax.inject.Inject

/**
 * This is the Fragment for the Savings Center Education Landing, which
 * acts as a host for our navigation between the landing and education
 * pages, using the specific [Fragment] objects.
 */
class SavingsCenterEducationFragment : AbstractFragment() {
    /**
     * Must be injected before viewModel is first read. activityViewModels scopes the instance to
     * the host activity, so child pages using the same delegate share it.
     */
    @Inject internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The ViewModel backing this fragment.
     */
    private val viewModel: SavingsCenterEducationViewModel by activityViewModels { viewModelFactory }

    override fun getLayoutId(): Int =
        R.layout.fragment_savings_education

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every creation, including restore from savedInstanceState. The
        // activity-scoped page state is therefore reset to the landing page rather than left on
        // the last page viewed.
        viewModel.switchScreen(SavingsEducationPage.LANDING_PAGE)
    }

    /**
     * This is called immediately after the view has been inflated to allow for one-time
     *  fragment setup.
     *
     * @param view The Fragment's [android.view.View].
     * @param savedInstanceState a saved instance of the fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
    }

    /**
     * Sets up the necessary observers
     */
    private fun observeData() {
        // LiveData redelivers its latest value to a new observer, so the current page is swapped
        // in as soon as the container view exists.
        viewModel.currentEducationPageLiveData.observe(this) {
            when (it) {
                SavingsEducationPage.LANDING_PAGE -> swapFragment(
                    fragment = SavingsCenterEducationLandingFragment.build()
                )
                SavingsEducationPage.DIG_COUPONS_INFO -> swapFragment(
                    fragment = SavingsCenterEducationDigitalCouponsInfoFragment.build()
                )
                SavingsEducationPage.SIGN_ME_UP -> swapFragment(
                    fragment = SavingsCenterEducationSignMeUpFragment.build()
                )
                SavingsEducationPage.CASH_BACK_INFO -> swapFragment(
                    fragment = SavingsCenterEducationCashBackFragment.build()
                )
                SavingsEducationPage.WEEKLY_AD_INFO -> swapFragment(
                    fragment = SavingsCenterEducationWeeklyAdFragment.build()
                )
                else -> {
                    // if further cases are added, they will need to be handled here
                }
            }
        }
    }

    /**
     * Replaces the education content with the given [Fragment].
     */
    private fun swapFragment(fragment: Fragment) {
        // No back stack entry is added, so each page replaces the previous one outright.
        childFragmentManager.beginTransaction().apply {
            replace(R.id.savings_education_content, fragment)
            commit()
        }
    }

    companion object {
        /**
         * Return a new instance of this fragment
         *
         * @return a new instance of this fragment
         */
        fun build(): SavingsCenterEducationFragment = SavingsCenterEducationFragment()
    }
}
