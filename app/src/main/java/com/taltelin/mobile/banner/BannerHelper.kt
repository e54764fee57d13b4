package com.taltelin.mobile.banner

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.taltelin.mobile.context.TaltelinBanner

/**
 * The apps of the other banners: whether one is installed, and its Play Store page.
 */
object BannerHelper {

    @JvmStatic
    fun isInstalled(context: Context, banner: TaltelinBanner): Boolean =
        try {
            context.packageManager.getPackageInfo(banner.packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    /**
     * Opens the app's page in the Play Store app, or else in the browser.
     */
    @JvmStatic
    fun goToPlayStore(context: Context, packageName: String) {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
