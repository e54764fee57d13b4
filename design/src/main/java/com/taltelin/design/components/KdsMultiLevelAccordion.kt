/*
 * Shows a vertical list of accordion sections in a RecyclerView driven by a
 * MultiLevelAccordionAdapter. This view creates that adapter and also listens to it as its
 * OnSectionSelectListener. Constructor attributes choose whether only one section stays expanded
 * and whether sub-items are counted, and initialize rebuilds the adapter with those flags. The
 * adapter reports a picked section back to onSectionSelect. That method keeps at most one selected
 * view holder, unchecks the previous radio button, and notifies the app through a set-based
 * listener and a title-and-level lambda.
 */
package com.taltelin.design.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.R
import com.taltelin.design.components.MultiLevelAccordionAdapter.OnSectionSelectListener
import com.taltelin.design.components.MultiLevelAccordionAdapter.ViewHolder

class KdsMultiLevelAccordion @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr),
    OnSectionSelectListener {

    interface OnSelectListener {
        fun onSelect(viewholders: HashSet<ViewHolder>)
    }

    private var adapter: MultiLevelAccordionAdapter? = null

    /**
     * Not read from attributes. init always passes true, so single selection stays on unless
     * initialize is called again with false.
     */
    private var singleSectionExpanded: Boolean = true
    private var singleSelection: Boolean = true
    /**
     * Level 0 shows both dividers, and any other level hides them. The value goes to the current
     * adapter's mLevel. Adapters built later by initialize get it as a constructor argument.
     */
    var accordionLevel: Int = 0
        set(value) {
            field = value
            adapter?.mLevel = value
            findViewById<View>(R.id.multi_level_accordion_top_divider).apply {
                visibility = if (value.equals(0)) View.VISIBLE else View.GONE
            }
            findViewById<View>(R.id.multi_level_accordion_bottom_divider).apply {
                visibility = if (value.equals(0)) View.VISIBLE else View.GONE
            }
        }
    private var onSelectListener: OnSelectListener? = null
    private var onItemSelectListener: ((title: String?, accordionLevel : Int) ->Unit)? = null
    /**
     * Holds the selected view holder; in single-selection mode it never has more than one element.
     */
    private val selectedViewHolderList = HashSet<ViewHolder>()
    private var countSubItems: Boolean = false

    /**
     * Stores a new mutable copy of the given list and passes that copy to the current adapter.
     */
    var sectionPair: List<Pair<String, Any>> = mutableListOf()
        set(value) {
            val list = value.toMutableList()
            field = list
            adapter?.dataSet = list
        }

    init {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.kds_multi_level_accordion_layout, this, true)
        // Sections are listed vertically
        findViewById<RecyclerView>(R.id.rv_multi_level_accordion).layoutManager = LinearLayoutManager(context,
            LinearLayoutManager.VERTICAL, false)
        // The adapter field is still null here; initialize below installs the real one.
        findViewById<RecyclerView>(R.id.rv_multi_level_accordion).adapter = adapter
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.KdsMultiLevelAccordion, 0, 0)
        singleSectionExpanded = typedArray.getBoolean(R.styleable.KdsMultiLevelAccordion_singleSectionExpanded, true)
        countSubItems = typedArray.getBoolean(R.styleable.KdsMultiLevelAccordion_countSubItems, false)
        typedArray.recycle()

        // Runs after the attributes are read, so the adapter is built with them. accordionLevel is
        // still 0 at this point.
        initialize(singleSectionExpanded, singleSelection, countSubItems)
    }

    /**
     * When singleSelection is false, nothing is tracked and no listener fires. For example,
     * picking A and then B unchecks A's radio button, empties the set and leaves it as {B}.
     * Picking B again keeps {B}, because a set ignores duplicates, and still notifies.
     */
    override fun onSectionSelect(viewHolder: ViewHolder) {
        if (singleSelection) {
            selectedViewHolderList.firstOrNull()?.let {
                if (!it.equals(viewHolder)) {
                    // If different viewholder has true.
                    // uncheck the last viewholder
                    if (it.radioButton.isChecked) {
                        selectedViewHolderList.elementAt(0).radioButton.isChecked = false
                    }

                    // Remove last viewholder
                    selectedViewHolderList.clear()
                }
            }

            selectedViewHolderList.add(viewHolder)
            // Notify Listeners
            onSelectListener?.onSelect(selectedViewHolderList)
            // Reads the one remaining holder, so the lambda gets the title and level of the
            // section just picked.
            onItemSelectListener?.invoke(selectedViewHolderList.first().titleText.text.toString(), selectedViewHolderList.first().currentLevel)
        }
    }

    private fun setAdapter(value: MultiLevelAccordionAdapter) {
        adapter = value
        findViewById<RecyclerView>(R.id.rv_multi_level_accordion).adapter = adapter
    }

    /**
     * Each call creates a new adapter from the given flags, the current accordionLevel and this
     * listener, and swaps it into the RecyclerView in place of the earlier one.
     */
    fun initialize(singleSectionExpanded: Boolean, singleSelection: Boolean, countSubItems : Boolean) {
        this.singleSelection = singleSelection
        this.singleSectionExpanded = singleSectionExpanded
        setAdapter(
            MultiLevelAccordionAdapter(
                context,
                singleSectionExpanded,
                singleSelection,
                countSubItems,
                accordionLevel,
                this
            )
        )
    }

    /**
     * Both close helpers delegate to the adapter and do nothing while it is null.
     */
    fun closeAllSection() {
        adapter?.closeAllViewHolders()
    }

    fun closeInnerAccordionSections(){
        adapter?.closePrevHolder()
    }
    fun setOnSelectListener(listener: OnSelectListener){
        this.onSelectListener = listener
    }
    fun setOnItemSelectListener(listener: (title: String?, accordionLevel : Int) ->Unit){
        this.onItemSelectListener = listener
    }

}
