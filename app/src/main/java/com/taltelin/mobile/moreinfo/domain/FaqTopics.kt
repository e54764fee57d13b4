/*
 * Builds the ordered list of FAQ topics, each pairing a title string resource with an icon
 * drawable. Five topics also carry a BootstrapMenuItemVisibilityPolicy tied to a bootstrap
 * feature. The covid topic additionally gets a value read from the configuration client when the
 * list is built. The title ids are the same keys FaqMap.getFaqList switches on, and it has
 * question lists for only some of them.
 */
package com.taltelin.mobile.moreinfo.domain

import com.taltelin.mobile.R
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.fragments.common.menu.BootstrapMenuItemVisibilityPolicy
import javax.inject.Inject

class FaqTopics @Inject constructor(
    private val configurationClient: ConfigurationClient
) {

    /**
     * Each call builds a new list and reads the configuration client again, so the covid value
     * reflects configuration at call time, not at construction.
     */
    fun getTopics(): List<FaqListTopic> {
        // List order is exactly the order of the add calls below. Moving a call changes each
        // topic's position and so the one-based index the view model reports.
        val topics = mutableListOf<FaqListTopic>()

        topics.add(
            FaqListTopic(
                R.string.faq_topic_general,
                R.drawable.ic_kb_nav_faq
            )
        )
        // This is the only topic given a fourth argument. It is the bootstrap feature value for
        // COVID_19_FAQ, read with the same feature key as its visibility policy.
        topics.add(
            FaqListTopic(
                R.string.faq_topic_covid_19,
                R.drawable.kds_icons_notification,
                BootstrapMenuItemVisibilityPolicy(
                    BootstrapFeature.COVID_19_FAQ
                ),
                configurationClient.getBootstrapFeatureValue(
                    BootstrapFeature.COVID_19_FAQ
                )
            )
        )
        topics.add(
            FaqListTopic(
                R.string.faq_topic_registration,
                R.drawable.ic_kb_nav_sign_in
            )
        )
        topics.add(
            FaqListTopic(
                R.string.faq_topic_krogerpay,
                R.drawable.ic_kb_nav_taltelin_pay
            )
        )
        // Pickup, delivery, sale items and pharmacy get a policy with no extra configuration
        // value. The other nine topics pass only a title and an icon.
        topics.add(
            FaqListTopic(
                R.string.faq_topic_clicklist_pickup,
                R.drawable.ic_kb_nav_pickup_icon,
                BootstrapMenuItemVisibilityPolicy(BootstrapFeature.PICKUP)
            )
        )
        topics.add(
            FaqListTopic(
                R.string.faq_topic_clicklist_delivery,
                R.drawable.ic_kb_nav_delivery_icon,
                BootstrapMenuItemVisibilityPolicy(BootstrapFeature.DELIVERY)
            )
        )
        topics.add(
            FaqListTopic(
                R.string.faq_topic_weekly_ad,
                R.drawable.ic_kb_nav_weekly_ad
            )
        )
        topics.add(
            FaqListTopic(
                R.string.faq_topic_yellowtag,
                R.drawable.ic_kb_nav_sale_item,
                BootstrapMenuItemVisibilityPolicy(BootstrapFeature.YELLOW_TAG_FEATURE_ID)
            )
        )
        topics.add(
            FaqListTopic(
                R.string.faq_topic_coupons,
                R.drawable.ic_kb_nav_coupons
            )
        )
        topics.add(
            FaqListTopic(
                R.string.faq_topic_search,
                R.drawable.ic_vector_search_grey
            )
        )
        topics.add(
            FaqListTopic(
                R.string.faq_topic_rewards,
                R.drawable.ic_kb_nav_rewards
            )
        )
        topics.add(
            FaqListTopic(
                R.string.faq_topic_lists,
                R.drawable.ic_kb_nav_list
            )
        )
        topics.add(
            FaqListTopic(
                R.string.faq_topic_pharmacy,
                R.drawable.ic_kb_nav_rx,
                BootstrapMenuItemVisibilityPolicy(BootstrapFeature.PHARMACY_FEATURE_ID)
            )
        )
        topics.add(
            FaqListTopic(
                R.string.faq_topic_stores,
                R.drawable.ic_kb_nav_location
            )
        )
        // Returns the fourteen topics as a read-only List view of the mutable list built above.
        return topics
    }
}
