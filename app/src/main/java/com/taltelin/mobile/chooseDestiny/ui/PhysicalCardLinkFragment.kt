/*
 * Lets the user link a physical loyalty card by typing or scanning its number and giving a last
 * name. Focus and text listeners on the card field drive its inline validation message, and every
 * edit re-runs validateForm, which enables the register button only when both fields pass.
 * Register hands the trimmed values to the activity-scoped ChooseDestinyViewModel, whose
 * activeProfile and updateCardResultLiveData observers prefill the last name and react to the
 * result. A success records analytics and switches screen, and a failure opens an error dialog.
 * Scanning first checks camera permission, then starts ShopperCardScannerActivity and writes its
 * result back into the card field.
 */
package com.taltelin.mobile.chooseDestiny.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.chooseDestiny.domain.ChooseDestinyView
import com.taltelin.mobile.chooseDestiny.util.AddCardUtil
import com.taltelin.mobile.components.TextWatcherAdapter
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.loyalty.service.LoyaltyRepository.UpdateCardResult
import com.taltelin.mobile.registration.ui.ShopperCardScannerActivity
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.util.permission.PermissionUtil
import com.taltelin.mobile.validation.LoyaltyValidatorString
import javax.inject.Inject
import kotlinx.android.synthetic.main.link_physical_card_fragment.*

/**
 * fragment which lets user enter a physical card number
 */
class PhysicalCardLinkFragment : AbstractFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    // Scoped to the activity, so other screens of the same activity share this state and
    // switchScreen changes. viewModelFactory must be injected before the first access, or the
    // lateinit read throws.
    private val viewModel: ChooseDestinyViewModel by activityViewModels { viewModelFactory }

    override fun getAnalyticsFeatureName(): String = "Profile"

    override fun getLayoutId(): Int = R.layout.link_physical_card_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupListeners()
        observeAll()
    }

    private fun initViews() {
        // The button starts disabled, and only validateForm enables it again.
        register_card_button.disable()
        loyalty_card_number.setInputTitle(BannerizeHelper.bannerize(requireActivity(), R.string.link_card_kds_input_title, taltelinContext))
    }

    private fun setupListeners() {
        loyalty_card_number.onFocusChangedListener(altIdOnFocusChangedListener)
        loyalty_card_number.addTextChangedListener(altIdTextWatcher)
        loyalty_card_number.setOnEditorActionListener(altIdOnEditorActionListener)
        // The last-name field gets no inline message handling of its own; edits only re-run the
        // form check.
        physical_card_last_name.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                validateForm()
            }
        })
        loyalty_card_scan_button.setOnClickListener {
            tryReadBarCode()
        }
        register_card_button.setOnClickListener {
            // Both values are trimmed before sending, and the outcome arrives later through
            // updateCardResultLiveData, observed below.
            viewModel.updateShoppersCard(loyalty_card_number.text.trim().toString(),
                physical_card_last_name.text.trim().toString()
            )
        }
        create_virtual_card_nav_button.setOnClickListener {
           viewModel.switchScreen(ChooseDestinyView.VirtualCard)
        }
    }

    private fun observeAll() {
        viewModel.activeProfile.observe(viewLifecycleOwner, Observer { profile ->
            if (profile != null) {
                // A profile with a null last name clears the field instead of leaving the previous
                // text.
                physical_card_last_name.text = profile.lastName ?: ""
            }
        })

        viewModel.updateCardResultLiveData.observe(
            viewLifecycleOwner,
            Observer { updateCardResult ->
                when (updateCardResult) {
                    is UpdateCardResult.Success -> {
                        // A Success that carries a null or empty card number is still shown as an
                        // error, using UNKNOWN_ERROR_MESSAGE.
                        if (!updateCardResult.cardNumber.isNullOrEmpty()) {
                            // track shopper card
                            val cardNumberType = when (loyalty_card_number.text.trim().toString().length) {
                                10 -> AnalyticsObject.NumberType.AltId
                                else -> AnalyticsObject.NumberType.CardNumber
                            }
                            viewModel.sendAddPhysicalCardScenario(cardNumberType)
                            GUIUtil.hideSoftKeyboard(loyalty_card_number)
                            viewModel.switchScreen(ChooseDestinyView.Success(isVirtualCard = false))
                        } else {
                            AddCardUtil.displayErrorMessageInDialog(
                                taltelinContext, requireActivity().supportFragmentManager,
                                UNKNOWN_ERROR_MESSAGE
                            )
                        }
                    }
                    is UpdateCardResult.Failure -> AddCardUtil.displayErrorMessageInDialog(taltelinContext, requireActivity().supportFragmentManager, updateCardResult.errorMessage)
                    // The LiveData can hold null, and then nothing is shown.
                    null -> {}
                }
            })
    }

    private fun validateForm() {
        // Validation uses the trimmed text, while the focus listener and text watcher below
        // measure the untrimmed length.
        val isValidCardNumber = LoyaltyValidatorString(loyalty_card_number.text.trim().toString()).isValidLoyaltyOrAltId()
        val isValidLastName = physical_card_last_name.isValid

        if (isValidCardNumber && isValidLastName) {
            register_card_button.enable()
        } else {
            register_card_button.disable()
        }
    }

    // On losing focus, an empty field hides the message, lengths 1–9 show an error, and lengths
    // 10–13 hide it. On gaining focus, empty and 10–12 show an info hint, 1–9 an error, and 13
    // hides it. Lengths above 13 match no branch and leave the display unchanged, so an
    // 11-character entry shows the hint while focused and hides it on blur.
    private val altIdOnFocusChangedListener: View.OnFocusChangeListener =
        View.OnFocusChangeListener { _, hasFocus: Boolean ->
            val cardNumberLength = loyalty_card_number.text.length
            if (!hasFocus) {
                when {
                    cardNumberLength == 0 -> {
                        hideValidation()
                    }
                    cardNumberLength in 1..9 -> {
                        setValidation(false, ValidationMessageState.ERROR)
                    }
                    cardNumberLength in 10..13 -> {
                        // field is valid, no need for msg
                        hideValidation()
                    }
                }
            } else {
                when {
                    cardNumberLength == 0 -> {
                        setValidation(true, ValidationMessageState.INFO)
                    }
                    cardNumberLength in 1..9 -> {
                        setValidation(false, ValidationMessageState.ERROR)
                    }
                    cardNumberLength in 10..12 -> {
                        setValidation(true, ValidationMessageState.INFO)
                    }
                    cardNumberLength == 13 -> {
                        // field is valid, no need for msg
                        hideValidation()
                    }
                }
            }
        }

    private val altIdTextWatcher = object : TextWatcherAdapter() {
        override fun afterTextChanged(editable: Editable) {
            // Only exactly 13 characters hides the message. Any other length shows it with
            // whatever state and background the focus listener last set, since the watcher changes
            // neither.
            if (loyalty_card_number.text.length == 13) {
                hideValidation()
            } else {
                loyalty_card_number.showValidationMessage(true)
            }
            validateForm()
        }
    }

    private val altIdOnEditorActionListener = TextView.OnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
        when (actionId) {
            // Returning true consumes only the Done action; any other action returns false so the
            // default handling runs.
            EditorInfo.IME_ACTION_DONE -> {
                hideSoftKeyboards()
                validateForm()
                true
            }
            else -> false
        }
    }

    // The error background and the message state are set together, so the field never shows an
    // error colour next to an info message from an earlier call.
    private fun setValidation(setStateToError: Boolean, messageState: ValidationMessageState) {
        loyalty_card_number.setBackgroundStateToError(setStateToError)
        loyalty_card_number.messageState = messageState
        loyalty_card_number.showValidationMessage(true)
    }

    private fun hideValidation() {
        // The error background is cleared too, not just the message.
        loyalty_card_number.setBackgroundStateToError(false)
        loyalty_card_number.showValidationMessage(false)
    }

    private fun hideSoftKeyboards() {
        GUIUtil.hideSoftKeyboard(physical_card_last_name)
        GUIUtil.hideSoftKeyboard(loyalty_card_number)
    }

    override fun updateActionBar() {
        updateSupportActionBar(getString(R.string.link_card_title))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow goes through the same abandonment tracking as
                // onBackPressedAction.
                onBackPressedAction()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    private fun onBackPressedAction() {
        hideSoftKeyboards()
        // The card field is reported only while it has focus; in every other case, including when
        // nothing is focused, the last-name field is reported.
        val formFieldName = when {
            loyalty_card_number.hasFocus() -> AnalyticsObject.FormFieldName.PlusCard
            else -> AnalyticsObject.FormFieldName.LastName
        }
        viewModel.sendFormFieldAbandonmentScenario(formFieldName)
        requireActivity().onBackPressed()
    }

    // start the barcode scanner
    private fun launchBarcodeScanner() {
        // Request code 202 must match the check in onActivityResult, or the scanned value is
        // ignored.
        startActivityForResult(ShopperCardScannerActivity.buildShopperCardScannerActivityIntent(requireContext()), 202)
    }

    // check permissions for barcode scanner, then start scanner
    private fun tryReadBarCode() {
        // With the permission already granted the scanner starts at once; otherwise the request's
        // answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            launchBarcodeScanner()
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_CODE)
        }
    }

    // callback to receive result from barcode scanner (ShopperCardScannerActivity) and put it into the card number field
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 202 && resultCode == Activity.RESULT_OK) {
            // Null data or a missing extra gives an empty string, which clears the field, and
            // validateForm then disables the button.
            val shopperCard = data?.getStringExtra("EXTRA_RESULT") ?: ""
            loyalty_card_number.text = shopperCard
            GUIUtil.hideSoftKeyboard(loyalty_card_number)
            validateForm()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CAMERA_CODE) {
            // Only CAMERA is requested, so only the first result is checked. An empty array from a
            // cancelled request falls to the snackbar branch.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The host check keeps the scanner from starting when the fragment is no longer
                // attached by the time the answer arrives.
                if (host != null) {
                    launchBarcodeScanner()
                }
            } else {
                PermissionUtil.showSnackForCamera(
                    requireContext(),
                    activity,
                    requireActivity().findViewById(android.R.id.content),
                    R.color.colorAccent
                )
            }
        }
        // The superclass still receives every permission result, including ones this fragment
        // handled.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        const val TAG: String = "PhysicalCardLinkFragment"
        /**
         * This value differs from the scanner's 202, so permission results and activity results
         * are told apart.
         */
        private const val REQUEST_CAMERA_CODE: Int = 1
        /**
         * Shown when the update reports success but returns no card number.
         */
        const val UNKNOWN_ERROR_MESSAGE = "An unknown error has occurred, please try again."

        /**
         * Takes no arguments; the fragment reads all its state from the shared view model.
         */
        fun createFragment(): PhysicalCardLinkFragment {
            return PhysicalCardLinkFragment()
        }
    }
}
