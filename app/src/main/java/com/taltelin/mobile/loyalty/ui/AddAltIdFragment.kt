/*
 * Shows a screen where the user types one alternate ID and submits it to a view model shared with
 * the host activity. The submit button is enabled only while the input holds exactly ten
 * characters. Tapping it or pressing the keyboard's Go action wraps the text in a one-item list
 * and passes it to addNewAltId. The result comes back through altIdAdded: true hides the error
 * panel, shows a snackbar and goes back, and false shows the error panel. The observer is
 * registered in onCreate but reads the view, so it relies on results arriving while the view
 * exists.
 */
package com.taltelin.mobile.loyalty.ui

import android.os.Bundle
import android.text.util.Linkify
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdatePreferencesComponent
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.components.TextWatcherAdapter
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.loyalty.domain.AlternateIdUpdateInput
import com.taltelin.mobile.ui.util.GUIUtil
import javax.inject.Inject

@Suppress("MagicNumber")
class AddAltIdFragment : AbstractFragment() {

    companion object {
        /**
         * The exact length the input must have; both shorter and longer text keep the button
         * disabled and make Go do nothing.
         */
        const val ALT_ID_LENGTH: Int = 10
        const val TAG: String = "AddAltIdFragment"
    }

    private lateinit var viewModel: BannerLoyaltyCardViewModel

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so any fragment of that activity asking the same way gets this
        // same instance and its results.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(BannerLoyaltyCardViewModel::class.java)
        viewModel.altIdAdded.observe(
            this,
            object : Observer<Boolean?> {
                override fun onChanged(t: Boolean?) {
                    // A null value is ignored, so it triggers no panel change and no navigation.
                    t?.let { isSuccess ->
                        if (isSuccess) {
                            view!!.findViewById<RelativeLayout>(R.id.invalid_alt_id_layout).gone()
                            KdsSnackbar(
                                viewLifecycleOwner,
                                view!!.findViewById<LinearLayout>(R.id.add_alt_id_container),
                                getString(R.string.alt_id_added_successfully),
                                Snackbar.LENGTH_LONG
                            ).noAction()
                            // Navigation back happens only on success, after the snackbar is
                            // attached to this screen's container.
                            requireActivity().onBackPressed()
                        } else {
                            view!!.findViewById<RelativeLayout>(R.id.invalid_alt_id_layout).visible()
                        }
                    }
                }
            }
        )
        viewModel.firePageViewAnalyticsScenario(InitAppScenario(AnalyticsPageName.Account.PlusCardAltID))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(R.id.add_new_alt_id_button).run {
            // Starts disabled because the field starts empty; the text watcher enables it once the
            // length reaches ALT_ID_LENGTH.
            disable()
            setOnClickListener {
                GUIUtil.hideSoftKeyboard(it)
                viewModel.run {
                    // Only this button path fires the update-preferences analytics event; the Go
                    // path below submits without it.
                    addNewAltId(buildAltIdInputList(view.findViewById<KdsGenericInput>(R.id.kds_add_alt_id).text))
                    fireUpdatePreferencesAnalyticsScenario(
                        AnalyticsPageName.Account.PlusCardAltID,
                        UpdatePreferencesComponent.PlusCard
                    )
                }
            }
        }
        view.findViewById<KdsGenericInput>(R.id.kds_add_alt_id).addTextChangedListener(textWatcher)
        view.findViewById<KdsGenericInput>(R.id.kds_add_alt_id).setOnEditorActionListener(onEditorActionListener)
        // The error message is made banner-specific, reused as its content description, and any
        // phone numbers in it become tappable links.
        val bannerizedText = BannerizeHelper.bannerize(requireContext(), R.string.invalid_alt_id_bannerize, taltelinContext)
        view.findViewById<TextView>(R.id.invalid_alt_id_text).run {
            text = bannerizedText
            contentDescription = bannerizedText
        }
        Linkify.addLinks(view.findViewById<TextView>(R.id.invalid_alt_id_text), Linkify.PHONE_NUMBERS)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_alt_id
    }

    override fun onPause() {
        super.onPause()
        // Clears the shared view model's live data so that a result from this visit is not left
        // behind for the next one.
        viewModel.clearMutableLiveData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        GUIUtil.hideSoftKeyboard(view!!.findViewById<RecyclerView>(R.id.edit_alt_id_recycler_view))
    }

    private fun buildAltIdInputList(newAltId: String): ArrayList<AlternateIdUpdateInput> {
        return ArrayList<AlternateIdUpdateInput>().apply {
            // The first field is null and the typed text is the second, so typing 1234567890
            // yields one entry holding null and 1234567890.
            add(AlternateIdUpdateInput(null, newAltId))
        }
    }

    private val textWatcher = object : TextWatcherAdapter() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Runs on every edit, so typing, pasting or deleting updates the button at once: 9
            // characters disables it, 10 enables it, and 11 disables it again.
            if (s.toString().length == ALT_ID_LENGTH) {
                view!!.findViewById<Button>(R.id.add_new_alt_id_button).enable()
            } else {
                view!!.findViewById<Button>(R.id.add_new_alt_id_button).disable()
            }
        }
    }

    private val onEditorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        when (actionId) {
            EditorInfo.IME_ACTION_GO -> {
                // Returns true to consume Go only when the length matches; otherwise it returns
                // false, nothing is sent, and any other action is left unhandled.
                if (view!!.findViewById<KdsGenericInput>(R.id.kds_add_alt_id).text.length == ALT_ID_LENGTH) {
                    GUIUtil.hideSoftKeyboard(view!!.findViewById<KdsGenericInput>(R.id.kds_add_alt_id))
                    viewModel.addNewAltId(buildAltIdInputList(view!!.findViewById<KdsGenericInput>(R.id.kds_add_alt_id).text))
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }
}
