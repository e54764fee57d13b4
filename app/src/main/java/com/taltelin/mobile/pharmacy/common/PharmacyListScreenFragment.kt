package com.taltelin.mobile.pharmacy.common

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import kotlinx.coroutines.launch

/**
 * A simple pharmacy screen: optional input fields and an action button above a list of rows. What
 * the screen shows and does comes from its activity, the [Source].
 */
class PharmacyListScreenFragment : AbstractFragment() {

    /** One row: a title, an optional second line, and what the row stands for. */
    data class Row(val title: String, val subtitle: String? = null, val tag: Any? = null)

    /** An input field: its hint and whether it takes digits only. */
    data class Input(val hint: String, val numeric: Boolean = false)

    /** The activity behind the screen. */
    interface Source {
        val screenHeader: String
        val inputs: List<Input> get() = emptyList()
        /** The button under the inputs, or null for a screen that loads at once. */
        val actionLabel: String? get() = null
        /** The rows for the values typed in (empty when there are no inputs); throws on failure. */
        suspend fun loadRows(values: List<String>): List<Row>
        fun onRowTapped(row: Row) {}
        val emptyMessage: String
        val errorMessage: String
    }

    private val source: Source?
        get() = activity as? Source

    private val fields = mutableListOf<EditText>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.pharmacy_list_screen_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val source = source ?: return
        view.findViewById<TextView>(R.id.pharmacy_list_screen_header).text = source.screenHeader
        val inputContainer = view.findViewById<LinearLayout>(R.id.pharmacy_list_screen_inputs)
        fields.clear()
        source.inputs.forEach { input ->
            val field = EditText(requireContext()).apply {
                hint = input.hint
                inputType = if (input.numeric) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
            }
            fields.add(field)
            inputContainer.addView(field)
        }
        view.findViewById<RecyclerView>(R.id.pharmacy_list_screen_rows).layoutManager = LinearLayoutManager(requireContext())
        val action = view.findViewById<Button>(R.id.pharmacy_list_screen_action)
        val label = source.actionLabel
        if (label == null) {
            action.visibility = View.GONE
            load()
        } else {
            action.text = label
            action.setOnClickListener { load() }
        }
    }

    /** Loads the rows again (for example after a row changed something). */
    fun load() {
        val source = source ?: return
        val root = view ?: return
        val values = fields.map { it.text.toString().trim() }
        val progress = root.findViewById<ProgressBar>(R.id.pharmacy_list_screen_progress)
        val message = root.findViewById<TextView>(R.id.pharmacy_list_screen_message)
        progress.visibility = View.VISIBLE
        message.visibility = View.GONE
        viewLifecycleOwner.lifecycleScope.launch {
            val rows = try {
                source.loadRows(values)
            } catch (e: Exception) {
                null
            }
            progress.visibility = View.GONE
            when {
                rows == null -> message.apply { visibility = View.VISIBLE; text = source.errorMessage }
                rows.isEmpty() -> message.apply { visibility = View.VISIBLE; text = source.emptyMessage }
            }
            root.findViewById<RecyclerView>(R.id.pharmacy_list_screen_rows).adapter = RowsAdapter(rows.orEmpty()) {
                source.onRowTapped(it)
            }
        }
    }

    private class RowsAdapter(
        private val rows: List<Row>,
        private val onRow: (Row) -> Unit
    ) : RecyclerView.Adapter<RowsAdapter.RowHolder>() {

        class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(android.R.id.text1)
            val subtitle: TextView = view.findViewById(android.R.id.text2)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        )

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            val row = rows[position]
            holder.title.text = row.title
            holder.subtitle.text = row.subtitle.orEmpty()
            holder.subtitle.visibility = if (row.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.itemView.setOnClickListener { onRow(row) }
        }

        override fun getItemCount() = rows.size
    }

    companion object {
        const val TAG = "PharmacyListScreen"
    }
}
