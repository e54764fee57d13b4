/*
 * Builds the content view for one FAQ screen from a topic name. findFaqTopicView resolves the name
 * to a FaqTopic by comparing it with each constant's topic string resource. It then inflates that
 * constant's layout and passes the new view to the constant's additionalConfiguration. That step
 * swaps some texts for BannerizeHelper output, attaches URL links, phone-number links and tap
 * handlers, and reveals questions gated by feature flags. The object holds no state between calls,
 * every call inflates a fresh view, and configuration has to follow inflation because it looks up
 * views inside the inflated layout.
 */
package com.taltelin.mobile.moreinfo

import android.content.Context
import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.adobe.mobile.Visitor
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.AnalyticsEventInfo
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.coupon.view.CouponActivity
import com.taltelin.mobile.customerfeedback.CustomerServiceFragmentActivity
import com.taltelin.mobile.util.app.TextViewHelper
import java.util.HashMap
import java.util.Locale

/**
 * Takes in a string defining what topic content to look a 
 * and inflates the layout which contains the content.
 */
object FaqTopicFactory {
    /**
     * Link text for the pharmacy answers 17, 18 and 19. Its lowercase form also serves as their
     * telemetry UsageContext label, and "tap here" is already lowercase, so the label matches the
     * link text exactly.
     */
    private const val TAP_HERE_TEXT = "tap here"
    /**
     * Passed as the URL for the coupons answer 7 link. That answer gets its navigation from the
     * view-level click listener set in COUPONS rather than from a link URL.
     */
    private const val NO_URL = ""
    /**
     * Literal English phrases passed to TextViewHelper as the link text, next to the full answer
     * text. They are not string resources, so their wording stays fixed whatever the answer
     * resources say.
     */
    private const val DIGITAL_COUPON_FAQS_TEXT = "Digital Coupon FAQs"
    private const val CREATE_ACCOUNT_TEXT = "Create an account"
    private const val LINK_SHOPPERS_CARD_TEXT = "Link your Shopper's Card"
    private const val CREATE_SHOPPERS_CARD_TEXT = "Create a new Shopper's Card"
    /**
     * Paired with the coupon policy URL in question 10. It comes second because
     * digitalCouponPolicyUrl comes second in that call's URL array.
     */
    private const val COUPON_TERMS_AND_CONDITIONS_TEXT = "coupon terms and conditions"
    /**
     * The HW_ constants are link texts used only by PHARMACY. Some of them also become telemetry
     * labels after lowercasing, for example "reset your password" for answer 20.
     */
    private const val HW_HOW_TO_PAY_ONLINE_FAQ: String = "How to Pay for Prescriptions Online"
    private const val HW_ONLINE_PAY_FAQ: String = "Online Payment FAQ"
    private const val HW_PHARMACY_ACCOUNT_FAQ: String = "Pharmacy Account FAQs"
    private const val HW_RESET_PASSWORD: String = "reset your password"
    private const val HW_PRESCRIPTION_FAQ = "My Prescription FAQ"
    private const val HW_HOW_SIGNUP_FOR_MY_PRESCRIPTIONS: String = "How to Sign Up for My Prescriptions"
    private const val HW_MY_PRESCRIPTION_WEB: String = "My Prescriptions on Web"
    private const val HW_CREATE_DIGITAL_ACCOUNT: String = "What is Needed to Create a Digital Account"
    /**
     * Used as the link text for coupons answer 7 and as the UsageContext.Custom label recorded
     * when that answer is tapped.
     */
    private const val CUSTOMER_SERVICE_CENTER_TEXT = "contact our Customer Service Center"

    /**
     * One constant per FAQ screen. Each one supplies its layout, the string resource holding its
     * title, and optionally extra wiring on the inflated view. Declaration order matters because
     * findTopic checks the constants in this order and the first match wins.
     */
    enum class FaqTopic {

        /**
         * Turns on link handling for four texts in the pay FAQ layout. No text is replaced here.
         */
        TALTELIN_PAY {
            override fun getLayout(context: Context): Int {
                return R.layout.app_faq_krogerpay
            }

            override fun getTopic(context: Context): Int {
                return R.string.faq_topic_krogerpay
            }

            override fun additionalConfiguration(
                taltelinContext: TaltelinContext,
                context: Context,
                fragment: View
            ) {
                // Calls the base hook, which is empty in this object. Keeping the call means any
                // shared setup added there later also runs for this topic.
                super.additionalConfiguration(taltelinContext, context, fragment)

                // Each of these ids must exist in app_faq_krogerpay. The lookups go straight into
                // property assignments, so a missing view fails at the first assignment rather
                // than being skipped.
                val answer9Start = fragment.findViewById<TextView>(R.id.faq_krogerpay_answer_9_text_start_id)
                val answer9Indented = fragment.findViewById<TextView>(R.id.faq_krogerpay_answer_9_text_indented_id)
                val answer10 = fragment.findViewById<TextView>(R.id.faq_krogerpay_answer_10_text_id)
                val note = fragment.findViewById<TextView>(R.id.faq_krogerpay_note_text_id)

                // Without LinkMovementMethod, a TextView draws link spans in its text but does not
                // react to taps on them. Setting it here makes any links already in these four
                // texts clickable.
                answer9Start.movementMethod = LinkMovementMethod.getInstance()
                answer9Indented.movementMethod = LinkMovementMethod.getInstance()
                answer10.movementMethod = LinkMovementMethod.getInstance()
                note.movementMethod = LinkMovementMethod.getInstance()
            }
        },
        /**
         * Wires five coupon answers and questions. Answers 2, 5 and 10 go through the multi-link
         * helper, and answer 7 uses a single link plus a whole-view click handler that opens
         * customer service.
         */
        COUPONS {
            override fun getLayout(context: Context): Int {
                return R.layout.app_faq_digital_coupons
            }

            override fun getTopic(context: Context): Int {
                return R.string.faq_topic_coupons
            }

            override fun additionalConfiguration(
                taltelinContext: TaltelinContext,
                context: Context,
                fragment: View
            ) {
                super.additionalConfiguration(taltelinContext, context, fragment)
                // Both URLs are resolved once through BannerizeHelper with the current
                // TaltelinContext. digitalCouponFaqUrl is reused by answer 5 and question 10, and
                // digitalCouponPolicyUrl only by question 10.
                val digitalCouponFaqUrl = BannerizeHelper.bannerize(
                    context,
                    R.string.faq_digital_coupons_banner_digital_coupons_faq_url,
                    taltelinContext
                )
                val digitalCouponPolicyUrl = BannerizeHelper.bannerize(
                    context,
                    R.string.faq_digital_coupons_banner_digital_coupons_policy_url,
                    taltelinContext
                )

                // setup answer 2 link
                val answer2TextView =
                    fragment.findViewById<TextView>(R.id.text_view_digital_coupons_answer_2)
                // Three link phrases with no URLs. Taps on them are routed to the
                // CouponTermsLinkClickListener passed at the end of the call below.
                val answer2LinkText = arrayOf(CREATE_ACCOUNT_TEXT, LINK_SHOPPERS_CARD_TEXT, CREATE_SHOPPERS_CARD_TEXT)
                // Maps a phrase in the text to a Typeface style. Here only the word "and" is
                // styled italic, and it is not a link.
                val answer2LinkTypefaceIndexMap: MutableMap<String, Int> = HashMap()
                answer2LinkTypefaceIndexMap["and"] = Typeface.ITALIC
                // The URL argument is an explicitly typed null, so none of the three links carries
                // a URL. The text is read back from the view, so whatever the layout inflated is
                // what gets linked.
                TextViewHelper.setUrlLinksAndTypefacesInTextView(
                    taltelinContext,
                    context,
                    answer2TextView,
                    null as Array<String?>?, answer2TextView.text.toString(),
                    answer2LinkText,
                    answer2LinkTypefaceIndexMap,
                    CouponTermsLinkClickListener(
                        context
                    )
                )

                // setup answer 5 link
                val answer5TextView =
                    fragment.findViewById<TextView>(R.id.text_view_digital_coupons_answer_5)
                // A single URL paired with a single link phrase. The URL and link-text arrays have
                // the same length and matching order, so DIGITAL_COUPON_FAQS_TEXT gets
                // digitalCouponFaqUrl.
                val answer5Urls = arrayOf(digitalCouponFaqUrl)
                val answer5Text = answer5TextView.text.toString()
                val answer5LinkText = arrayOf(DIGITAL_COUPON_FAQS_TEXT)
                // Typeface map and click listener are both null here, so only URL links are added,
                // with no styled phrases and no custom tap handling.
                TextViewHelper.setUrlLinksAndTypefacesInTextView(
                    taltelinContext,
                    context,
                    answer5TextView,
                    answer5Urls,
                    answer5Text,
                    answer5LinkText,
                    null,
                    null
                )

                // setup answer 7 link
                val answer7TextView =
                    fragment.findViewById<TextView>(R.id.text_view_digital_coupons_answer_7)
                // The layout's own text is used as the base for the link. If the layout text
                // changes, CUSTOMER_SERVICE_CENTER_TEXT is still the phrase handed to the helper.
                val answer7Text = answer7TextView.text.toString()
                // The final argument, which is null here, is the one PHARMACY answer 20 fills with
                // a number. Every other call in this object passes null.
                TextViewHelper.setUrlLinkInTextView(
                    context,
                    answer7TextView,
                    NO_URL,
                    answer7Text,
                    CUSTOMER_SERVICE_CENTER_TEXT,
                    null
                )
                // A listener on the whole TextView, not only on the link phrase. A tap anywhere on
                // answer 7 records the scenario and then opens the customer service screen.
                answer7TextView.setOnClickListener {
                    // The scenario is recorded before the activity starts. It is tagged
                    // IsNotLeavingApp because the destination is an in-app screen, unlike the
                    // pharmacy links, which report IsLeavingApp with their URL.
                    Telemetry.record(
                        StartNavigateScenario(
                            AnalyticsPageName.FAQs.Coupons,
                            ComponentName.CouponsFAQ,
                            UsageContext.Custom(
                                CUSTOMER_SERVICE_CENTER_TEXT
                            ),
                            StartNavigateExitApp.IsNotLeavingApp
                        )
                    )
                    // Built from the click's captured context, with null for the second parameter
                    // and an AnalyticsEventInfo labelled "FAQS" with 0.
                    val intent = CustomerServiceFragmentActivity.buildCustomerServiceFragmentActivityIntent(
                        context, null, AnalyticsEventInfo("FAQS", 0)
                    )
                    context.startActivity(intent)
                }

                // setup question 10 link
                val question10TextView =
                    fragment.findViewById<TextView>(R.id.text_view_digital_coupons_question_10)
                // Two URLs and two link phrases in matching order. The FAQ link goes to
                // digitalCouponFaqUrl and the terms-and-conditions link goes to
                // digitalCouponPolicyUrl.
                val question10Urls = arrayOf(digitalCouponFaqUrl, digitalCouponPolicyUrl)
                val question10Text = question10TextView.text.toString()
                val question10LinkText = arrayOf(DIGITAL_COUPON_FAQS_TEXT, COUPON_TERMS_AND_CONDITIONS_TEXT)
                TextViewHelper.setUrlLinksAndTypefacesInTextView(
                    taltelinContext,
                    context,
                    question10TextView,
                    question10Urls,
                    question10Text,
                    question10LinkText,
                    null,
                    null
                )
            }
        },
        /**
         * Replaces several question and answer texts with BannerizeHelper output, links phone
         * numbers in answer 9, and shows questions 10–12 only when the aisle-locations bootstrap
         * feature is on. Questions 13–16 are shown every time.
         */
        SHOPPING_LIST {
            override fun getLayout(context: Context): Int {
                return R.layout.app_faq_shopping_lists
            }

            override fun getTopic(context: Context): Int {
                return R.string.faq_topic_lists
            }

            override fun additionalConfiguration(
                taltelinContext: TaltelinContext,
                context: Context,
                fragment: View
            ) {
                super.additionalConfiguration(taltelinContext, context, fragment)
                val questionEightView = fragment.findViewById<TextView>(R.id.faq_shopping_lists_question_8_id)
                // Sets the view's text outright, replacing whatever the layout held, with the
                // bannerized question 8 resource.
                questionEightView.text = BannerizeHelper.bannerize(
                    context,
                    R.string.faq_shopping_lists_question_8_text,
                    taltelinContext
                )
                val answerEightView = fragment.findViewById<TextView>(R.id.faq_shopping_lists_answer_8_id)
                answerEightView.text = BannerizeHelper.bannerize(
                    context,
                    R.string.faq_shopping_lists_answer_8_text,
                    taltelinContext
                )
                val answerNineView =
                    fragment.findViewById<TextView>(R.id.faq_shopping_lists_answer_9_id)
                // Answer 9 has to be given its final text before Linkify runs on it. Setting text
                // after Linkify would discard the phone-number spans it adds.
                answerNineView.text = BannerizeHelper.bannerize(
                    context,
                    R.string.faq_shopping_lists_answer_9_text_bannerize,
                    taltelinContext
                )
                // Scans the current text for phone numbers and turns each one into a tappable
                // link. Other kinds of links are not detected here.
                Linkify.addLinks(answerNineView, Linkify.PHONE_NUMBERS)
                // Only when AISLE_LOCATIONS_FEATURE_ID is enabled are questions and answers 10, 11
                // and 12 made visible. With the feature off, these six views keep whatever
                // visibility the layout gives them.
                if (ConfigurationClient.isBootstrapFeatureEnabled(
                        taltelinContext,
                        BootstrapFeatureWrapper.BootstrapFeature.AISLE_LOCATIONS_FEATURE_ID
                    )
                ) {
                    val questionTenView =
                        fragment.findViewById<TextView>(R.id.faq_shopping_lists_question_10_id)
                    questionTenView.visibility = View.VISIBLE
                    val questionElevenView =
                        fragment.findViewById<TextView>(R.id.faq_shopping_lists_question_11_id)
                    questionElevenView.visibility = View.VISIBLE
                    val questionTwelveView =
                        fragment.findViewById<TextView>(R.id.faq_shopping_lists_question_12_id)
                    questionTwelveView.visibility = View.VISIBLE
                    val answerTenView =
                        fragment.findViewById<TextView>(R.id.faq_shopping_lists_answer_10_id)
                    answerTenView.visibility = View.VISIBLE
                    val answerElevenView =
                        fragment.findViewById<TextView>(R.id.faq_shopping_lists_answer_11_id)
                    answerElevenView.visibility = View.VISIBLE
                    val answerTwelveView =
                        fragment.findViewById<TextView>(R.id.faq_shopping_lists_answer_12_id)
                    answerTwelveView.visibility = View.VISIBLE
                }
                // Question 14 and answer 15 get bannerized text before the visibility block below,
                // so the text is already in place when they are shown.
                val questionFourteenView =
                    fragment.findViewById<TextView>(R.id.faq_shopping_lists_question_14_id)
                questionFourteenView.text = BannerizeHelper.bannerize(
                    context,
                    R.string.faq_shopping_lists_question_14_text,
                    taltelinContext
                )
                val answerFifteenView = fragment.findViewById<TextView>(
                    R.id.faq_shopping_lists_answer_15_id
                )
                answerFifteenView.text = BannerizeHelper.bannerize(
                    context,
                    R.string.faq_shopping_lists_answer_15_text,
                    taltelinContext
                )
                // Questions and answers 13 through 16 are set VISIBLE with no feature check. The
                // second lookups of question 14 and answer 15 return the same views that received
                // text above.
                val questionThirteenView =
                    fragment.findViewById<TextView>(R.id.faq_shopping_lists_question_13_id)
                questionThirteenView.visibility = View.VISIBLE
                val questionFourteenViewFinal =
                    fragment.findViewById<TextView>(R.id.faq_shopping_lists_question_14_id)
                questionFourteenViewFinal.visibility = View.VISIBLE
                val questionFifteenView =
                    fragment.findViewById<TextView>(R.id.faq_shopping_lists_question_15_id)
                questionFifteenView.visibility = View.VISIBLE
                val questionSixteenView =
                    fragment.findViewById<TextView>(R.id.faq_shopping_lists_question_16_id)
                questionSixteenView.visibility = View.VISIBLE
                val answerThirteenView =
                    fragment.findViewById<TextView>(R.id.faq_shopping_lists_answer_13_id)
                answerThirteenView.visibility = View.VISIBLE
                val answerFourteenView =
                    fragment.findViewById<TextView>(R.id.faq_shopping_lists_answer_14_id)
                answerFourteenView.visibility = View.VISIBLE
                val answerFifteenViewFinal =
                    fragment.findViewById<TextView>(R.id.faq_shopping_lists_answer_15_id)
                answerFifteenViewFinal.visibility = View.VISIBLE
                val answerSixteenView =
                    fragment.findViewById<TextView>(R.id.faq_shopping_lists_answer_16_id)
                answerSixteenView.visibility = View.VISIBLE
            }
        },
        /**
         * Links the privacy policy in answer 6 and phone numbers in answers 13, 24 and 25. It also
         * makes parts of answers 15, 25, 27 and 29 tappable, and reveals questions 30–33 when
         * FEATURE_TOGGLE_GOOGLE_PAY is on.
         */
        CLICKLIST_PICKUP {
            override fun getLayout(context: Context): Int {
                return R.layout.app_faq_clicklist_pickup
            }

            override fun getTopic(context: Context): Int {
                return R.string.faq_topic_clicklist_pickup
            }

            override fun additionalConfiguration(
                taltelinContext: TaltelinContext,
                context: Context,
                fragment: View
            ) {
                super.additionalConfiguration(taltelinContext, context, fragment)
                // The banner on the TaltelinContext supplies privacyPolicyUrl directly, not
                // through BannerizeHelper.
                val banner = taltelinContext.banner
                @Suppress("UNUSED_VARIABLE") val orderHistoryUrl =
                    BannerizeHelper.bannerize(context, R.string.url_order_history, taltelinContext)
                val answerSixView =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_pickup_answer_6_id)
                val answerSixText = answerSixView.text.toString()
                // Links the phrase from
                // faq_clicklist_pickup_taltelin_privacy_policy_replacement_text inside the text
                // the layout already gave answer 6, using the banner's privacy policy URL.
                TextViewHelper.setUrlLinkInTextView(
                    context,
                    answerSixView,
                    banner.privacyPolicyUrl,
                    answerSixText,
                    context.getString(R.string.faq_clicklist_pickup_taltelin_privacy_policy_replacement_text),
                    null
                )
                val answer13View =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_pickup_answer_13_id)
                Linkify.addLinks(answer13View, Linkify.PHONE_NUMBERS)
                // Each tap builds a new CouponActivity intent from the same context and starts it.
                // This listener is used only by answer 15.
                val couponsListener =
                    View.OnClickListener { context.startActivity(CouponActivity.build(context)) }
                val answer15View =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_pickup_answer_15_id)
                // Takes resource ids rather than strings. It receives the full answer text and the
                // link phrase as separate resources, and the phrase triggers couponsListener when
                // tapped.
                TextViewHelper.createThemedTappableTextView(
                    answer15View,
                    R.string.faq_clicklist_pickup_answer_15,
                    R.string.faq_clicklist_pickup_coupons_link_text,
                    couponsListener
                )
                val answer24View =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_pickup_answer_24_id)
                Linkify.addLinks(answer24View, Linkify.PHONE_NUMBERS)
                // The views for answers 25, 27 and 29 and for questions and answers 30–33 are all
                // looked up before any of them is configured. The lookups do not depend on the
                // feature toggle checked below.
                val faqClicklistPickupAnswer25Id =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_pickup_answer_25_id)
                val faqClicklistPickupAnswer27Id =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_pickup_answer_27_id)
                val faqClicklistPickupAnswer29Id =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_pickup_answer_29_id)
                val faqClicklistPickupQuestion30Id =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_pickup_question_30_id)
                val faqClicklistPickupQuestion31Id =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_pickup_question_31_id)
                val faqClicklistPickupQuestion32Id =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_pickup_question_32_id)
                val faqClicklistPickupQuestion33Id =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_pickup_question_33_id)
                val faqClicklistPickupAnswer30View =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_pickup_answer_30_id)
                val faqClicklistPickupAnswer31View =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_pickup_answer_31_id)
                val faqClicklistPickupAnswer32View =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_pickup_answer_32_id)
                val faqClicklistPickupAnswer33View =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_pickup_answer_33_id)
                // A single OrderHistoryClickListener instance is shared by the three "my
                // purchases" links in answers 25, 27 and 29.
                val orderHistoryListener: View.OnClickListener = OrderHistoryClickListener(context)
                //CHECKSTYLE:OFF
                TextViewHelper.createThemedTappableTextView(
                    faqClicklistPickupAnswer25Id,
                    R.string.faq_clicklist_pickup_answer_25,
                    R.string.faq_clicklist_pickup_my_purchases_link_text,
                    orderHistoryListener
                )
                TextViewHelper.createThemedTappableTextView(
                    faqClicklistPickupAnswer27Id,
                    R.string.faq_clicklist_pickup_answer_27,
                    R.string.faq_clicklist_pickup_my_purchases_link_text,
                    orderHistoryListener
                )
                TextViewHelper.createThemedTappableTextView(
                    faqClicklistPickupAnswer29Id,
                    R.string.faq_clicklist_pickup_answer_29,
                    R.string.faq_clicklist_pickup_my_purchases_link_text,
                    orderHistoryListener
                )
                // Phone-number linking on answer 25 runs after its tappable text has been built,
                // so it scans the text set by createThemedTappableTextView and not the layout's
                // original text.
                Linkify.addLinks(faqClicklistPickupAnswer25Id, Linkify.PHONE_NUMBERS)
                // With FEATURE_TOGGLE_GOOGLE_PAY enabled, questions and answers 30–33 are revealed
                // and answer 33 gets its support link. With it disabled, none of these views
                // change.
                if (ConfigurationClient.isFeatureToggleEnabled(
                        taltelinContext,
                        FeatureSet.FeatureToggle.FEATURE_TOGGLE_GOOGLE_PAY
                    )
                ) {
                    faqClicklistPickupQuestion30Id.visibility = View.VISIBLE
                    faqClicklistPickupAnswer30View.visibility = View.VISIBLE
                    faqClicklistPickupQuestion31Id.visibility = View.VISIBLE
                    faqClicklistPickupAnswer31View.visibility = View.VISIBLE
                    faqClicklistPickupQuestion32Id.visibility = View.VISIBLE
                    faqClicklistPickupAnswer32View.visibility = View.VISIBLE
                    faqClicklistPickupQuestion33Id.visibility = View.VISIBLE
                    faqClicklistPickupAnswer33View.visibility = View.VISIBLE
                    //CHECKSTYLE:OFF
                    TextViewHelper.setUrlLinkInTextView(
                        context,
                        faqClicklistPickupAnswer33View,
                        context.getText(R.string.faq_google_pay_support_link).toString(),
                        context.getText(R.string.faq_clicklist_pickup_answer_33).toString(),
                        context.getText(R.string.faq_google_pay_support_link_text).toString(),
                        null
                    )
                    //CHECKSTYLE:ON
                }
            }
        },
        /**
         * Follows the same shape as CLICKLIST_PICKUP with delivery resources. It covers a privacy
         * link in answer 6, phone links in 12 and 22, coupons in 13, "my purchases" in 22, 24 and
         * 25, and a toggle-gated block for questions 27–30.
         */
        CLICKLIST_DELIVERY {
            override fun getLayout(context: Context): Int {
                return R.layout.app_faq_clicklist_delivery
            }

            override fun getTopic(context: Context): Int {
                return R.string.faq_topic_clicklist_delivery
            }

            override fun additionalConfiguration(
                taltelinContext: TaltelinContext,
                context: Context,
                fragment: View
            ) {
                super.additionalConfiguration(taltelinContext, context, fragment)
                // As in pickup, the privacy policy URL comes straight from the banner object.
                val banner = taltelinContext.banner
                @Suppress("UNUSED_VARIABLE") val orderHistoryUrl: String =
                    BannerizeHelper.bannerize(context, R.string.url_order_history, taltelinContext)
                val answerSixView = fragment.findViewById<TextView>(
                    R.id.faq_clicklist_delivery_answer_6_id
                )
                val answerSixText = answerSixView.text.toString()
                // Links the delivery privacy-policy replacement phrase inside answer 6's inflated
                // text.
                TextViewHelper.setUrlLinkInTextView(
                    context,
                    answerSixView,
                    banner.privacyPolicyUrl,
                    answerSixText,
                    context.getString(R.string.faq_clicklist_delivery_taltelin_privacy_policy_replacement_text),
                    null
                )
                val answerTwelve = fragment.findViewById<TextView>(
                    R.id.faq_clicklist_delivery_answer_12_id
                )
                // Answer 12's text is left as inflated. Linkify only adds phone-number spans to
                // it.
                Linkify.addLinks(answerTwelve, Linkify.PHONE_NUMBERS)
                val couponsListener =
                    View.OnClickListener { context.startActivity(CouponActivity.build(context)) }
                val answerThirteen: TextView = fragment.findViewById(
                    R.id.faq_clicklist_delivery_answer_13_id
                )
                // Answer 13's text is rebuilt from faq_clicklist_delivery_answer_13, and the
                // coupons link phrase inside it opens CouponActivity.
                TextViewHelper.createThemedTappableTextView(
                    answerThirteen,
                    R.string.faq_clicklist_delivery_answer_13,
                    R.string.faq_clicklist_delivery_coupons_link_text,
                    couponsListener
                )
                val answerTwentyTwo: TextView =
                    fragment.findViewById(R.id.faq_clicklist_delivery_answer_22_id)
                val answerTwentyFour: TextView =
                    fragment.findViewById(R.id.faq_clicklist_delivery_answer_24_id)
                val answerTwentyFive: TextView =
                    fragment.findViewById(R.id.faq_clicklist_delivery_answer_25_id)
                val faqClicklistDeliveryQuestion27ViewId =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_delivery_question_27_id)
                val faqClicklistDeliveryQuestion28ViewId =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_delivery_question_28_id)
                val faqClicklistDeliveryQuestion29ViewId =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_delivery_question_29_id)
                val faqClicklistDeliveryQuestion30ViewId =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_delivery_question_30_id)
                val faqClicklistDeliveryAnswer27View =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_delivery_answer_27_id)
                val faqClicklistDeliveryAnswer28View =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_delivery_answer_28_id)
                val faqClicklistDeliveryAnswer29View =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_delivery_answer_29_id)
                val faqClicklistDeliveryAnswer30View =
                    fragment.findViewById<TextView>(R.id.faq_clicklist_delivery_answer_30_id)
                // One listener shared by answers 22, 24 and 25. Each tap on their "my purchases"
                // phrase is handled by OrderHistoryClickListener.
                val orderHistoryListener: View.OnClickListener = OrderHistoryClickListener(context)
                //CHECKSTYLE:OFF
                TextViewHelper.createThemedTappableTextView(
                    answerTwentyTwo,
                    R.string.faq_clicklist_delivery_answer_22,
                    R.string.faq_clicklist_delivery_my_purchases_link_text,
                    orderHistoryListener
                )
                TextViewHelper.createThemedTappableTextView(
                    answerTwentyFour,
                    R.string.faq_clicklist_delivery_answer_24,
                    R.string.faq_clicklist_delivery_my_purchases_link_text,
                    orderHistoryListener
                )
                TextViewHelper.createThemedTappableTextView(
                    answerTwentyFive,
                    R.string.faq_clicklist_delivery_answer_25,
                    R.string.faq_clicklist_delivery_my_purchases_link_text,
                    orderHistoryListener
                )
                // Answer 22 is linkified after createThemedTappableTextView has set its text.
                // Running it earlier would scan text that is about to be replaced.
                Linkify.addLinks(answerTwentyTwo, Linkify.PHONE_NUMBERS)
                // Same toggle as pickup. Enabled, it reveals questions and answers 27–30 and links
                // answer 30. Disabled, they keep their layout visibility.
                if (ConfigurationClient.isFeatureToggleEnabled(
                        taltelinContext,
                        FeatureSet.FeatureToggle.FEATURE_TOGGLE_GOOGLE_PAY
                    )
                ) {
                    faqClicklistDeliveryQuestion27ViewId.visibility = View.VISIBLE
                    faqClicklistDeliveryAnswer27View.visibility = View.VISIBLE
                    faqClicklistDeliveryQuestion28ViewId.visibility = View.VISIBLE
                    faqClicklistDeliveryAnswer28View.visibility = View.VISIBLE
                    faqClicklistDeliveryQuestion29ViewId.visibility = View.VISIBLE
                    faqClicklistDeliveryAnswer29View.visibility = View.VISIBLE
                    faqClicklistDeliveryQuestion30ViewId.visibility = View.VISIBLE
                    faqClicklistDeliveryAnswer30View.visibility = View.VISIBLE
                    //CHECKSTYLE:OFF
                    TextViewHelper.setUrlLinkInTextView(
                        context,
                        faqClicklistDeliveryAnswer30View,
                        context.getText(R.string.faq_google_pay_support_link).toString(),
                        context.getText(R.string.faq_clicklist_pickup_answer_33).toString(),
                        context.getText(R.string.faq_google_pay_support_link_text).toString(),
                        null
                    )
                    //CHECKSTYLE:ON
                }
            }
        },
        /**
         * Does the most wiring of any topic. It resolves a set of bannerized URLs, rewrites many
         * texts, links account and payment FAQ phrases, and attaches telemetry listeners to
         * answers 16–20, which send the user to external prescription pages.
         */
        PHARMACY {
            override fun getLayout(context: Context): Int {
                return R.layout.app_faq_pharmacy
            }

            override fun getTopic(context: Context): Int {
                return R.string.faq_topic_pharmacy
            }

            override fun additionalConfiguration(
                taltelinContext: TaltelinContext,
                context: Context,
                fragment: View
            ) {
                super.additionalConfiguration(taltelinContext, context, fragment)

                //Account Section
                val createDigitalAccountUrl = BannerizeHelper.bannerize(context,
                        R.string.faq_pharmacy_url_create_digital_account, taltelinContext)
                val mobileAccountSetupUrl = BannerizeHelper.bannerize(context,
                        R.string.faq_pharmacy_url_mobile_account_setup, taltelinContext)
                val onlinePayUrl = BannerizeHelper.bannerize(context,
                        R.string.faq_pharmacy_url_online_pay, taltelinContext)
                val howToPayOnlineUrl = BannerizeHelper.bannerize(context,
                        R.string.faq_pharmacy_url_how_to_pay_online, taltelinContext)
                val kpmNewAccount = BannerizeHelper.bannerize(context,
                        R.string.faq_pharmacy_url_banner, taltelinContext)
                val prescriptionWebUrl = BannerizeHelper.bannerize(context,
                        R.string.faq_pharmacy_url_banner_myprescriptions, taltelinContext)
                val cvsMobileLogin = BannerizeHelper.bannerize(context,
                        R.string.faq_pharmacy_url_banner_replace, taltelinContext)
                val cvsWebLogin = BannerizeHelper.bannerize(context,
                        R.string.faq_pharmacy_url_banner_myprescriptions_replace, taltelinContext)
                val cvsCreateNewAccount = BannerizeHelper.bannerize(context,
                        R.string.faq_pharmacy_url_account_setup, taltelinContext)
                val cvsForgotPassword = BannerizeHelper.bannerize(context,
                        R.string.faq_pharmacy_url_reset_password, taltelinContext)
                val prescriptionsFaqUrl = BannerizeHelper.bannerize(context,
                        R.string.faq_pharmacy_url_prescriptions_faq, taltelinContext)

                // Answer 1 gets its text replaced with bannerized content and no links.
                val updateLinksAnswer1TextView =
                    fragment.findViewById<TextView>(R.id.faq_pharmacy_answer_1_text_id)
                val updateLinksAnswer1Text =
                    BannerizeHelper.bannerize(context, R.string.faq_pharmacy_answer_1_text, taltelinContext)
                updateLinksAnswer1TextView.text = updateLinksAnswer1Text
                //Answer Text Blocks
                val answer2TextView = fragment.findViewById<TextView>(R.id.faq_pharmacy_answer_2_text_id)
                // Two URLs and two link phrases in matching order. The create-digital-account
                // phrase gets createDigitalAccountUrl and the sign-up phrase gets
                // mobileAccountSetupUrl.
                val answer2url = arrayOf(createDigitalAccountUrl, mobileAccountSetupUrl)
                val answer2text =
                    BannerizeHelper.bannerize(context, R.string.faq_pharmacy_answer_2_text, taltelinContext)
                val answer2linktext = arrayOf(HW_CREATE_DIGITAL_ACCOUNT, HW_HOW_SIGNUP_FOR_MY_PRESCRIPTIONS)
                val answer2LinkTypefaceIndexMap: MutableMap<String, Int> = HashMap()
                // Styles the phrase "My Prescriptions" with the typeface style int 3. No URL or
                // listener is attached to that phrase itself.
                answer2LinkTypefaceIndexMap["My Prescriptions"] = 3
                // The text passed in is read from the view as inflated, and the helper adds the
                // two links to it.
                TextViewHelper.setUrlLinksAndTypefacesInTextView(
                    taltelinContext,
                    context,
                    answer2TextView,
                    answer2url,
                    answer2TextView.text.toString(),
                    answer2linktext,
                    answer2LinkTypefaceIndexMap,
                    null
                )
                //Footer Link #1
                val section1FooterText = fragment.findViewById<TextView>(R.id.faq_pharmacy_section_1_footer_id)
                // Footer 1 text is the bannerized footer resource, with the
                // HW_PHARMACY_ACCOUNT_FAQ phrase linked to cvsCreateNewAccount.
                TextViewHelper.setUrlLinkInTextView(
                    context,
                    section1FooterText, cvsCreateNewAccount,
                    BannerizeHelper.bannerize(context, R.string.faq_pharmacy_section_1_footer, taltelinContext),
                    HW_PHARMACY_ACCOUNT_FAQ,
                    null
                )
                //Mobile Link #3
                val answerFiveTextView = fragment.findViewById<TextView>(R.id.faq_pharmacy_answer_5_text_id)
                // Links HW_HOW_TO_PAY_ONLINE_FAQ to howToPayOnlineUrl within bannerized answer 5.
                TextViewHelper.setUrlLinkInTextView(
                    context, answerFiveTextView,
                    howToPayOnlineUrl,
                    BannerizeHelper.bannerize(context, R.string.faq_pharmacy_answer_5_text, taltelinContext),
                    HW_HOW_TO_PAY_ONLINE_FAQ,
                    null
                )
                //Online Pay Link #4
                val answerSevenTextView = fragment.findViewById<TextView>(R.id.faq_pharmacy_answer_7_text_id)
                // Answer 7 and footer 2 both link the same phrase, HW_ONLINE_PAY_FAQ, to the same
                // onlinePayUrl.
                TextViewHelper.setUrlLinkInTextView(
                    context, answerSevenTextView,
                    onlinePayUrl,
                    BannerizeHelper.bannerize(context, R.string.faq_pharmacy_answer_7_text, taltelinContext),
                    HW_ONLINE_PAY_FAQ,
                    null
                )

                //Footer Link #2
                val section2FooterText = fragment.findViewById<TextView>(R.id.faq_pharmacy_section_2_footer_id)
                TextViewHelper.setUrlLinkInTextView(
                    context,
                    section2FooterText, onlinePayUrl,
                    BannerizeHelper.bannerize(context, R.string.faq_pharmacy_section_2_footer, taltelinContext),
                    HW_ONLINE_PAY_FAQ,
                    null
                )

                // Answers 13 and 14 and question 14 only get their texts replaced with bannerized
                // resources, with no links.
                val answer13TextView = fragment.findViewById<TextView>(R.id.faq_pharmacy_answer_13_text_id)
                val answer13AltText =
                    BannerizeHelper.bannerize(context, R.string.faq_pharmacy_answer_13_text, taltelinContext)
                answer13TextView.text = answer13AltText

                val question14TextView = fragment.findViewById<TextView>(R.id.faq_pharmacy_question_14_text_id)
                val question14AltText =
                    BannerizeHelper.bannerize(context, R.string.faq_pharmacy_question_14_text, taltelinContext)
                question14TextView.text = question14AltText

                val answer14TextView = fragment.findViewById<TextView>(R.id.faq_pharmacy_answer_14_text_id)
                val answer14AltText =
                    BannerizeHelper.bannerize(context, R.string.faq_pharmacy_answer_14_text, taltelinContext)
                answer14TextView.text = answer14AltText

                val answer15TextView = fragment.findViewById<TextView>(R.id.faq_pharmacy_answer_15_text_id)
                // Answer 15 links to prescriptionWebUrl as resolved. Answers 16–19 pass the same
                // URL through Visitor.appendToURL first.
                TextViewHelper.setUrlLinkInTextView(
                    context, answer15TextView,
                    prescriptionWebUrl,
                    BannerizeHelper.bannerize(context, R.string.faq_pharmacy_answer_15_text, taltelinContext),
                    HW_MY_PRESCRIPTION_WEB,
                    null
                )

                val answer16TextView = fragment.findViewById<TextView>(R.id.faq_pharmacy_answer_16_text_id)
                val answer16Text =
                    BannerizeHelper.bannerize(context, R.string.faq_pharmacy_answer_16_text, taltelinContext)
                // The link opens the Visitor.appendToURL form of prescriptionWebUrl, while the
                // telemetry below records the plain prescriptionWebUrl.
                TextViewHelper.setUrlLinkInTextView(
                    context, answer16TextView, Visitor.appendToURL(prescriptionWebUrl),
                    answer16Text, HW_MY_PRESCRIPTION_WEB, null
                )
                // Records an IsLeavingApp scenario on any tap on answer 16. The label is the link
                // phrase lowercased with Locale.ROOT, so "My Prescriptions on Web" becomes "my
                // prescriptions on web", with no dependence on the device locale.
                answer16TextView.setOnClickListener {
                    Telemetry.record(
                        StartNavigateScenario(
                            AnalyticsPageName.FAQs.MyPrescriptions,
                            ComponentName.FAQ,
                            UsageContext.Custom(HW_MY_PRESCRIPTION_WEB.toLowerCase(Locale.ROOT)),
                            StartNavigateExitApp.IsLeavingApp(prescriptionWebUrl)
                        )
                    )
                }

                val answer17TextView = fragment.findViewById<TextView>(R.id.faq_pharmacy_answer_17_text_id)
                val answer17Text =
                    BannerizeHelper.bannerize(context, R.string.faq_pharmacy_answer_17_text, taltelinContext)
                val answer17Link = TAP_HERE_TEXT
                // Answers 17, 18 and 19 repeat one pattern: bannerized text, "tap here" linked to
                // the appended prescription URL, and a whole-view listener recording the same
                // scenario with the label "tap here".
                TextViewHelper.setUrlLinkInTextView(
                    context, answer17TextView, Visitor.appendToURL(prescriptionWebUrl),
                    answer17Text, answer17Link, null
                )
                answer17TextView.setOnClickListener {
                    Telemetry.record(
                        StartNavigateScenario(
                            AnalyticsPageName.FAQs.MyPrescriptions,
                            ComponentName.FAQ,
                            UsageContext.Custom(TAP_HERE_TEXT.toLowerCase(Locale.ROOT)),
                            StartNavigateExitApp.IsLeavingApp(prescriptionWebUrl)
                        )
                    )
                }

                val answer18TextView = fragment.findViewById<TextView>(R.id.faq_pharmacy_answer_18_text_id)
                val answer18Text =
                    BannerizeHelper.bannerize(context, R.string.faq_pharmacy_answer_18_text, taltelinContext)
                val answer18Link = TAP_HERE_TEXT
                TextViewHelper.setUrlLinkInTextView(
                    context, answer18TextView, Visitor.appendToURL(prescriptionWebUrl),
                    answer18Text, answer18Link, null
                )
                answer18TextView.setOnClickListener {
                    Telemetry.record(
                        StartNavigateScenario(
                            AnalyticsPageName.FAQs.MyPrescriptions,
                            ComponentName.FAQ,
                            UsageContext.Custom(TAP_HERE_TEXT.toLowerCase(Locale.ROOT)),
                            StartNavigateExitApp.IsLeavingApp(prescriptionWebUrl)
                        )
                    )
                }

                val answer19TextView = fragment.findViewById<TextView>(R.id.faq_pharmacy_answer_19_text_id)
                val answer19Text =
                    BannerizeHelper.bannerize(context, R.string.faq_pharmacy_answer_19_text, taltelinContext)
                val answer19Link = TAP_HERE_TEXT
                TextViewHelper.setUrlLinkInTextView(
                    context, answer19TextView, Visitor.appendToURL(prescriptionWebUrl),
                    answer19Text, answer19Link, null
                )
                // Answer 19 also gets phone-number links after its URL link has been set, so the
                // scan covers the text produced by setUrlLinkInTextView.
                Linkify.addLinks(answer19TextView, Linkify.PHONE_NUMBERS)
                answer19TextView.setOnClickListener {
                    Telemetry.record(
                        StartNavigateScenario(
                            AnalyticsPageName.FAQs.MyPrescriptions,
                            ComponentName.FAQ,
                            UsageContext.Custom(TAP_HERE_TEXT.toLowerCase(Locale.ROOT)),
                            StartNavigateExitApp.IsLeavingApp(prescriptionWebUrl)
                        )
                    )
                }

                val answer20TextView = fragment.findViewById<TextView>(R.id.faq_pharmacy_answer_20_text_id)
                val answer20Text =
                    BannerizeHelper.bannerize(context, R.string.faq_pharmacy_answer_20_text, taltelinContext)
                val answer20Link = HW_RESET_PASSWORD
                // A literal number passed as the last argument of setUrlLinkInTextView, the only
                // call in this object that fills that parameter.
                val answer20Number = "1-555-555-0100"
                // Links "reset your password" to the Visitor.appendToURL form of
                // cvsForgotPassword.
                TextViewHelper.setUrlLinkInTextView(
                    context, answer20TextView, Visitor.appendToURL(cvsForgotPassword),
                    answer20Text, answer20Link, answer20Number
                )
                // The recorded scenario reports cvsForgotPassword without the Visitor addition as
                // the destination, labelled "reset your password".
                answer20TextView.setOnClickListener {
                    Telemetry.record(
                        StartNavigateScenario(
                            AnalyticsPageName.FAQs.MyPrescriptions,
                            ComponentName.FAQ,
                            UsageContext.Custom(HW_RESET_PASSWORD.toLowerCase(Locale.ROOT)),
                            StartNavigateExitApp.IsLeavingApp(cvsForgotPassword)
                        )
                    )
                }

                val section6ButtonTextView = fragment.findViewById<TextView>(
                    R.id.faq_pharmacy_section_6_footer_id
                )
                // Footer 6 links HW_PRESCRIPTION_FAQ to prescriptionsFaqUrl inside the bannerized
                // footer text.
                TextViewHelper.setUrlLinkInTextView(
                    context,
                    section6ButtonTextView, prescriptionsFaqUrl,
                    BannerizeHelper.bannerize(context, R.string.faq_pharmacy_section_6_footer, taltelinContext),
                    HW_PRESCRIPTION_FAQ,
                    null
                )
            }
        },
        /**
         * Sets bannerized text on answer 2 and question 5. It also links the phrase "Customer
         * Service" in answers 3 and 7 to the customer service screen and "here" in answer 4 to the
         * bannerized privacy policy link.
         */
        BEST_CUSTOMER_CONNECT {
            override fun additionalConfiguration(
                taltelinContext: TaltelinContext,
                context: Context,
                fragment: View
            ) {
                super.additionalConfiguration(taltelinContext, context, fragment)
                //CHECKSTYLE:OFF
                val answer2TextView = fragment.findViewById<TextView>(
                    R.id.faq_best_customer_connect_answer_2_text_id
                )
                // The text is replaced outright, so the layout's own text for answer 2 is never
                // shown once this runs.
                answer2TextView.text = BannerizeHelper.bannerize(
                    context,
                    R.string.faq_best_customer_connect_answer_2_text,
                    taltelinContext
                )
                val question5Text = fragment.findViewById<TextView>(
                    R.id.faq_best_customer_connect_question_5_text_id
                )
                question5Text.text = BannerizeHelper.bannerize(
                    context,
                    R.string.faq_best_customer_connect_question_5_text,
                    taltelinContext
                )
                val answer3Text = fragment.findViewById<TextView>(
                    R.id.faq_best_customer_connect_answer_3_text_id
                )
                // Passes no URLs. The anonymous TextLinkClickListener handles taps on "Customer
                // Service", and the text comes from the string resource rather than from the view.
                TextViewHelper.setUrlLinksAndTypefacesInTextView(
                    taltelinContext,
                    context,
                    answer3Text,
                    null,
                    context.getString(R.string.faq_best_customer_connect_answer_3_text),
                    arrayOf("Customer Service"),
                    null,
                    object : TextViewHelper.TextLinkClickListener {
                        // Ignores both linkText and linkUrl and always opens the customer service
                        // screen, passing an empty string and a null event info.
                        override fun onTextLinkClicked(linkText: String, linkUrl: String) {
                            context.startActivity(
                                CustomerServiceFragmentActivity.buildCustomerServiceFragmentActivityIntent(
                                    context, "", null
                                )
                            )
                        }
                    }
                )
                val answer4Text = fragment.findViewById<TextView>(
                    R.id.faq_best_customer_connect_answer_4_text_id
                )
                // Links the word "here" inside the answer 4 resource text to the privacy policy
                // URL that BannerizeHelper resolves.
                TextViewHelper.setUrlLinkInTextView(
                    context,
                    answer4Text,
                    BannerizeHelper.bannerize(context, R.string.privacy_policy_link_bannerize, taltelinContext),
                    context.getString(R.string.faq_best_customer_connect_answer_4_text),
                    "here",
                    null
                )
                val answer7Text = fragment.findViewById<TextView>(
                    R.id.faq_best_customer_connect_answer_7_text_id
                )
                // Same wiring as answer 3, applied to answer 7's resource text.
                TextViewHelper.setUrlLinksAndTypefacesInTextView(
                    taltelinContext,
                    context,
                    answer7Text,
                    null,
                    context.getString(R.string.faq_best_customer_connect_answer_7_text),
                    arrayOf("Customer Service"),
                    null,
                    object : TextViewHelper.TextLinkClickListener {
                        override fun onTextLinkClicked(linkText: String, linkUrl: String) {
                            context.startActivity(
                                CustomerServiceFragmentActivity.buildCustomerServiceFragmentActivityIntent(
                                    context, "", null
                                )
                            )
                        }
                    }
                )
                //CHECKSTYLE:ON
            }

            override fun getLayout(context: Context): Int {
                return R.layout.app_faq_best_customer_connect
            }

            override fun getTopic(context: Context): Int {
                return R.string.faq_topic_best_customer_connect
            }
        };

        /**
         * Returns the layout resource that inflateFAQContentLayout inflates for this topic. The
         * context parameter is not used by any constant shown here.
         */
        internal abstract fun getLayout(context: Context): Int

        /**
         * Returns the string resource whose resolved value findTopic compares with the requested
         * name. If two topics resolve to the same string, the one declared first is the only one
         * ever found.
         */
        internal abstract fun getTopic(context: Context): Int

        /**
         * The default is empty, so a topic that does not override it shows its layout exactly as
         * inflated. Each override here calls super first.
         */
        @Suppress("UNUSED_PARAMETER")
        internal open fun additionalConfiguration(
            taltelinContext: TaltelinContext,
            context: Context,
            fragment: View
        ) {
        }
    }

    /**
     * Public entry point. It resolves the name to a topic and returns a newly inflated, configured
     * view that is not attached to any parent.
     */
    fun findFaqTopicView(taltelinContext: TaltelinContext, context: Context, faqTopicName: String): View {
        return inflateFAQContentLayout(taltelinContext, context, findTopic(context, faqTopicName))
    }

    /**
     * Resolves a display name to a topic and falls back to SHOPPING_LIST when nothing matches.
     */
    private fun findTopic(context: Context, faqTopicName: String): FaqTopic {
        var currentTopic: FaqTopic
        // The fallback. For example, a name that matches no topic title, or differs only in letter
        // case, yields the shopping-list FAQ instead of an error.
        var foundTopic = FaqTopic.SHOPPING_LIST

        // values() lists the constants in declaration order, so TALTELIN_PAY is checked first and
        // BEST_CUSTOMER_CONNECT last. The loop stops at the first match.
        for (topic in FaqTopic.values()) {
            currentTopic = topic
            // Resolves the title through the given context's resources. The match therefore
            // follows that context's current locale and configuration.
            val topicName = context.resources.getString(
                topic.getTopic(context)
            )
            // A plain String equality check that is case-sensitive and does no trimming, so the
            // caller must pass exactly the resolved title.
            if (topicName == faqTopicName) {
                foundTopic = currentTopic
                break
            }
        }
        return foundTopic
    }

    /**
     * Inflates the topic's layout and then lets the topic configure it. The order matters because
     * additionalConfiguration finds its TextViews inside contentView.
     */
    private fun inflateFAQContentLayout(taltelinContext: TaltelinContext, context: Context, faqTopic: FaqTopic): View {
        val inflater = LayoutInflater.from(context)
        // A null root means the view is not attached to a parent. Any layout parameters declared
        // on the layout's root element are ignored until the caller adds it to a container.
        val contentView = inflater.inflate(faqTopic.getLayout(context), null)
        faqTopic.additionalConfiguration(taltelinContext, context, contentView)
        return contentView
    }
}
