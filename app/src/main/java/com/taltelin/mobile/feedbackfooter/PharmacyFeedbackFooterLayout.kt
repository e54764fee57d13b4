/*
 * A FrameLayout that inflates a pharmacy feedback footer with FAQ, customer service and app
 * feedback rows, plus optional sign-up and pay-online links. The attribute constructors read the
 * XML attributes first, and those values then decide which layout is inflated, its background,
 * whether the FAQ row hides, and what the FAQ listener is built with. The inflated footer's click
 * listeners are created once per view and keep their own copies of referrer, topic and analytics
 * info. The public setters therefore forward every change to them.
 */
package com.taltelin.mobile.feedbackfooter

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.AnalyticsEventInfo
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.util.IntentUtil

/**
 * Provides the [PharmacyFeedbackFooterLayout], a custom view for pharmacy feedback footers.
 */
public class PharmacyFeedbackFooterLayout : FrameLayout {

    /**
     * Popover size handed to FAQFooterListener. It is WRAP_CONTENT when attributes are read, but
     * stays 0 with the context-only constructor.
     */
    private var popoverWidth: Int = 0
    private var popoverHeight: Int = 0
    private var hideFAQ: Boolean = false
    private var layoutBackgroundColor: Int = 0
    /**
     * True only for a non-zero colour attribute, so a colour value of 0 counts as no background.
     */
    private var backgroundSet: Boolean = false

    /**
     * analyticsEventInfo set/get
     */
    public var analyticsEventInfo: AnalyticsEventInfo? = null
        set(value) {
            // Forwarded only to listeners that exist. In edit mode none are created, so the value
            // is just stored.
            field = value
            faqFooterListener?.setAnalyticsEventInfo(value)
            customerServiceFooterListener?.setAnalyticsEventInfo(value)
            appFeedbackFooterListener?.setAnalyticsEventInfo(value)
        }

    private var faqFooterText: String? = null
    private var faqTopic: String? = null
    private var referrer: String? = null
    private var footerSeparator = true
    /**
     * Used only by the context-only constructor; the attribute constructors replace it with an
     * entry from layouts.
     */
    private var layout = R.layout.feedback_footer_layout

    private var faqFooterListener: FAQFooterListener? = null
    private var customerServiceFooterListener: CustomerServiceFooterListener? = null
    private var appFeedbackFooterListener: AppFeedbackFooterListener? = null
    private var layoutSignUpLink: LinearLayout? = null
    private var layoutPayLink: LinearLayout? = null
    private var urlHowOnlinePay: String? = null
    private var urlMobileAccountSetup: String? = null

    /**
     * Affects only the sign-up link. It does nothing when the layout has no such view or in edit
     * mode.
     */
    public fun setLinkVisibility(isVisible: Boolean) {
        layoutSignUpLink?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Constructor
     * @param context
     */
    public constructor(context: Context) : super(context) {
        // Without attributes the defaults apply: separator shown, FAQ visible, no background
        // colour, popover size 0.
        initFooter(context)
        // The non-null lookup requires every inflated layout to contain footer_separator.
        findViewById<View>(R.id.footer_separator).visibility =
            if (footerSeparator) View.VISIBLE else View.GONE
        // Assigned after the link listeners are attached. Those lambdas read the fields at click
        // time, so they still see these URLs.
        urlHowOnlinePay =
            BannerizeHelper.bannerize(context, R.string.faq_pharmacy_url_how_to_pay_online, taltelinContext)
        urlMobileAccountSetup =
            BannerizeHelper.bannerize(context, R.string.faq_pharmacy_url_mobile_account_setup, taltelinContext)
    }

    /**
     * Constructor
     * @param context context
     * @param attrs AttributeSet
     * @param defStyle StyleInt
     */
    public constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        // Must run before initFooter, because inflation and listener creation use the layout,
        // background, hideFAQ, topic, referrer and popover values read here.
        getAttributes(context, attrs)
        initFooter(context)
        findViewById<View>(R.id.footer_separator).visibility =
            if (footerSeparator) View.VISIBLE else View.GONE
        urlHowOnlinePay =
            BannerizeHelper.bannerize(context, R.string.faq_pharmacy_url_how_to_pay_online, taltelinContext)
        urlMobileAccountSetup =
            BannerizeHelper.bannerize(context, R.string.faq_pharmacy_url_mobile_account_setup, taltelinContext)
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun getAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FeedbackFooterLayout)
        faqTopic = a.getString(2)
        faqFooterText = a.getString(1)
        // The label falls back to the topic, so a topic-only declaration shows the topic in the
        // label.
        if (faqFooterText == null) {
            faqFooterText = faqTopic
        }
        footerSeparator = a.getBoolean(3, true)
        referrer = a.getString(9)
        popoverHeight = a.getInt(7, FrameLayout.LayoutParams.WRAP_CONTENT)
        popoverWidth = a.getInt(8, FrameLayout.LayoutParams.WRAP_CONTENT)
        hideFAQ = a.getBoolean(5, false)
        // Selects from layouts by position: 0 standard, 1 compact, 2 wide. Only 0..2 are valid
        // indices.
        val typeIndex = a.getInt(4, 0)
        layout = layouts[typeIndex]
        layoutBackgroundColor = a.getInt(6, 0)
        backgroundSet = layoutBackgroundColor != 0
        // Styled attributes must be recycled after the last read.
        a.recycle()
    }

    private fun initFooter(context: Context) {
        val layoutInflater = LayoutInflater.from(context)
        val footerLayout = addFooterViews(layoutInflater)

        // In the layout preview, label formatting and listeners are skipped, so the link fields
        // and listeners stay null.
        if (!isInEditMode) {
            adjustFaqLabel(footerLayout)
            setupClickListeners(footerLayout)
        }

        if (hideFAQ) {
            footerLayout.findViewById<View>(R.id.footer_faq_layout).visibility = View.GONE
        }
    }

    private fun addFooterViews(layoutInflater: LayoutInflater): View {
        // With a null root the XML root's layout params are ignored, and addView gives it
        // FrameLayout defaults.
        val footerLayout = layoutInflater.inflate(layout, null)
        if(backgroundSet){
         val pharmacyFooter = footerLayout.findViewById<View>(
             R.id.pharmacy_feedback_footer_layout)
            // Colours the inner pharmacy_feedback_footer_layout when the inflated layout has one,
            // otherwise the inflated root itself.
            pharmacyFooter?.setBackgroundColor(layoutBackgroundColor) ?: footerLayout.setBackgroundColor(layoutBackgroundColor)
        }
        addView(footerLayout)
        // Searched after addView, so the lookup finds the row inside the footer just added; every
        // layout needs this id.
        val appFeedbackLayout = findViewById<View>(R.id.footer_app_feedback_layout)
        context.let {
            // The app feedback row is shown only while the APP_FEEDBACK bootstrap feature is
            // enabled.
            if (ConfigurationClient.isBootstrapFeatureEnabled(
                    taltelinContext,
                    BootstrapFeatureWrapper.BootstrapFeature.APP_FEEDBACK
                )
            ) {
                appFeedbackLayout.visibility = View.VISIBLE
            } else {
                appFeedbackLayout.visibility = View.GONE
            }
        }

        return footerLayout
    }

    private fun adjustFaqLabel(footerLayout: View) {
        val faqTextView = footerLayout.findViewById<TextView>(R.id.faq_text1)
        val faqLabel = faqTextView.text.toString()
        // The layout's label text is a format string. For example, "%s FAQs" with faqFooterText
        // "Refills" becomes "Refills FAQs", and the accessibility description is formatted the
        // same way.
        faqTextView.text = String.format(faqLabel, faqFooterText)
        faqTextView.contentDescription = String.format(resources.getString(R.string.ada_feedback_footer_faq), faqFooterText)
    }

    private fun setupClickListeners(footerLayout: View) {


        // Both links are optional per layout. The safe calls skip attaching a listener when a
        // layout lacks them.
        layoutPayLink = footerLayout.findViewById(R.id.pharmacy_feedback_footer_pay_view)
        layoutSignUpLink = footerLayout.findViewById(R.id.pharmacy_feedback_footer_signup_view)
        layoutSignUpLink?.setOnClickListener {
            footerLayout.context.startActivity(
                IntentUtil.buildIntentForOpeningWebpage(Uri.parse(urlMobileAccountSetup).toString()))
        }
        layoutPayLink?.setOnClickListener {
            footerLayout.context.startActivity(
                IntentUtil.buildIntentForOpeningWebpage(Uri.parse(urlHowOnlinePay).toString()))
        }

        // Built with the values known at construction; later changes reach it through setReferrer,
        // setFaqTopic and the analyticsEventInfo setter.
        faqFooterListener = FAQFooterListener(
            taltelinContext, faqTopic, referrer, popoverWidth, popoverHeight)
        customerServiceFooterListener = CustomerServiceFooterListener(referrer)
        appFeedbackFooterListener = AppFeedbackFooterListener(referrer)

        // Non-null lookups here require every layout to provide the FAQ, customer service and app
        // feedback rows.
        footerLayout.findViewById<View>(R.id.footer_faq_layout)
            .setOnClickListener(faqFooterListener)

        footerLayout.findViewById<View>(R.id.footer_customer_service_layout)
            .setOnClickListener(customerServiceFooterListener)

        footerLayout.findViewById<View>(R.id.footer_app_feedback_layout).setOnClickListener(appFeedbackFooterListener)
    }

    /**
     * Set the referrer
     */
    public fun setReferrer(referrer: String?) {
        // Each listener holds its own referrer, so the new value must be pushed to each one as
        // well as stored.
        this.referrer = referrer
        faqFooterListener?.referrer = referrer
        customerServiceFooterListener?.referrer = referrer
        appFeedbackFooterListener?.referrer = referrer
    }

    /**
     * Call this when you know a popover is being dismissed for whatever reason
     * this could be from moving to a seperate screen etc
     */
    public fun dismissPopover() {
        // Only the FAQ listener shows a popover, so it is the only one told to dismiss it.
        faqFooterListener?.dimissPopover()
    }

    /**
     * Set the topic for the FAQ
     */
    public fun setFaqTopic(faqTopic: String?) {
        // The footer text follows the topic only while it still shows the topic
        if (faqFooterText == this.faqTopic) {
            // For example, with topic "A" and text "A" from the fallback, setting "B" makes the
            // text "B", while a custom text such as "Refill help" stays. Only the stored value
            // changes; the label already on screen was formatted in the constructor.
            faqFooterText = faqTopic
        }

        this.faqTopic = faqTopic
        // Keeps the listener's topic in step with this view's.
        faqFooterListener?.setFaqTopic(faqTopic)
    }

    /**
     * getFaqFooterListener
     */
    public fun getFaqFooterListener(): FAQFooterListener? = faqFooterListener

    /**
     * Gets a Taltelin context
     */
    public val taltelinContext: TaltelinContext
        get() = (context.applicationContext as TaltelinContextProvider).taltelinContext

    public companion object {
        /**
         * Order must match the layout-type attribute values 0 to 2 that getAttributes uses as
         * indices.
         */
        private val layouts = intArrayOf(
            R.layout.pharmacy_feedback_footer_layout,
            R.layout.pharmacy_feedback_footer_compact_layout,
            R.layout.pharmacy_feedback_footer_wide_layout
        )
    }
}
