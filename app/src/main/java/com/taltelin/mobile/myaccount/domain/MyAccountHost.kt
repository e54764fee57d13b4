package com.taltelin.mobile.myaccount.domain

/**
 * The activity that hosts the account screens and shows their loading dialog.
 */
interface MyAccountHost {
    fun showLoadingDialog(isShow: Boolean)
}
