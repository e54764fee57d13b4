package com.taltelin.mobile.substitutions.fragments

/**
 * The choices of the submission error dialog: go on without the choices (update at the store),
 * or retry the submission.
 */
interface SubstitutionsSubmissionErrorListener {
    fun nextStepFromSubstitutionSubmissionError(): Unit?

    fun dismissSubstitutionSubmissionError()
}
