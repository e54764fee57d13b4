/*
 * Edits a list name in a dialog. The view model's actionText fills the title, the button text and
 * the starting name. Each edit reports whether the field is blank, and buttonState then turns the
 * button on or off. A tap hands over the trimmed name and closes the dialog.
 */
package com.taltelin.mobile.shopping_list.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.shopping_list.view_models.ShoppingListViewModel

/**
 * Asks for the name of a new list, or a new name for the active list, as the shopping list view
 * model's dialog action says. The view model checks nothing: a blank name keeps the button off.
 */
class AddShoppingListDialogFragment : DialogFragment() {

    /**
     * Scoped to the activity, so this is the same instance the screen's other fragments use.
     */
    private val viewModel: ShoppingListViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_add_shopping_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.add_list_title)
        val nameField = view.findViewById<EditText>(R.id.add_list_name)
        val actionButton = view.findViewById<Button>(R.id.add_list_action_button)

        viewModel.actionText.observe(viewLifecycleOwner) { dialogData ->
            title.setText(dialogData.dialogTitle)
            actionButton.setText(dialogData.actionButtonText)
            // After recreation the field restores the text the user typed, which setting it here
            // would overwrite.
            if (savedInstanceState == null) nameField.setText(dialogData.currentShoppingListName)
            // Validity is set right after filling, so the button matches the starting text before
            // any edit.
            viewModel.setNameValidity(!nameField.text.isNullOrBlank())
        }
        viewModel.buttonState.observe(viewLifecycleOwner) { buttonState ->
            actionButton.isEnabled = buttonState.isEnabled
            actionButton.setTextColor(requireContext().resolveColorAttribute(buttonState.buttonTextColor))
        }
        nameField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Example: "   " is blank, so the button turns off; "a" turns it on.
                viewModel.setNameValidity(!s.isNullOrBlank())
            }
        })
        actionButton.setOnClickListener {
            // Trimming sends "Party" for "  Party ".
            viewModel.doneClick(nameField.text.toString().trim())
            // The dialog closes straight away without waiting for the view model.
            dismiss()
        }
        view.findViewById<Button>(R.id.add_list_cancel_button).setOnClickListener { dismiss() }
    }
}
