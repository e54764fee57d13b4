/*
 * Shows a non-cancelable dialog that offers in-store mode and closes through one of two paths.
 * Close marks the modal as displayed and dismisses at once. Activate marks it as displayed and
 * asks the fragment-scoped view model to start shop-in-store, but it does not dismiss. The dialog
 * instead closes when bannerLiveData later emits StartInStore, and then the activity-scoped
 * HomeActivityViewModel is switched into in-store mode.
 */
package com.taltelin.mobile.instore.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.mobile.R
import com.taltelin.mobile.esbg.utils.SbgUtils.setDoubleClickSafeListener
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.home.shopinstoremode.InStoreWidgetState
import com.taltelin.mobile.home.shopinstoremode.ShopInStoreModeViewModel
import com.taltelin.mobile.home.viewmodel.HomeActivityViewModel
import javax.inject.Inject

/**
 * Opening modal that tells user about in store mode and allows them to activate.
 */
class InStoreOptInModalFragment : AbstractDialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val shopInStoreModeViewModel: ShopInStoreModeViewModel by viewModels { viewModelFactory }
    private val homeViewModel: HomeActivityViewModel by activityViewModels { viewModelFactory }

    override fun onStart() {
        super.onStart()
        // Runs only when a dialog exists. The transparent window background lets the layout's own
        // shape show. Making the dialog non-cancelable blocks back presses and outside taps, so
        // only the two buttons can close it.
        dialog?.let {
            it.window?.setBackgroundDrawableResource(android.R.color.transparent)
            isCancelable = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_instore_optin_modal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<KdsStatefulButton>(R.id.optInModalActivate)
            ?.setDoubleClickSafeListener {
                inStoreOptInModalDisplayed()
                shopInStoreModeViewModel.onShopInStoreClick()
            }
        requireView().findViewById<ImageButton>(R.id.opt_in_modal_close)
            ?.setDoubleClickSafeListener {
                inStoreOptInModalDisplayed()
                dismiss()
            }
        setUpViewModel()
    }

    private fun setUpViewModel() {
        with(shopInStoreModeViewModel.bannerLiveData) {
            // Observing with viewLifecycleOwner removes the observer when the view is destroyed,
            // so a recreated view does not register a second one.
            observe(
                viewLifecycleOwner,
                Observer { state ->
                    (activity as? AbstractMenuFragmentActivity)?.refreshNavigationMenu()
                    if (state is InStoreWidgetState.StartInStore) {
                        homeViewModel.switchToInStoreMode(isInStore = true)
                        dismiss()
                    }
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so bringing the app back to the foreground sends the event again.
        shopInStoreModeViewModel.sendAppInitAnalytics()
    }

    private fun inStoreOptInModalDisplayed() {
        // Written through the ShopInStoreModeViewModel type rather than an instance, so the flag
        // is shared by all instances. Both buttons set it before acting.
        ShopInStoreModeViewModel.isOptInModalDisplayed = true
    }

    override fun getAnalyticsFeatureName(): String? {
        return FEATURE_NAME
    }

    override fun getAnalyticsPageName(): String? {
        return PAGE_NAME
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val FRAGMENT_NAME = "InStoreOptInModalFragment"
        private const val FEATURE_NAME = "InStore"
        private const val PAGE_NAME = "InStoreOptInModal"
    }
}
