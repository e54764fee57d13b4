/*
 * Renders one level of a nested accordion in a RecyclerView. Each row shows a title with a radio
 * button or a checkbox, and a row whose payload is a list holding pairs gets a nested
 * KdsMultiLevelAccordion inside a collapsible body. Setting dataSet, mLevel or enabled rebinds
 * every row. In single-selection mode, checking a row's radio button reports the holder to the
 * listener, and clicking a row with sub-items opens or closes its body. prevHolder tracks the last
 * row opened, so in single-section mode the earlier one can be closed first. expand and collapse
 * animate the body's height, with a duration that grows with that height.
 */
package com.taltelin.design.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.R
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.invisible
import com.taltelin.design.extensions.visible

/**
 * level seeds mLevel, and nested accordions are built only while mLevel is in 0..4; the three
 * flags are passed unchanged to every nested accordion this adapter creates.
 */
class MultiLevelAccordionAdapter(
    private val context: Context,
    private val singleSectionExpanded: Boolean,
    private val singleSelection: Boolean,
    private val countSubItems: Boolean,
    level: Int,
    private val listener: OnSectionSelectListener
) :
    RecyclerView.Adapter<MultiLevelAccordionAdapter.ViewHolder>() {

    /**
     * Last holder opened by a row click or by a radio check on a row with sub-items; in
     * single-section mode it is reset to null whenever that section is closed through the adapter.
     */
    private var prevHolder: ViewHolder? = null
    /**
     * Each pair is a row title and an optional payload. A payload that is a List containing at
     * least one Pair becomes that row's sub-items. Both holder sets are cleared before the rebind,
     * so only holders created or bound for the new data are tracked afterwards.
     */
    var dataSet: List<Pair<String, Any?>>? = null
        set(value) {
            field = value
            selectedViewHolderList.clear()
            viewHolderList.clear()
            notifyDataSetChanged()
        }

    private val expandedContentDesc = context.getString(R.string.kds_expanded_button)
    private val collapsedContentDesc = context.getString(R.string.kds_collapsed_button)
    private val subItemDescription = context.getString(R.string.multilevel_accordion_subitems)

    /**
     * Pushed into each holder during onBindViewHolder, which is why changing it triggers a full
     * rebind.
     */
    var enabled = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Returns the selected viewholder list.
     *
     * @return selected viewholder list
     */
    val selectedViewHolderList = HashSet<ViewHolder>()

    /**
     * Returns the list of the current Accordion viewholders.
     */
    val viewHolderList = HashSet<ViewHolder>()

    init {
        selectedViewHolderList.clear()
        viewHolderList.clear()
    }

    /**
     * Depth of this accordion; changing it clears the holder sets and rebinds, so new rows pick up
     * the new level limit.
     */
    var mLevel = level
        set(value) {
            field = value
            selectedViewHolderList.clear()
            viewHolderList.clear()
            notifyDataSetChanged()
        }

    /**
     * ViewHolder of Rv-adapter.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val checkBox = v.findViewById(R.id.multi_level_accordion_checkbox) as CheckBox
        val radioButton = v.findViewById(R.id.multi_level_accordion_radiobutton) as RadioButton
        val titleText = v.findViewById(R.id.accordion_header_tv) as TextView
        val sectionView = v.findViewById(R.id.multi_accordion_body_layout) as FrameLayout
        val chevronView = v.findViewById(R.id.expand_accordion_iv) as ImageView
        val countTv = v.findViewById(R.id.count_tv) as TextView

        /**
         * The setter keeps expandStatus in step, so any contentDescription built after a change
         * reports the new expanded or collapsed text.
         */
        var isAccordionExpanded = false
            set(value) {
                field = value
                expandStatus = if (field) expandedContentDesc else collapsedContentDesc
            }

        var expandStatus = if (isAccordionExpanded) expandedContentDesc else collapsedContentDesc

        /**
         * Rebuilds the accessibility description by plain concatenation: title "Fruits", status
         * "Selected", dataSetSize 3 gives "FruitsSelected, radio button, 3" followed by the
         * sub-item text and expandStatus.
         */
        var status = "Unselected"
            set(value) {
                field = value
                this.itemView.contentDescription =
                    titleText.text.toString() + status + ", radio button, " + dataSetSize + subItemDescription + expandStatus
            }

        val divider = v.findViewById(R.id.accordion_bottom_divider) as View
        val topDivider = v.findViewById(R.id.accordion_top_divider) as View

        /**
         * Count of elements in the row's payload list, set in onBindViewHolder; stays 0 when the
         * payload holds no Pair.
         */
        var dataSetSize = 0
        /**
         * Nested accordion holding this row's sub-items; null when the row has none or mLevel is
         * outside 0..4.
         */
        var innerAccordion: KdsMultiLevelAccordion? = null
        var currentLevel = 0

        /**
         * Only toggles the selection controls; row clicks still reach the click listener while
         * disabled.
         */
        var enabled = true
            set(value) {
                field = value
                if (value) {
                    radioButton.enable()
                    checkBox.enable()
                } else {
                    radioButton.disable()
                    checkBox.disable()
                }
            }


        /**
         * Closes all the inner-accordion sections for the ViewHolder.
         */
        fun closeInnerAccordion() {
            isAccordionExpanded = false
            innerAccordion?.closeAllSection()
        }

        /**
         * The flag is set before the description at the end is rebuilt, so that description
         * carries the expanded text.
         */
        fun openHolderSection() {
            isAccordionExpanded = true
            this.itemView.requestFocus()
            expand(sectionView)
            topDivider.visible()
            val animation = AnimationUtils.loadAnimation(
                context,
                R.anim.rotate_chevron_clockwise_to_top
            )
            animation.fillAfter = true
            chevronView.startAnimation(animation)
            this.itemView.contentDescription =
                titleText.text.toString() + status + ", radio button, " + dataSetSize + subItemDescription + expandStatus
        }

        /**
         * Nested sections are closed before this body collapses. topDivider is hidden only when
         * the collapse animation ends, not at once.
         */
        fun closeHolderSection() {
            closeInnerAccordion()
            closeAnimation(this@ViewHolder)
            isAccordionExpanded = false
            collapse(sectionView, topDivider)
            this.itemView.contentDescription =
                titleText.text.toString() + status + ", radio button, " + dataSetSize + subItemDescription + expandStatus
        }
    }

    /**
     * Closes previously opened ViewHolder and, in single-section mode, resets the prevHolder to null.
     */
    fun closePrevHolder() {
        // Outside single-section mode prevHolder is kept, so a later click can still compare
        // against it.
        prevHolder?.closeHolderSection()
        if (singleSectionExpanded) {
            prevHolder = null
        }
    }

    /**
     * Closes all expanded ViewHolders and their InnerAccordions.
     */
    fun closeAllViewHolders() {
        // Holders are only added to viewHolderList until dataSet or mLevel is set again, so this
        // also reaches holders that have scrolled off screen.
        for (viewHolder in viewHolderList) {
            if (viewHolder.isAccordionExpanded) {
                viewHolder.closeHolderSection()
            }
        }
    }

    /**
     * Runs the chevron animation on close accordion.
     */
    private fun closeAnimation(holder: ViewHolder?) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.rotate_chevron_anticlockwise_to_down)
        animation.fillAfter = true
        holder?.chevronView?.startAnimation(animation)
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.kds_multilevel_accordion_section, viewGroup, false)
        val holder = ViewHolder(view)
        holder.currentLevel = mLevel

        // The selection mode is fixed when the holder is created; only radio-button rows get a
        // checked listener here.
        if (singleSelection) {
            holder.radioButton.visible()
            holder.checkBox.invisible()
            // On check, a collapsed row with sub-items is opened through its click listener,
            // because the radio button is now checked. In single-section mode, a collapsed leaf
            // row closes the previously opened section instead. An already expanded row closes
            // only its nested sections. The listener is told in every checked case, while
            // unchecking only resets status.
            holder.radioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    holder.status = "Selected"
                    if (!holder.isAccordionExpanded) {
                        if (holder.innerAccordion != null) {
                            holder.itemView.callOnClick()
                        } else if (singleSectionExpanded) {
                            prevHolder?.closeHolderSection()
                            prevHolder = null
                        }
                    } else {
                        holder.innerAccordion?.closeInnerAccordionSections()
                    }
                    listener.onSectionSelect(holder)
                } else {
                    holder.status = "Unselected"
                }

            }
        } else {
            holder.radioButton.invisible()
            holder.checkBox.visible()
        }
        viewHolderList.add(holder)
        return holder
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sectionPair = dataSet?.get(position)
        // Leaves the holder unchanged when dataSet is null.
        val headerTitle = sectionPair?.first ?: return

        viewHolderList.add(holder)
        holder.enabled = enabled
        // A recycled holder may still be checked for the row it showed before. Unchecking the
        // radio button sets its status back to "Unselected" through the checked listener.
        holder.radioButton.isChecked = false
        holder.checkBox.isChecked = false
        // Recomputed here because a recycled holder may carry the flag from its previous row.
        holder.expandStatus = if (holder.isAccordionExpanded) expandedContentDesc else collapsedContentDesc
        holder.chevronView.gone()
        holder.dataSetSize = 0
        val arrayOfPairs = ArrayList<Pair<*, *>>()
        // Non-Pair elements are skipped when collecting sub-items, but the count uses the whole
        // list. A payload of two pairs and one string gives arrayOfPairs size 2 and size 3. A
        // payload that is not a list, or has no Pair, gives 0 and leaves the chevron hidden.
        var size = dataSet?.get(position)?.second?.let { subData ->
            if (subData is List<*>) {
                if (subData.size > 0) {
                    subData.filterIsInstance<Pair<*, *>>().forEach { pair -> arrayOfPairs.add(pair) }
                    if (arrayOfPairs.size > 0) {
                        holder.dataSetSize = subData.size
                        holder.chevronView.visible()
                        return@let subData.size
                    }
                }
            }
            0
        } ?: 0
        holder.itemView.contentDescription =
            headerTitle + holder.status + ", radio button, " + size + subItemDescription + holder.expandStatus
        holder.titleText.text = headerTitle
        // The count label appears only when the row has sub-items and counting is turned on.
        if (size > 0 && countSubItems) {
            holder.countTv.text = holder.itemView.context.resources.getString(R.string.multi_level_accordion_parentheses, size)
            holder.countTv.visible()
        } else {
            holder.countTv.gone()
        }
        holder.checkBox.layoutParams = holder.checkBox.layoutParams as ViewGroup.MarginLayoutParams
        // A recycled holder left open by its previous row is collapsed before it shows this row.
        if (holder.isAccordionExpanded) {
            holder.closeHolderSection()
        }
        // The nested accordion is rebuilt when the row's sub-items differ, so a recycled holder
        // shows this row's sub-items and click behaviour.
        if (holder.innerAccordion?.sectionPair != arrayOfPairs) holder.innerAccordion = null
        if (holder.innerAccordion != null) {
            //do nothing
        } else if (mLevel in 0..4) {
            if (arrayOfPairs.size > 0) {
                val accordion = KdsMultiLevelAccordion(context).apply {
                    initialize(singleSectionExpanded, singleSelection, countSubItems)
                    setOnSelectListener(object : KdsMultiLevelAccordion.OnSelectListener {
                        // Nested selections are forwarded to this adapter's listener only in
                        // single-selection mode, using the first holder of the reported set.
                        override fun onSelect(viewholders: HashSet<ViewHolder>) {
                            if (singleSelection) {
                                listener.onSectionSelect(viewholders.first())
                            }
                        }
                    })
                }
                // Clears any earlier nested view so the body holds only this row's accordion.
                holder.sectionView.removeAllViews()
                holder.sectionView.addView(accordion)
                holder.innerAccordion = accordion

                accordion.sectionPair = arrayOfPairs as List<Pair<String, Any>>
                accordion.accordionLevel = mLevel + 1
                holder.isAccordionExpanded = false
                holder.sectionView.gone()
                holder.topDivider.gone()
                // Clicking an unchecked row only checks its radio button. The checked listener
                // then calls callOnClick again, and this time the checked branch opens the
                // section. Clicking a checked row toggles its section open or closed.
                holder.itemView.setOnClickListener {
                    if (holder.radioButton.isChecked) {
                        if (!holder.isAccordionExpanded) {
                            // When another section was open, it is closed first only in
                            // single-section mode; either way, this holder becomes prevHolder.
                            prevHolder = if (prevHolder == null) holder else {
                                if (singleSectionExpanded) {
                                    prevHolder?.closeHolderSection()
                                }
                                holder
                            }
                            holder.openHolderSection()
                        } else {
                            holder.closeHolderSection()
                            if (singleSectionExpanded) {
                                prevHolder = null
                            }
                        }
                        holder.itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                    } else {
                        holder.radioButton.isChecked = true
                    }
                }
            } else {
                // Leaf rows have no body, so a click just selects the row and announces it.
                holder.itemView.setOnClickListener {
                    holder.itemView.announceForAccessibility("Select")
                    holder.radioButton.isChecked = true
                }
            }
        }
        holder.divider.visible()
        // The last row shows neither divider.
        if (position + 1 == dataSet?.size) {
            holder.topDivider.gone()
            holder.divider.gone()
        }
    }

    override fun getItemCount() = dataSet?.size ?: 0


    // Change the height of sectionView to display or hide the section.
    fun expand(v: View) {
        // The view is measured at exactly the parent's width with unbounded height, to find the
        // full height its content needs.
        val parent = v.parent as View
        val matchParentMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val wrapContentMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        v.measure(matchParentMeasureSpec, wrapContentMeasureSpec)
        val targetHeight = v.measuredHeight

        // The body starts at 1 pixel tall and grows from there rather than appearing at full
        // height.
        val actualHeightAnimation = 1
        v.layoutParams.height = actualHeightAnimation
        v.visible()
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // On the final frame the height goes to WRAP_CONTENT, so later content changes can
                // resize the body.
                if (interpolatedTime == 1.0f) {
                    v.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    v.layoutParams.height = (targetHeight * interpolatedTime).toInt()
                }
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean = true

        }

        // The duration is the height in dp taken as milliseconds: 300 px at density 2.0 gives 150
        // ms.
        a.duration = (targetHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(a)
    }

    /**
     * Shrinks the view from its last measured height to nothing, then hides goneView once the
     * animation ends.
     */
    fun collapse(v: View, goneView: View) {
        val initialHeight = v.measuredHeight

        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // The last frame hides the view, leaving its height at the last value it was
                // given; the next expand resets the height.
                if (interpolatedTime == 1.0f) {
                    v.gone()
                } else {
                    // With an initial height of 200 and interpolatedTime 0.25, the height becomes
                    // 200 - 50 = 150.
                    v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean = true
        }
        // Hides goneView once the section has collapsed.
        a.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                goneView.gone()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        // Uses the same dp-to-milliseconds rule as expand, so a section closes as fast as it
        // opened.
        a.duration = (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(a)
    }

    /**
     * OnSectionSelectListener interface.
     */
    interface OnSectionSelectListener {
        /**
         * Called with the holder whose radio button was just checked, or with the holder that a
         * nested accordion reported.
         */
        fun onSectionSelect(viewHolder: ViewHolder)
    }

}
