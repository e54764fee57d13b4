/*
 * Shows a loyalty card as a barcode image with the card number as text, and lets the user switch
 * to a details screen. The fragment uses an activity-scoped ViewModel, so the barcode contents it
 * observes and the screen switch it requests live at the host activity's scope. onViewCreated
 * attaches the observer and the click listener. onActivityCreated then adds a one-shot layout
 * listener that waits for the barcode ImageView to be measured before drawing the bitmap, since
 * its width is only known after layout.
 */
package com.taltelin.mobile.loyalty.ui

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.barcode.encode.BarcodeEncoder
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.util.app.FormatUtil
import javax.inject.Inject
import kotlin.math.roundToInt

class BannerLoyaltyCardBarCodeFragment : AbstractFragment() {

    /**
     * Injected factory used to create the activity-scoped ViewModel for this fragment.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * activityViewModels ties the ViewModel to the activity, so it outlives this fragment.
     * viewModelFactory must be injected before first access, which happens in onViewCreated
     * through observeData.
     */
    private val viewModel: BannerLoyaltyCardViewModel by activityViewModels {

        viewModelFactory
    }

    override fun getLayoutId(): Int {
        return R.layout.banner_loyalty_card_barcode_fragment
    }

    /**
     * onViewCreated method to setup this view.
     * @param view
     * @param savedInstanceState
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
        setViewCardDetailsClickListener()
    }

    /**
     * onActivityCreated method to draw the barcode once the image is laid out and to set the banner logo.
     * @param savedInstanceState
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val barcodeImageView: ImageView? =
            requireView().findViewById(R.id.banner_loyalty_barcode_image)

        if (barcodeImageView != null) {
            barcodeImageView.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removing the listener first makes the encoding run only once. Without
                        // this, every later layout pass would encode again and reset the bitmap.
                        barcodeImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Encoding failures are ignored; the image is simply left unchanged.
                        runCatching {
                            val imageViewWidth = barcodeImageView.measuredWidth
                            // The width is capped by both the dimension resource and the measured
                            // view width. For example, a 300px dimension in a 250px-wide view
                            // gives 250, so the bitmap is never wider than the view.
                            val barCodeWidth = Math.min(
                                resources.getDimension(R.dimen.barcode_width).roundToInt(),
                                imageViewWidth
                            )
                            // The activity's intent is passed as is; it is null if the fragment
                            // has no activity at this point.
                            BarcodeEncoder(requireContext(), activity?.intent, barCodeWidth)
                                .encodeAsBitmap().also {
                                    barcodeImageView.setImageBitmap(it)
                                }
                        }
                    }
                }
            )

            // The banner logo is set only when the barcode image view was found, because this call
            // sits inside that null check.
            val imageView = requireView().findViewById<ImageView>(R.id.banner_loyalty_banner_image)
            imageView.setImageResource(taltelinContext.banner.logoResourceId)
        }
    }

    private fun observeData() {
        // Each emission writes the raw value as the visible text and a FormatUtil-formatted
        // version as the content description for accessibility services. Observing with
        // viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.barCodeContents.observe(viewLifecycleOwner) { encodedKardNumber ->
            requireView().findViewById<TextView>(R.id.banner_loyalty_card_number).apply {
                text = encodedKardNumber
            }
            requireView().findViewById<TextView>(R.id.banner_loyalty_card_number).apply {
                contentDescription = FormatUtil.formatNumber(encodedKardNumber)
            }
        }
    }

    private fun setViewCardDetailsClickListener() {
        requireView().findViewById<LinearLayout>(R.id.view_card_details_layout).apply {
            // A tap switches the shared ViewModel to the Details screen and then fires the
            // navigation analytics event with a custom usage context.
            setOnClickListener {
                viewModel.switchScreen(BannerLoyaltyCardView.Details)
                viewModel.fireNavigateAnalyticsScenario(
                    AnalyticsPageName.Account.PlusCard,
                    ComponentName.PlusCard,
                    UsageContext.Custom(ANALYTICS_VIEW_DETAILS)
                )
            }
        }
    }

    companion object {

        private const val ANALYTICS_VIEW_DETAILS = "view card details"

        /**
         * build method to create the fragment with an empty arguments bundle
         * @return BannerLoyaltyCardBarCodeFragment
         */
        fun build(): BannerLoyaltyCardBarCodeFragment =
            BannerLoyaltyCardBarCodeFragment().apply {
                // An empty Bundle is set so that arguments is non-null.
                arguments = Bundle()
            }
    }
}
