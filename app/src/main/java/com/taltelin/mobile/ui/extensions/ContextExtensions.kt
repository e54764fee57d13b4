/*
 * Context helpers. One reports whether the device has telephony. The other builds, shows and
 * styles an `AlertDialog` from resource IDs. Title, positive label and icon tint default to shared
 * resources. A negative button and an icon are added only when their IDs are given.
 */
package com.taltelin.mobile.ui.extensions

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.core.R

/**
 * Returns false when `packageManager` is null.
 */
fun Context.hasTelephony(): Boolean = packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ?: false

fun Context.openAlertDialog(
    @StringRes titleID: Int = R.string.common_alert,
    messageID: Int,
    positiveTextID: Int = R.string.common_ok,
    positiveAction: (DialogInterface, Int) -> Unit = { _, _ -> },
    negativeTextID: Int? = null,
    negativeAction: (DialogInterface, Int) -> Unit = { _, _ -> },
    iconID: Int? = null,
    @AttrRes iconTintAttributeID: Int = R.attr.inkDefault,
    cancelable: Boolean = true
) {
    with(AlertDialog.Builder(this)) {
        setTitle(titleID)
        setMessage(messageID)
        iconID?.let { setIcon(it) }
        setPositiveButton(positiveTextID) { dialog, i -> positiveAction(dialog, i) }
        // With `negativeTextID` null, the dialog has only the positive button, and
        // `negativeAction` is never used.
        negativeTextID?.let {
            setNegativeButton(it) { dialog, i -> negativeAction(dialog, i) }
        }
        setCancelable(cancelable)
        val alertDialog: AlertDialog = create()
        // The tint is applied after `show()`, once the dialog's views exist; before that, the icon
        // lookup could return null and the tint would be skipped.
        alertDialog.show()

        // Changing vector asset drawable color
        alertDialog.findViewById<ImageView>(android.R.id.icon)?.let {
            // `SRC_IN` replaces the icon's colours with the theme colour resolved from
            // `iconTintAttributeID` while keeping the icon's shape.
            it.setColorFilter(
                alertDialog.context.resolveColorAttribute(iconTintAttributeID),
                PorterDuff.Mode.SRC_IN
            )
        }
    }
}
