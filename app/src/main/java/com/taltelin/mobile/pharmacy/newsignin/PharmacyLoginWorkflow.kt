package com.taltelin.mobile.pharmacy.newsignin

import com.taltelin.mobile.pharmacy.domain.authentication.AnswerValidationRequest
import com.taltelin.mobile.pharmacy.domain.authentication.SecurityQuestion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * The network steps of the pharmacy sign-in workflow. Each runs its call off the main thread,
 * hands the answer to the view model's process* function, and then lets the workflow continue
 * with determineNextStep.
 */

/**
 * Signs in with the credentials kept on the repo's pharmacy user. Returns the event to show, or
 * null when the sign-in went through and the workflow goes on.
 */
fun PharmacyLoginViewModel.callUserSignInDestination(): PharmacyLoginViewModel.NotifyEvent? =
    try {
        val user = getPharmacyUserRepo().pharmacyUser
        processUserSignInResponse(authWebServiceAdapter.getSessionToken(user?.userId, user?.password))
    } catch (e: Exception) {
        processUserSignInException(e)
    }

/** Signs in, then shows the outcome or moves the workflow on. */
suspend fun PharmacyLoginViewModel.userSignIn(pharmacyUserLoginViewModel: PharmacyLoginViewModel) {
    val destination = withContext(Dispatchers.IO) { pharmacyUserLoginViewModel.callUserSignInDestination() }
    if (destination != null) {
        pharmacyUserLoginViewModel.addEvent(destination)
    } else {
        pharmacyUserLoginViewModel.determineNextStep()
    }
}

/** Reads the account's security questions. */
suspend fun PharmacyLoginViewModel.loadSecurityQuestions(pharmacyUserLoginViewModel: PharmacyLoginViewModel) {
    try {
        val questions = withContext(Dispatchers.IO) { pharmacyUserLoginViewModel.authWebServiceAdapter.securityQuestions }
        pharmacyUserLoginViewModel.processLoadQuestionsResponse(questions)
        pharmacyUserLoginViewModel.determineNextStep()
    } catch (e: Exception) {
        pharmacyUserLoginViewModel.processLoadQuestionsException(e)
    }
}

/** Checks the answer to a security question. */
suspend fun verifyAnswer(
    pharmacyUserLoginViewModel: PharmacyLoginViewModel,
    userQuestion: SecurityQuestion,
    userAnswer: String,
    userRememberOnDevice: Boolean
) {
    try {
        val response = withContext(Dispatchers.IO) {
            pharmacyUserLoginViewModel.authWebServiceAdapter.verifySecurityQuestionAnswer(
                AnswerValidationRequest(userQuestion.id, userAnswer, userRememberOnDevice)
            )
        }
        if (pharmacyUserLoginViewModel.processAnswerVerifyResponse(response, userRememberOnDevice)) {
            pharmacyUserLoginViewModel.determineNextStep()
        }
    } catch (e: Exception) {
        pharmacyUserLoginViewModel.processAnswerVerifyException(e)
    }
}

/** Reads the patient profiles of the signed-in account. */
suspend fun loadPatientProfiles(pharmacyUserLoginViewModel: PharmacyLoginViewModel) {
    try {
        val profiles = withContext(Dispatchers.IO) { pharmacyUserLoginViewModel.profileWebServiceAdapter.getPatientProfiles() }
        if (profiles == null) {
            pharmacyUserLoginViewModel.processLoadProfilesError("no patient profiles")
        } else {
            pharmacyUserLoginViewModel.processLoadProfilesSuccess(profiles)
            pharmacyUserLoginViewModel.determineNextStep()
        }
    } catch (e: Exception) {
        pharmacyUserLoginViewModel.processLoadProfilesException(e)
    }
}
