/*
 * Shows one promotional banner on the home screen, taken from the first entry of a banner list
 * held by the activity-scoped HomeActivityViewModel. After the view is created, the fragment
 * observes that list. Each emission passes its first entry to setupESpot, which loads the image,
 * shows the card and sets a click that records analytics and then launches the entry's deep link.
 * Impression start and end analytics are not sent here; they are public methods that forward to
 * the same view model.
 */
package com.taltelin.mobile.home.espot

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionComponent
import com.taltelin.mobile.deeplink.DeepLinkLauncher
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.espot.EspotUtils
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.home.viewmodel.HomeActivityViewModel
import com.taltelin.mobile.ui.extensions.loadImageWithGlideApp

import javax.inject.Inject

class ESpotHomeBannerFragment : AbstractFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the hosting activity, so the banner list is shared with that activity and its
     * other fragments. The factory lambda runs only on first access, so viewModelFactory must
     * already be injected before populateEspots first reads this property.
     */
    private val homeActivityViewModel: HomeActivityViewModel by activityViewModels {
        viewModelFactory
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateEspots()
    }

    private fun populateEspots() {
        // Observing with viewLifecycleOwner ties delivery to the view's lifecycle, so requireView
        // inside setupESpot is only reached while the view exists.
        homeActivityViewModel.bannerEspotsLiveList.observe(viewLifecycleOwner, Observer {
            // A null or empty list yields null and leaves the banner as it is; a list of three
            // entries shows only the first.
            setupESpot(it?.firstOrNull())
        })
    }

    override fun getLayoutId(): Int = R.layout.home_screen_espot_fragment

    fun refreshEspot() = populateEspots()

    /**
     * @param espot if null, nothing is shown and no click action is set.
     */
    private fun setupESpot(espot: Espot?) {
        espot?.let {
            (activity as? HomeActivity)?.setESpot(it)
            val imageView: ImageView = requireView().findViewById(R.id.home_banner_espot_image)
            imageView.loadImageWithGlideApp(it.imageUrl)
            requireView().findViewById<CardView>(R.id.home_banner_espot_root).visible()
            // The listener uses the espot captured when it was set up. It sends click analytics
            // tagged EspotComponent, rather than the MakeAGoodImpressionComponent used for
            // impressions, before it launches the deep link.
            requireView().findViewById<CardView>(R.id.home_banner_espot_root).setOnClickListener { _ ->
                homeActivityViewModel.sendEspotClickAnalytics(it, EspotComponent.Espot)
                val deeplink: String = EspotUtils.getDeepLinkUrl(it)
                DeepLinkLauncher.launch(
                    requireActivity(),
                    taltelinContext,
                    deeplink,
                    null
                )
            }
        }
    }

    fun sendEspotEndAnalytics(espot: Espot, duration: Int) {
        homeActivityViewModel.sendEspotEndAnalytics(
            espot,
            MakeAGoodImpressionComponent.Espot,
            duration
        )
    }

    fun sendEspotStartAnalytics(espot: Espot) {
        homeActivityViewModel.sendEspotLoadAnalytics(espot, MakeAGoodImpressionComponent.Espot)
    }

    companion object {

        const val TAG = "EspotHomeFragment"

        fun build(): ESpotHomeBannerFragment {
            return ESpotHomeBannerFragment()
        }
    }
}
