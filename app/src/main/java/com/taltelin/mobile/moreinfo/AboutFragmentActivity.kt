/*
 * Hosts AboutFragment in a menu activity that shows a back button in place of the drawer icon and
 * hides the bottom navigation, and it can also copy the app's coupons database to external
 * storage. requestDumpDatabase checks the write permission first. If the permission is already
 * granted it copies at once; otherwise it asks the system, and onRequestPermissionsResult runs the
 * copy when the grant arrives under the same request code. Toasts report the source path, the
 * destination path and any failure.
 */
package com.taltelin.mobile.moreinfo

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.MenuItem
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.util.app.FileCopyUtil

import java.io.File

class AboutFragmentActivity : AbstractMenuFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        replaceDrawerIconWithBackButton()
        hideBottomNavigation()

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // AboutFragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            FragmentHelper.addFragmentToActivity(this, AboutFragment(), "Primary")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's home button behaves exactly like the system back button here.
            super.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Makes sure write permission to external storage is granted, then dumps the database.
     */
    fun requestDumpDatabase() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_WRITE_EXTERNAL_PERMISSION
            )
        } else {
            doDatabaseDump()
        }
    }

    private fun doDatabaseDump() {
        val packageName = packageName
        val taltelinContext = (applicationContext as TaltelinContextProvider).getTaltelinContext()
        // The destination name is prefixed with the banner key, e.g. key "abc" gives "<external
        // storage root>/abc_coupons.db".
        val bannerKey = taltelinContext.banner.bannerKey
        val dstFilePath =
            Environment.getExternalStorageDirectory().absolutePath + "/" + bannerKey + "_coupons.db"
        val srcFilePath = Environment.getDataDirectory().toString()
        // Points at the app's private database by joining the data directory, then
        // data/<package>/databases/coupons.db.
        val fullSrcFilePath = "$srcFilePath/data/$packageName/databases/coupons.db"
        Toast.makeText(this, "From: $fullSrcFilePath", Toast.LENGTH_LONG).show()
        Toast.makeText(this, "To: $dstFilePath", Toast.LENGTH_LONG).show()
        // Any exception thrown by the copy is caught and shown as a toast instead of propagating.
        try {
            FileCopyUtil.copyFile(File(fullSrcFilePath), File(dstFilePath))
        } catch (e: Exception) {
            Toast.makeText(this, "Copy failed: " + e.message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_WRITE_EXTERNAL_PERMISSION -> {
                // An empty result array means the request was interrupted and counts as a denial;
                // only the first entry is checked because only one permission was requested.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doDatabaseDump()
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show()
                }
                return
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.menu_fragment_container_toolbar

    override fun getNavigationMenuSelectionId(): Int = 18

    companion object {
        /**
         * Ties the requestPermissions call to its branch in onRequestPermissionsResult; any other
         * request code is ignored there.
         */
        private const val REQUEST_WRITE_EXTERNAL_PERMISSION = 1

        fun buildIntent(context: Context): Intent {
            return Intent(context, AboutFragmentActivity::class.java)
        }
    }
}
