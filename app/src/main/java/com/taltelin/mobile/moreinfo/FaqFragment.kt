/*
 * Shows the FAQ page for the topic named in the arguments Bundle and uses that topic in the
 * activity title. Seven topics get a view from FaqTopicFactory placed straight into the content
 * frame. Every other topic gets a FaqDetailsFragment added to that frame. buildFaqFragment sets
 * the topic argument together with the referrer and the analytics fields, and those analytics
 * fields also shape the page name and suite reported to analytics.
 */
package com.taltelin.mobile.moreinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.AnalyticsEventInfo
import com.taltelin.mobile.fragments.common.AbstractFragment

/**
 * Displays a frequently asked question fragment.
 */
class FaqFragment : AbstractFragment() {
    /**
     * When true, the next analytics page-name request returns null and clears this flag.
     */
    var skipAnalytics = false
    var analyticsEventInfo: AnalyticsEventInfo? = null

    /**
     * Gets the FAQ topic from the Bundle arguments.
     *
     * @return The FAQ topic, or the lists FAQ topic if no topic exists in the Bundle
     * arguments.
     */
    private fun getFaqTopic(): String {
        val arguments = arguments
        return if (arguments != null) {
            val faqType = arguments.getString(FAQ_TYPE)
            faqType ?: getString(R.string.faq_topic_lists)
        } else {
            getString(R.string.faq_topic_lists)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume puts this topic back in the title after returning from
        // another screen.
        updateActionBar()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.app_faq_frame, container, false)
        val taltelinContext = getTaltelinContext()
        val context = requireContext()
        // Throws if getTaltelinContext returns null. The view is built for every topic but attached
        // only for custom topics below.
        val topicView: View = FaqTopicFactory.findFaqTopicView(taltelinContext!!, context, getFaqTopic())
        if (isCustomFAQViews(getFaqTopic())) {
            val frameLayout = view.findViewById<View>(R.id.faq_content_container) as FrameLayout
            // Wrap-content in both directions, so the topic view keeps its own size inside the
            // frame.
            val lp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            frameLayout.addView(topicView, lp)
        } else {
            // If the fragment manager is null, nothing is added and the frame stays empty.
            // FaqDetailsFragment receives no topic from here; it lists whatever
            // FaqDetailsFragment.displayTopic holds.
            val fm = getFragmentManager()
            val transaction = fm?.beginTransaction()
            transaction?.add(R.id.faq_content_container, FaqDetailsFragment())
            transaction?.commit()
        }
        return view
    }

    /**
     * Topics are compared against resource strings in the current configuration, so the caller's
     * topic must match those strings; a null topic matches none of them.
     */
    private fun isCustomFAQViews(faqTopic: String?) =
        faqTopic == getString(R.string.faq_topic_krogerpay) ||
                faqTopic == getString(R.string.faq_topic_coupons) ||
                faqTopic == getString(R.string.faq_topic_lists) ||
                faqTopic == getString(R.string.faq_topic_clicklist_pickup) ||
                faqTopic == getString(R.string.faq_topic_clicklist_delivery) ||
                faqTopic == getString(R.string.faq_topic_pharmacy) ||
                faqTopic == getString(R.string.faq_topic_best_customer_connect)

    override fun updateActionBar() {
        val activity = requireActivity()
        // faq_heading_prefix is a format string that takes the topic as its argument.
        activity.setTitle(getString(R.string.faq_heading_prefix, getFaqTopic()))
    }

    override fun getAnalyticsPageName(): String? {
        return if (skipAnalytics) {
            // Clearing the flag means only the first request is skipped. Later requests report,
            // for a topic named Coupons, "FAQ Coupons".
            skipAnalytics = false
            null
        } else {
            "FAQ " + getFaqTopic()
        }
    }

    override fun getAnalyticsSuite(): Int {
        // Uses the suite from the caller's analytics info when one was supplied, else the
        // inherited default.
        return if (analyticsEventInfo != null) analyticsEventInfo!!.getAnalyticsConfig() else super.getAnalyticsSuite()
    }

    override fun getAnalyticsFeatureName() = "FAQS"

    companion object {
        private const val FAQ_TYPE = "faqType"

        fun buildFaqFragment(
            faqTopic: String?,
            referrer: String?,
            skipAnalytics: Boolean,
            analyticsEventInfo: AnalyticsEventInfo?
        ): FaqFragment {
            val fragment = FaqFragment()
            val faqArguments = Bundle()
            faqArguments.putString(FAQ_TYPE, faqTopic)
            fragment.setArguments(faqArguments)
            // skipAnalytics and analyticsEventInfo are set only on this instance, not in the
            // Bundle, so they are not part of the arguments.
            fragment.setReferrerText(referrer)
            fragment.skipAnalytics = skipAnalytics
            fragment.analyticsEventInfo = analyticsEventInfo
            return fragment
        }
    }
}
