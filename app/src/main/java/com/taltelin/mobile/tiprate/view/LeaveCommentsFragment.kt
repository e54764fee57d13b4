/*
 * Lets the user edit a free-text comment that is held in the activity-scoped TipRateViewModel, so
 * the text outlives this screen. onResume loads userComment into the text area, focuses it and
 * forces the keyboard open. onPause writes the text back through setComment and hides the
 * keyboard. Pressing Done hides the keyboard and navigates up; leaving the screen pauses the
 * fragment, and that pause saves the comment.
 */
package com.taltelin.mobile.tiprate.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.taltelin.design.components.input.KdsTextAreaInput
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.tiprate.TipRateViewModel
import javax.inject.Inject

class LeaveCommentsFragment : AbstractFragment() {

  @Inject
  lateinit var vmFactory: ViewModelProvider.Factory
  /**
   * Scoped to the activity, so other fragments using activityViewModels in the same activity get
   * this same instance and see the saved comment.
   */
  val viewModel: TipRateViewModel by activityViewModels { vmFactory }
  /**
   * Assigned in onResume; the Done handler and onPause both use it and so depend on onResume
   * having run first.
   */
  private lateinit var inputMethodManager: InputMethodManager

  override fun getLayoutId(): Int {
    return R.layout.leave_comments_fragment
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    updateSupportActionBar(getString(R.string.comments))

    requireView().findViewById<KdsTextAreaInput>(R.id.et_tip_rate_comment)
      .setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          inputMethodManager.hideSoftInputFromWindow(
            requireView().findViewById<KdsTextAreaInput>(R.id.et_tip_rate_comment).windowToken, 0)
          findNavController().navigateUp()
          return@setOnEditorActionListener true
        }
        return@setOnEditorActionListener false
      }
  }

  override fun onResume() {
    super.onResume()

    // The setup runs only while the fragment is attached to an activity.
    activity?.let {
      inputMethodManager =
        it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      // Force the keyboard open; it is hidden again only if it was shown implicitly.
      inputMethodManager.toggleSoftInput(
        InputMethodManager.SHOW_FORCED,
        InputMethodManager.HIDE_IMPLICIT_ONLY
      )

      requireView()
        .findViewById<KdsTextAreaInput>(R.id.et_tip_rate_comment)
        .setText(viewModel.userComment.value ?: "")
      requireView().findViewById<KdsTextAreaInput>(R.id.et_tip_rate_comment).requestFocus()
    }
  }

  override fun onPause() {
    // The text is saved before super.onPause so the view model holds the latest comment whenever
    // this screen is left.
    viewModel.setComment(requireView().findViewById<KdsTextAreaInput>(R.id.et_tip_rate_comment).getText())
    inputMethodManager.hideSoftInputFromWindow(
      requireView().findViewById<KdsTextAreaInput>(R.id.et_tip_rate_comment).applicationWindowToken, 0
    )
    super.onPause()
  }
}
