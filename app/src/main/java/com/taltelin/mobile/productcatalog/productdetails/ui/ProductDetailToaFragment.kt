/*
 * Shows the first espot from the view model as a banner on the product detail page, or asks the
 * parent ProductDetailFragment to hide this fragment when no usable espot arrives. onCreate passes
 * the ProductInfoRequest argument to the view model and starts it with this fragment as listener.
 * onResume observes the view model's espot list, and handleData loads the image, sends load
 * analytics, records the start time and wires clicks. The view model calls back through
 * launchEspotDeepLink and isFromRegulars, and sendEspotEndAnalytics reports how long the current
 * espot has been shown.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.taltelin.design.GlideApp
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.EspotAnalyticsWrapper
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionComponent
import com.taltelin.mobile.commons.domains.ProductInfoRequest
import com.taltelin.mobile.deeplink.DeepLinkLauncher
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.productcatalog.productdetails.viewmodel.ProductDetailToaViewModel
import kotlinx.android.synthetic.main.fragment_pdp_toa.*
import java.util.Date
import javax.inject.Inject

/**
 * Displays the TOA espot banner of the product detail page and handles clicks on it.
 */
class ProductDetailToaFragment : AbstractFragment(), ProductDetailToaViewModel.ProductDetailToaListner {

    companion object {
        const val FRAGMENT_TAG = "ProductDetailToaFragment"
    }

    /**
     * Set in onCreate from parentFragment, so this fragment must be hosted as a child of a
     * ProductDetailFragment or the cast throws.
     */
    private lateinit var productDetailFragment: ProductDetailFragment

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    internal lateinit var espotAnalyticsWrapper: EspotAnalyticsWrapper

    /**
     * Scoped to the activity rather than this fragment, so the same view model instance is
     * returned for any request with this class in that activity; lazy, so it is first built in
     * onCreate.
     */
    private val productDetailToaViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)
                .get(ProductDetailToaViewModel::class.java)
    }
    /**
     * Null until an espot is shown, and sendEspotEndAnalytics sends nothing while it is null.
     */
    private var eSpotStartViewDate: Date? = null
    private var currentEspot: Espot? = null
    private val toaObserver = Observer<List<Espot>> { viewData ->
        handleData(viewData)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pdp_toa, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productDetailFragment = parentFragment as ProductDetailFragment
        // The argument must be present, because casting a null result to the non-null
        // ProductInfoRequest throws.
        productDetailToaViewModel.productInfoRequest = arguments?.getParcelable<ProductInfoRequest>("productInfoRequest") as ProductInfoRequest
        productDetailToaViewModel.start(this)
    }

    override fun onResume() {
        super.onResume()
        // Observing with the view's lifecycle owner stops delivery when the view is destroyed.
        productDetailToaViewModel.toaLiveData.observe(viewLifecycleOwner, toaObserver)
    }

    private fun handleData(espots: List<Espot>) {
        // Only the first espot is used and it must have an image URL; an empty list, or a first
        // espot without an image, goes to the else branch.
        if (espots.isNotEmpty() && espots.firstOrNull()?.imageUrl != null) {
            val espot = espots.first()
            currentEspot = espot
            pdp_toa_banner_image.visible()

            GlideApp.with(this)
                    .load(espot.imageUrl)
                    .fitCenter()
                    .into(pdp_toa_banner_image)

            // Start of the view period that sendEspotEndAnalytics measures against.
            eSpotStartViewDate = Date()

            espotAnalyticsWrapper.sendEspotLoadAnalytics(espot, AnalyticsPageName.Products.ItemDetails, MakeAGoodImpressionComponent.Espot)

            // The listener captures this espot, so a later list replaces both the click target and
            // currentEspot.
            pdp_toa_banner_image.setOnClickListener {
                productDetailToaViewModel.performEspotClickAction(espot)
                espotAnalyticsWrapper.sendEspotClickAnalytics(espot, AnalyticsPageName.Products.ItemDetails, EspotComponent.Espot)
            }

            // Without a name the previous contentDescription is left as it was.
            if (espot.name != null) {
                pdp_toa_banner_image.contentDescription = espot.name
            }
        } else {
            // The parent removes the banner area when there is nothing to show.
            productDetailFragment.hideToaFragment()
        }
    }

    override fun launchEspotDeepLink(url: String) {
        // The deep link is launched with the parent fragment's activity.
        DeepLinkLauncher.launch(productDetailFragment.requireActivity(),
                taltelinContext, url, null)
    }

    override fun isFromRegulars(): Boolean {
        return productDetailFragment.isFromRegulars
    }

    fun sendEspotEndAnalytics() {
        val endTime = Date().time
        val eSpotStartViewDate = eSpotStartViewDate
        if (eSpotStartViewDate != null) {
            // Elapsed milliseconds, for example a start of 1000 and an end of 4500 give 3500, sent
            // as an Int.
            val viewTime = endTime - eSpotStartViewDate.time
            currentEspot?.let { espot ->
                espotAnalyticsWrapper.sendEspotEndAnalytics(espot, AnalyticsPageName.Products.ItemDetails, MakeAGoodImpressionComponent.Espot, viewTime.toInt())
            }
        }
    }
}
