package com.taltelin.mobile.moreinfo.domain

import androidx.annotation.StringRes

/**
 * One FAQ entry: the question and its answer, as string resources.
 */
data class FaqContents(
    @StringRes val faqQuestionRes: Int,
    @StringRes val faqAnswerRes: Int
) {
    @get:StringRes
    val title: Int get() = faqQuestionRes

    @get:StringRes
    val details: Int get() = faqAnswerRes
}
