/*
 * Shows the pay settings screen, sends an init analytic once its view exists, and opens the
 * create-PIN flow when the change-PIN row is tapped. The view model is resolved lazily through the
 * injected factory, so it must not be read before injection has set viewModelFactory.
 */
package com.taltelin.mobile.krogerpay.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.krogerpay.viewmodel.TaltelinPaySettingViewModel
import javax.inject.Inject

class TaltelinPaySettingsFragment : AbstractFragment() {
  @Inject
  internal lateinit var viewModelFactory: ViewModelProvider.Factory

  private val viewModel: TaltelinPaySettingViewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory).get(TaltelinPaySettingViewModel::class.java)
  }

  override fun getAnalyticsFeatureName(): String = "taltelin pay"

  override fun getAnalyticsPageName(): String = "app:krogerpay:settings"

  override fun getLayoutId(): Int {
    return R.layout.fragment_taltelin_pay_settings
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    viewModel.sendInitAppAnalytic()

    // Within onViewCreated the fragment's view is already set, so the non-null assertion holds
    // here; the tap navigates through the settings directions.
    this.view!!.findViewById<LinearLayout>(R.id.change_pin).setOnClickListener {
      findNavController().navigate(TaltelinPaySettingsFragmentDirections.toCreatePinFlow())
    }
  }

  companion object {
    const val FRAGMENT_TAG = "TaltelinPaySettingsFragment"
  }
}
