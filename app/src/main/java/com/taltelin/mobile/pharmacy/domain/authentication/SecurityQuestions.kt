package com.taltelin.mobile.pharmacy.domain.authentication

/**
 * The security questions loaded for a sign-in.
 */
class SecurityQuestions(val questions: List<SecurityQuestion>) {

    fun findQuestionById(id: String): SecurityQuestion? = questions.firstOrNull { it.id == id }
}
