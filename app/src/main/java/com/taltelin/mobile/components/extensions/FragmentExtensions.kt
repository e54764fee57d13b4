package com.taltelin.mobile.components.extensions

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import com.taltelin.mobile.R
import com.taltelin.mobile.ui.extensions.openAlertDialog as openContextAlertDialog

/** Display an alert dialog.
 *
 * @param titleID The ID of the preferably localized string to display as the title.
 * @param messageID The ID of the preferably localized string to display as the message.
 * @param positiveTextID The ID of the preferably localized string to display on the positive button. Default ok.
 * @param positiveAction The (optional) action to perform on positive button press.
 * @param negativeTextID The (optional) ID of the preferably localized string to display on the negative button.
 * @param negativeAction The (optional) action to perform on negative button press.
 * @param iconID The (optional) ID of the icon for the dialog.
 * @param iconTintAttributeID The (optional) ID of the attribute for the dialog. Default is "inkDefault".
 * @param cancelable A boolean indicating if the dialog can be dismissed by pressing on back or touching outside dialog
 */
fun Fragment.openAlertDialog(
    titleID: Int = R.string.common_alert,
    messageID: Int,
    positiveTextID: Int = R.string.common_ok,
    positiveAction: (DialogInterface, Int) -> Unit = { _, _ -> },
    negativeTextID: Int? = null,
    negativeAction: (DialogInterface, Int) -> Unit = { _, _ -> },
    iconID: Int? = null,
    iconTintAttributeID: Int = R.attr.inkDefault,
    cancelable: Boolean = true
) = context?.openContextAlertDialog(
    titleID,
    messageID,
    positiveTextID,
    positiveAction,
    negativeTextID,
    negativeAction,
    iconID,
    iconTintAttributeID,
    cancelable
)
