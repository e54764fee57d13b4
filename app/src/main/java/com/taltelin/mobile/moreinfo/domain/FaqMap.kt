/*
 * Holds fixed FAQ question and answer pairs as string resource ids, grouped into seven private
 * lists, and maps a topic title resource id to the matching list. All data lives in
 * companion-object vals, so every call for the same topic returns the same list instance and
 * nothing is loaded at runtime. A topic with no list here gets an empty list rather than null or
 * an error. Some answer ids end in a bannerize suffix, but this code treats them like any other
 * id.
 */
package com.taltelin.mobile.moreinfo.domain

import androidx.annotation.StringRes
import com.taltelin.mobile.R

/**
 * The class has no instance members; callers use the companion function as FaqMap.getFaqList
 * without creating an instance.
 */
class FaqMap {
    /**
     * Every list is built when the companion is initialized, before any getFaqList call can read
     * it. Adding a topic means adding a list here and a matching branch below.
     */
    companion object {

        /* FAQ General area */
        @Suppress("Detekt.LongMethod")
        private val faqGeneralList: List<FaqContents> = listOf(
            FaqContents(
                faqQuestionRes = R.string.faq_general_question_1_text,
                faqAnswerRes = R.string.faq_general_answer_1_text_bannerize
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_general_question_2_text,
                faqAnswerRes = R.string.faq_general_answer_2_text
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_general_question_3_text,
                faqAnswerRes = R.string.faq_general_answer_3_text
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_general_question_4_text,
                faqAnswerRes = R.string.faq_general_answer_4_text
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_general_question_5_text,
                faqAnswerRes = R.string.faq_general_answer_5_text
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_general_question_6_text,
                faqAnswerRes = R.string.faq_general_answer_6_text
            )
        )

        /* FAQ Registration area */
        private val faqRegistrationList: List<FaqContents> = listOf(
            FaqContents(
                faqQuestionRes = R.string.faq_registration_question_1_text,
                faqAnswerRes = R.string.faq_registration_answer_1_text
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_registration_question_2_text,
                faqAnswerRes = R.string.faq_registration_answer_2_text_bannerize
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_registration_question_3_text,
                faqAnswerRes = R.string.faq_registration_answer_3_text_bannerize
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_registration_question_4_text,
                faqAnswerRes = R.string.faq_registration_answer_4_text
            )
        )

        /* FAQ Weekly Ads area */
        private val faqWeeklyAdsList: List<FaqContents> = listOf(
            FaqContents(
                faqQuestionRes = R.string.faq_weeklyads_question_1_text,
                faqAnswerRes = R.string.faq_weeklyads_answer_1_text
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_weeklyads_question_2_text,
                faqAnswerRes = R.string.faq_weeklyads_answer_2_text
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_weeklyads_question_3_text,
                faqAnswerRes = R.string.faq_weeklyads_answer_3_text
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_weeklyads_question_4_text,
                faqAnswerRes = R.string.faq_weeklyads_answer_4_text
            )
        )

        /* FAQ Sale items area */
        private val faqSaleItemsList: List<FaqContents> = listOf(
            FaqContents(
                faqQuestionRes = R.string.faq_yellowtag_question_1_text,
                faqAnswerRes = R.string.faq_yellowtag_answer_1_text
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_yellowtag_question_2_text,
                faqAnswerRes = R.string.faq_yellowtag_answer_2_text
            )
        )

        /* FAQ Search area */
        private val faqSearchList: List<FaqContents> = listOf(
            FaqContents(
                faqQuestionRes = R.string.faq_search_question_1_text,
                faqAnswerRes = R.string.faq_search_question_1_answer
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_search_question_2_text,
                faqAnswerRes = R.string.faq_search_question_2_answer
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_search_question_3_text,
                faqAnswerRes = R.string.faq_search_question_3_answer
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_search_question_4_text,
                faqAnswerRes = R.string.faq_search_question_4_answer
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_search_question_5_text,
                faqAnswerRes = R.string.faq_search_question_5_answer
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_search_question_6_text,
                faqAnswerRes = R.string.faq_search_question_6_answer
            )
        )

        /* FAQ Rewards area */
        private val faqRewardsList: List<FaqContents> = listOf(
            FaqContents(
                faqQuestionRes = R.string.faq_loyalty_rewards_question_1_text,
                faqAnswerRes = R.string.faq_loyalty_rewards_answer_1_text_bannerize
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_loyalty_rewards_question_2_text,
                faqAnswerRes = R.string.faq_loyalty_rewards_answer_2_text
            )
        )

        /* FAQ Store Locator area */
        private val faqStoresList: List<FaqContents> = listOf(
            FaqContents(
                faqQuestionRes = R.string.faq_store_locator_question_1_text,
                faqAnswerRes = R.string.faq_store_locator_answer_1_text
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_store_locator_question_2_text,
                faqAnswerRes = R.string.faq_store_locator_answer_2_text
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_store_locator_question_3_text,
                faqAnswerRes = R.string.faq_store_locator_answer_3_text
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_store_locator_question_4_text,
                faqAnswerRes = R.string.faq_store_locator_answer_4_text
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_store_locator_question_5_text,
                faqAnswerRes = R.string.faq_store_locator_answer_5_text
            ),
            FaqContents(
                faqQuestionRes = R.string.faq_store_locator_question_6_text,
                faqAnswerRes = R.string.faq_store_locator_answer_6_text
            )
        )

        /**
         * Retrieve the list of questions to show for a given topic. The questions are loaded
         * statically; a topic without questions gets an empty list.
         */
        fun getFaqList(@StringRes topic: Int): List<FaqContents> {
            // Matching is by integer equality on string resource ids, so the caller must pass the
            // same id used as a topic title in FaqTopics. Of the fourteen titles FaqTopics builds,
            // seven have branches here. The covid, pay, pickup, delivery, coupons, lists and
            // pharmacy titles fall to the else branch, so opening one of them yields an empty
            // question list.
            return when (topic) {
                // Six entries. Only the first answer uses the bannerize-suffixed resource.
                R.string.faq_topic_general -> faqGeneralList
                // Four entries. The second and third answers use bannerize-suffixed resources.
                R.string.faq_topic_registration -> faqRegistrationList
                // Two entries, of which the first answer is bannerize-suffixed.
                R.string.faq_topic_rewards -> faqRewardsList
                // Six entries whose answer ids follow a question_N_answer pattern instead of the
                // answer_N_text pattern the other lists use.
                R.string.faq_topic_search -> faqSearchList
                // Six store locator entries, none bannerize-suffixed.
                R.string.faq_topic_stores -> faqStoresList
                // The weekly ad title maps to faqWeeklyAdsList, which has four entries.
                R.string.faq_topic_weekly_ad -> faqWeeklyAdsList
                // The yellowtag title maps to faqSaleItemsList, whose two resource ids also use
                // the yellowtag name.
                R.string.faq_topic_yellowtag -> faqSaleItemsList
                else -> listOf()
            }
        }
    }
}
