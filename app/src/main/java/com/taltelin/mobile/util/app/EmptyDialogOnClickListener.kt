package com.taltelin.mobile.util.app

import android.content.DialogInterface

/**
 * A dialog button that only closes the dialog.
 */
object EmptyDialogOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = Unit
}
