package com.taltelin.mobile.pharmacy.domain.authentication

/**
 * A security question of the pharmacy account, and whether it was asked during this sign-in.
 */
data class SecurityQuestion(
    val id: String,
    val question: String,
    var isHasBeenAsked: Boolean = false
) {
    companion object {
        /**
         * The first question not asked yet during this sign-in, or null once all were asked.
         */
        @JvmStatic
        fun determineWhichQuestionToAsk(questions: SecurityQuestions): SecurityQuestion? =
            questions.questions.firstOrNull { !it.isHasBeenAsked }
    }
}
