/*
 * Shows a pharmacy login security question taken from a ViewModel shared with the host activity,
 * and collects the user's typed answer and the trust-device checkbox. onCreate gets the ViewModel,
 * and onViewCreated then wires observers and listeners in that order. The observers redraw the
 * question, hide the keyboard and show snackbars. The listeners gate the submit button on answer
 * length and send the answer, the question id and the checkbox state to the ViewModel on submit.
 * The fragment is its own TextWatcher, so each edit to the answer is pushed back into the
 * ViewModel, and questionId remembers which question was last drawn.
 */
package com.taltelin.mobile.pharmacy.newsignin

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.dynatrace.android.callback.Callback
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import javax.inject.Inject

/**
 * Asks the user to answer a pharmacy login security question.
 */
class PharmacyLoginSecurityQuestionFragment : AbstractDialogFragment(), TextWatcher {

    /** viewModelFactory injected */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Id of the question currently on screen; it stays null until the first non-null state
     * arrives, and submit refuses to validate while it is null.
     */
    private var questionId: String? = null
    private lateinit var viewModel: PharmacyLoginViewModel

    /**
     * Android lifecycle method - called when this fragment is created
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so other fragments of the same activity get this same instance;
        // viewModelFactory must already be injected when this line runs.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)[PharmacyLoginViewModel::class.java]
    }

    override fun getAnalyticsFeatureName(): String? = "pharmacy authentication"

    override fun getAnalyticsPageName(): String? = AnalyticsPageName.Rx.SecurityQuestions.pageName

    /**
     * Android lifecycle method - called when this fragment is inflated
     * @param savedInstanceState
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.pharmacy_login_security_question_fragment, container, false)

    /**
     * android lifecycle method
     * This method is called immediately after {@link Fragment#onCreateView()}
     * Basically, do view (in layout) assignments and event handlers here
     *
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideSoftInputKeyboard()
        requireActivity().setTitle(R.string.action_bar_pharmacy_security_question)
        initObservers()
        initListeners()
    }

    /**
     * A null state changes nothing; otherwise the question text and checkbox are always refreshed,
     * and the answer is either cleared or restored depending on whether the question id changed.
     */
    private fun flushSecurityQuestionView(pharmacySecurityQuestionState: PharmacyLoginViewModel.PharmacyLoginSecurityQuestionState?) {
        pharmacySecurityQuestionState?.let {
            // A different id means a new question, so any typed answer is wiped. Example: the
            // first state arrives while questionId is still null, so any non-null id lands here.
            if (questionId != pharmacySecurityQuestionState.questionId) {
                questionId = pharmacySecurityQuestionState.questionId
                requireView().findViewById<TextView>(R.id.pharmacy_login_security_question_text)?.text = it.questionText
                requireView().findViewById<com.taltelin.design.components.input.KdsGenericInput>(R.id.pharmacy_login_security_answer_text).text = ""
            } else {
                requireView().findViewById<TextView>(R.id.pharmacy_login_security_question_text)?.text = it.questionText
                // Same question redrawn, for example after the view is recreated, so the answer
                // saved through setUserAnswer is put back and the field is labelled with the
                // question for accessibility.
                requireView().findViewById<com.taltelin.design.components.input.KdsGenericInput>(R.id.pharmacy_login_security_answer_text)?.apply {
                    contentDescription = pharmacySecurityQuestionState.questionText
                    text = pharmacySecurityQuestionState.answerText ?: ""
                }
            }
            requireView().findViewById<CheckBox>(R.id.pharmacy_login_security_question_device_trust_id).isChecked = pharmacySecurityQuestionState.trustedDevice
        }
    }

    /**
     * Private methods Initialize all observers below
     */
    private fun initObservers() {

        // Observers are tied to viewLifecycleOwner, so they stop delivering once this fragment's
        // view is destroyed.
        viewModel.securityQuestionState.observe(viewLifecycleOwner, Observer {
            flushSecurityQuestionView(it)
        })

        viewModel.showServiceExceptionResendMessage.observe(viewLifecycleOwner, Observer {
            if (it) {
                hideSoftInputKeyboard()
            }
        })

        viewModel.snackBarResult.observe(viewLifecycleOwner, Observer {
            showKdsSnackBar(it)
        })
    }

    /**
     * Setup all onclick listeners here
     */
    private fun initListeners() {

        // Submit starts disabled and is only enabled by onTextChanged once the answer passes the
        // length check.
        requireView().findViewById<KdsStatefulButton>(R.id.pharmacy_login_security_question_submit_button_id).disable()
        requireView().findViewById<KdsStatefulButton>(R.id.pharmacy_login_security_question_submit_button_id).setOnClickListener {
            // Copied to a local so the null check smart-casts; the mutable property itself cannot
            // be smart-cast.
            val questionId = questionId
            if (questionId != null) {
                requireView().findViewById<com.taltelin.design.components.input.KdsGenericInput>(R.id.pharmacy_login_security_answer_text).text?.let {
                    viewModel.validateSecurityQuestionAnswer(questionId, it, requireView().findViewById<CheckBox>(R.id.pharmacy_login_security_question_device_trust_id).isChecked)
                }
            } else {
                // No question has been drawn yet, so an error message is routed through the
                // ViewModel, which is then shown via the snackBarResult observer.
                viewModel.displayMessage(getString(R.string.pharmacy_securityquestions_malformed_text))
            }
        }
        requireView().findViewById<com.taltelin.design.components.input.KdsGenericInput>(R.id.pharmacy_login_security_answer_text).addTextChangedListener(this)
    }

    /**
     * Displays a KDS snack bar showing the given message.
     * @param statusMessage message to display
     */
    private fun showKdsSnackBar(statusMessage: String) {
        // The snackbar is anchored to the answer field.
        KdsSnackbar(viewLifecycleOwner, requireView().findViewById<com.taltelin.design.components.input.KdsGenericInput>(R.id.pharmacy_login_security_answer_text), statusMessage, 0).noAction()
    }

    /**
     * hide the Keyboard
     */
    private fun hideSoftInputKeyboard() {
        val inputService = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)
        val inputManager = inputService as? InputMethodManager
        // Hides the keyboard only if the system service is an InputMethodManager; otherwise the
        // safe cast yields null and nothing happens.
        inputManager?.hideSoftInputFromWindow(
            view?.windowToken,
            0
        )
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        requireView().findViewById<com.taltelin.design.components.input.KdsGenericInput>(R.id.pharmacy_login_security_answer_text)?.let {
            // The answer must be longer than 3 characters: 3 characters keep submit disabled, and
            // 4 enable it.
            if (requireView().findViewById<com.taltelin.design.components.input.KdsGenericInput>(R.id.pharmacy_login_security_answer_text).text.length > 3) {
                requireView().findViewById<KdsStatefulButton>(R.id.pharmacy_login_security_question_submit_button_id).enable()
            } else {
                requireView().findViewById<KdsStatefulButton>(R.id.pharmacy_login_security_question_submit_button_id).disable()
            }
            // Stores the current answer in the ViewModel so a later redraw of the same question
            // can restore it.
            viewModel.setUserAnswer(it.text)
        }
    }

    override fun afterTextChanged(s: Editable) {}

    /**
     * android lifecycle method. This method is called when the view are destroyed
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "SecurityQuestionFrag"

        /**
         * Creates the fragment with an analytics feature name argument equal to the value that
         * getAnalyticsFeatureName returns.
         */
        fun build(): PharmacyLoginSecurityQuestionFragment {
            return PharmacyLoginSecurityQuestionFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        "EXTRA_ANALYTICS_FEATURE_NAME",
                        "pharmacy authentication"
                    )
                }
            }
        }
    }
}
