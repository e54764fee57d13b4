/*
 * Shows the pharmacy sign-in form in a bottom sheet dialog and forwards input to a
 * PharmacyLoginViewModel shared with the host activity. Each edit in the email or password field
 * copies both values into the view model. The view model's isCredentialsFormatValid then decides
 * whether the sign-in button is enabled. The view model's signInState LiveData writes values back
 * into the two fields. The sign-in, forgot-password and sign-up buttons hand their work to the
 * view model. A modality sheet inside the layout starts expanded, toggles when tapped, and is
 * pushed back to expanded when dragged, hidden or half expanded. The view model is fetched in
 * onCreate, so the observers and listeners set up in onViewCreated can use it.
 */
package com.taltelin.mobile.pharmacy.newsignin

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.fragments.common.AbstractBottomSheetDialogFragment
import com.taltelin.mobile.pharmacy.common.SimpleAlertDialog
import javax.inject.Inject

class PharmacyLoginFragment : AbstractBottomSheetDialogFragment(), TextWatcher,
    SimpleAlertDialog.SimpleAlertDialogHost {

    /**
     * This is the activity-scoped instance, so its state is shared with anything else that asks
     * for the same view model from the host activity.
     */
    private lateinit var viewModel: PharmacyLoginViewModel

    /**
     * This must be injected before onCreate runs; otherwise the lateinit read there throws.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * This is assigned in addBottomSheetModality during onViewCreated. The expand and collapse
     * helpers rely on it being set by then.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing requireActivity() as the owner gives one view model per activity rather than one
        // per fragment instance.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(PharmacyLoginViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pharmacy_login_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the background outside the inputs dismisses the soft keyboard.
        requireView().findViewById<CoordinatorLayout>(R.id.pharmacy_new_login_bkg_view).setOnClickListener {
            hideSoftInputKeyboard()
        }
        initObservers()
        initListeners()
        addBottomSheetModality()
    }

    private fun addBottomSheetModality() {
        requireView().findViewById<ScrollView>(R.id.pharmacy_modality_bottom_sheet).setOnClickListener {
            expandOrCollapseModality()
        }

        bottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById(R.id.pharmacy_modality_bottom_sheet))
        // The sheet is forced open at start, so the modality content is visible when the dialog
        // appears.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Every resting or dragged state except expanded, collapsed and settling is pushed back to
        // expanded, so swiping cannot hide or half-expand the sheet. Collapsed is left alone so the
        // tap toggle can collapse it. Settling is left alone so a running animation can finish.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> expandModality()
                    BottomSheetBehavior.STATE_EXPANDED -> {
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> expandModality()
                    BottomSheetBehavior.STATE_SETTLING -> {
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> expandModality()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Do Nothing
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onViewCreated has registered the signInState observer, so any state
        // change it posts can reach updateSignInView.
        viewModel.flushSignInState()
    }

    /**
     * This function will collapse [bottomSheetBehavior] if it is not currently collapsed, and expand it otherwise.
     */
    private fun expandOrCollapseModality() {
        // Every state except collapsed counts as open, so a tap while expanded or half expanded
        // collapses the sheet.
        return if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            collapseModality()
        } else {
            expandModality()
        }
    }

    /**
     * This function will make [bottomSheetBehavior] collapsed.
     */
    private fun collapseModality() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * This function will make [bottomSheetBehavior] expanded.
     */
    private fun expandModality() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun hideSoftInputKeyboard() {
        // The safe cast and the safe call skip the hide when no InputMethodManager is returned.
        // Flag 0 requests no extra hide behaviour.
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    fun initObservers() {
        // Every emitted state overwrites both fields.
        viewModel.signInState.observe(
            this,
            Observer<PharmacyLoginViewModel.PharmacyLoginSignInState> { t ->
                updateSignInView(t!!)
            }
        )
    }

    private fun initListeners() {
        // The button starts disabled and is only enabled once a text change passes the format
        // check.
        requireView().findViewById<KdsStatefulButton>(R.id.pharmacy_login_sign_in_button).disable()
        // The fragment itself is the watcher for both fields, so an edit in either one runs
        // onTextChanged.
        requireView().findViewById<KdsEmailInput>(R.id.pharmacy_login_email_field).addTextChangedListener(this)
        requireView().findViewById<KdsPasswordInput>(R.id.pharmacy_login_password_field).addTextChangedListener(this)

        requireView().findViewById<KdsStatefulButton>(R.id.pharmacy_login_sign_in_button).setOnClickListener {
            // Credentials are read from the fields at tap time, not from the values last pushed
            // into the view model.
            viewModel.doPharmacySignIn(
                requireView().findViewById<KdsEmailInput>(R.id.pharmacy_login_email_field).text,
                requireView().findViewById<KdsPasswordInput>(R.id.pharmacy_login_password_field).getText()
            )
        }

        requireView().findViewById<KdsStatefulButton>(R.id.pharmacy_login_forgot_password).setOnClickListener {
            viewModel.doForgotPassword()
        }

        requireView().findViewById<KdsStatefulButton>(R.id.pharmacy_login_sign_up_button).setOnClickListener {
            viewModel.navigateToUserEnrollment()
        }
    }

    private fun updateSignInView(state: PharmacyLoginViewModel.PharmacyLoginSignInState) {
        // A null userId or password clears the matching field instead of leaving old text there.
        requireView().findViewById<KdsEmailInput>(R.id.pharmacy_login_email_field).text = state.userId ?: ""
        requireView().findViewById<KdsPasswordInput>(R.id.pharmacy_login_password_field).setText(state.password ?: "")
    }

    private fun updateSignInButtonView() {
        // This validates the pair last stored by onTextChanged, so it must run after both setters.
        if (viewModel.isCredentialsFormatValid()) {
            requireView().findViewById<KdsStatefulButton>(R.id.pharmacy_login_sign_in_button).enable()
        } else {
            requireView().findViewById<KdsStatefulButton>(R.id.pharmacy_login_sign_in_button).disable()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // nothing..yet
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Both values are copied on every keystroke, whichever field changed, so the view model
        // always holds the current email and password together.
        viewModel.setUserEmailAddress(requireView().findViewById<KdsEmailInput>(R.id.pharmacy_login_email_field).text)
        viewModel.setUserPassword(requireView().findViewById<KdsPasswordInput>(R.id.pharmacy_login_password_field).getText())
        // The button state is recomputed only after both setters, so the validation sees the new
        // pair. For example, typing into the password field updates the stored password before the
        // check runs.
        if (requireView().findViewById<KdsEmailInput>(R.id.pharmacy_login_email_field) != null) {
            updateSignInButtonView()
        }
        if (requireView().findViewById<KdsPasswordInput>(R.id.pharmacy_login_password_field) != null) {
            updateSignInButtonView()
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // nothing..yet
    }

    /**
     * This is a fixed feature label that the base fragment can use for analytics.
     */
    override fun getAnalyticsFeatureName(): String? {
        return "pharmacy authentication"
    }

    override fun getAnalyticsPageName(): String? {
        // The page name comes from the shared Rx sign-in page entry, so it matches the other
        // analytics for this screen.
        return AnalyticsPageName.Rx.SignIn.pageName
    }

    override fun alertButtonPositiveClick(dialog: DialogInterface?, data: Bundle?) {
        // Both alert callbacks pass only a fixed label to displayMessage. Neither the dialog nor
        // the data bundle is used.
        viewModel.displayMessage("alertButtonPositiveClick")
    }

    override fun alertButtonNegativeClick(dialog: DialogInterface?, data: Bundle?) {
        viewModel.displayMessage("alertButtonNegativeClick")
    }

    companion object {

        const val TAG = "PharmacyLoginFragment"

        /**
         * This returns a bare instance with no arguments bundle. viewModelFactory still has to be
         * injected before onCreate.
         */
        fun build(): PharmacyLoginFragment {
            return PharmacyLoginFragment()
        }
    }
}
