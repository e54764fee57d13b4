package com.taltelin.mobile.home.search.filter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.widget.Toolbar

import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.home.search.filter.model.SortItem
import com.taltelin.mobile.ui.BaseActivity

/**
 * [SortByOptionsActivity] is responsible for displaying options available as radio button to sort.
 * It returns the selected [SortItem] under [EXTRA_SORT_ITEM] as the Activity result.
 */
class SortByOptionsActivity : BaseActivity(
    R.layout.activity_sort_by_options,
    false
) {

    /**
     * [selectedOption] holds the reference to an option selected during the session.
     */
    private var selectedOption = SortItem.relevance

    /**
     * [onCheckedChangeListener] updates [selectedOption] whenever the checked sort radio button changes.
     */
    private val onCheckedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        when(checkedId) {
            R.id.alphabetical -> {
                findViewById<RadioButton>(R.id.alphabetical).enable()
                selectedOption = SortItem.alphabetic
            }
            R.id.relevance -> {
                findViewById<RadioButton>(R.id.relevance).enable()
                selectedOption = SortItem.relevance
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val toolbar = findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.title_activity_sort_by)

        // A missing extra, or a null intent, falls back to relevance.
        val selectedItem = intent?.getParcelableExtra<SortItem>(EXTRA_SORT_ITEM) ?: SortItem.relevance
        // Keeps the passed item even when it is not one of the two radio options, so it is
        // returned unchanged unless the user picks another.
        selectedOption = selectedItem

        // Compared by id; any item whose id differs from relevance shows alphabetical checked.
        if (selectedItem.id == SortItem.relevance.id) {
            findViewById<RadioButton>(R.id.relevance).isChecked = true
        } else {
            findViewById<RadioButton>(R.id.alphabetical).isChecked = true
        }

        val radioGroup = findViewById<RadioGroup>(R.id.sort_radio_group)
        // The listener is attached after the initial check so setting the default does not fire
        // it.
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    override fun onBackPressed() {
        val intent = Intent().apply {
            putExtra(EXTRA_SORT_ITEM, selectedOption)
        }
        // Back always returns RESULT_OK with the current selection, even when nothing changed; it
        // is set before super finishes the activity.
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up goes through onBackPressed so it returns the same result as back.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        const val EXTRA_SORT_ITEM = "EXTRA_SORT_ITEM"

        /**
         * [buildIntent] builds the Intent that starts [SortByOptionsActivity].
         * @param context supplied from the caller.
         * @param sortItem the already selected sort option, by default [SortItem.relevance].
         */
        fun buildIntent(context: Context, sortItem: SortItem = SortItem.relevance): Intent =
            Intent(context, SortByOptionsActivity::class.java)
                .also { it.putExtra(EXTRA_SORT_ITEM, sortItem)}
    }
}
