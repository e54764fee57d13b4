/*
 * Hosts ModalityOptionsSelectorFragment under a toolbar with an up arrow. Callers start it with
 * buildIntent, which packs an optional modality type and two hide flags as extras. onCreate reads
 * them back and passes them to the fragment. After recreation, the fragment already held under its
 * tag is reused.
 */
package com.taltelin.mobile.modality.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.ui.R

class ModalityOptionsSelectorActivity : AbstractFragmentActivity() {

    companion object {
        private const val MODALITY_TYPE = "MODALITY_TYPE"
        private const val HIDE_SELECTED = "HIDE_SELECTED"
        private const val HIDE_ALL = "HIDE_ALL"

        @JvmStatic
        fun buildIntent(context: Context, modalityType: ModalityType?, hideCurrentSelected: Boolean = false, hideAll: Boolean = false): Intent {
            return Intent(context, ModalityOptionsSelectorActivity::class.java).apply {
                // A null type is left out of the intent, so getSerializableExtra returns null and
                // the fragment gets null.
                if (modalityType != null) {
                    putExtra(MODALITY_TYPE, modalityType)
                }
                putExtra(HIDE_SELECTED, hideCurrentSelected)
                putExtra(HIDE_ALL, hideAll)
            }
        }
    }

    private fun setUpActionBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Shows the up arrow but not the home icon.
        supportActionBar?.setDisplayShowHomeEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.taltelin.mobile.R.layout.acitivty_modality_options_selector)
        setUpActionBar()
        val modalityType = intent.getSerializableExtra(MODALITY_TYPE) as ModalityType?
        val hideSelected = intent.getBooleanExtra(HIDE_SELECTED, false)
        val hideAll = intent.getBooleanExtra(HIDE_ALL, false)
        // On recreation the fragment manager has already restored the fragment, so it is reused
        // rather than rebuilt from the extras.
        val modalityOptionsSelectorFragment = supportFragmentManager
            .findFragmentByTag("ModalityOptionsSelectorFragment")
            ?: ModalityOptionsSelectorFragment.newInstance(modalityType, hideSelected, hideAll)
        supportFragmentManager.beginTransaction()
            .replace(com.taltelin.mobile.modality.R.id.content, modalityOptionsSelectorFragment, "ModalityOptionsSelectorFragment")
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when {
            // The toolbar's up arrow acts the same as the back button.
            item?.itemId == android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
