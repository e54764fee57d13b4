/*
 * Shows a set of KdsTags chips either in a wrapping flexbox or in a horizontally scrolling row,
 * and keeps its own list of the tags it added. addTag rejects duplicate labels, builds a tag, adds
 * it to whichever container groupOrientation last chose and to the list, refreshes the group's
 * spoken tag count, wires a listener that depends on the tag type, then reports the addition to
 * the registered Listener. Removable tags drop out of the list and hand focus to a neighbour, and
 * choice tags keep at most one selection by clearing any other selected tag. tagGroupView is
 * lateinit, so an orientation must be applied (init does this from XML) before any tag is added.
 */
package com.taltelin.design.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.HorizontalScrollView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager

import com.google.android.flexbox.FlexboxLayout
import com.taltelin.design.R
import com.taltelin.design.components.componentcontracts.KdsTagsView
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.design.util.ResourceUtils

class KdsTagGroup @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Layout that currently holds the tags (wrapped or horizontal)
    private lateinit var tagGroupView: ViewGroup

    // List of Tag Views which can be selected or deleted by user
    private var tags: MutableList<KdsTags>

    // Listener to get info about tag selection or tag added
    private var listener: Listener? = null

    /**
     * Used as both the right and the bottom margin of every tag, so the flexbox rows and the
     * horizontal row share one spacing.
     */
    private val tagPadding = resources.getDimension(R.dimen.kds_space_8).toInt()

    /*
     * The property for deciding the orientation of the group layout.
     * It has only two possible values <<WRAPPED(0)>>, <<HORIZONTAL(1)>>
     */
    var groupOrientation: Int = 0
        set(value) {
            field = value
            // Only WRAPPED and HORIZONTAL match a branch in setGroupDirection; any other value
            // leaves tagGroupView as it was.
            setGroupDirection(value)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.kds_tag_group, this, true)
        // The list is declared without an initializer, so it must be created here, before the
        // orientation setter or any addTag call can touch it.
        tags = mutableListOf()
        val attributesArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.KdsTagGroup, 0, 0
        )
        // Assigning through the property runs setGroupDirection, which assigns tagGroupView; the
        // XML attribute falls back to WRAPPED when absent.
        groupOrientation = attributesArray.getInt(R.styleable.KdsTagGroup_groupOrientation, WRAPPED)
        requestFocus()
        attributesArray.recycle()
    }

    /*
     * Listener to get some info about the tag selection.
     */
    interface Listener {
        fun onTagSelected(tag: KdsTagsView)
        fun onTagUnSelected(tag: KdsTagsView?)
        fun onTagAdded(label: String)
    }

    fun registerListener(listener: Listener) {
        this.listener = listener
    }

    fun unregisterListener(listener: Listener?) {
        // The argument is not read: whatever is passed, the current listener is dropped and the
        // tag list is emptied, so duplicate checks and getTagsList no longer see earlier tags.
        this.listener = null
        this.tags.removeAll(this.tags)
    }

    /*
     * Method to add tag to the KdsTagGroup view. If the tag is already present with same message,
     * the <<addTag>> method doesn't add the tag to the list again.
     */

    fun addTag(tagText: String, type: Int, @DrawableRes iconId: Int?, clickable: Boolean?) {
        // Labels are compared exactly; a repeated label returns here, before any view or callback,
        // so onTagAdded does not fire.
        if (this.tags.size > 0) {
            for (i in this.tags.indices) {
                if (tagText == this.tags[i].tagLabel) return
            }
        }

        val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // Right and bottom spacing between tags
        params.setMargins(0, 0, tagPadding, tagPadding)

        val tag = KdsTags(context)
        tag.tagType = type
        tag.tagLabel = tagText
        tag.layoutParams = params
        tag.setTagIconDrawable(iconId)
        // Ids follow the list size, so with two tags already present the new tag gets id 3.
        tag.id = tags.size + 1

        // Animate the change in the tag container when the new tag is added
        TransitionManager.beginDelayedTransition(tagGroupView)
        tagGroupView.addView(tag)
        this.tags.add(tag)

        // update the content description
        val tagGroupLayout: ViewGroup = findViewById(R.id.tag_group_cl)
        // With three tags this asks the plural resource for quantity 3 and formats 3 into it.
        val tagNumber = tags.size
        tagGroupLayout.contentDescription = resources.getQuantityString(
                R.plurals.kds_tag_group_parent_view_content_description,
                tagNumber, tagNumber
        )

        setTagListener(tag, type, clickable)
        this.listener?.onTagAdded(tag.tagLabel)
    }

    fun addTag(@StringRes tagText: Int, type: Int, @DrawableRes iconId: Int?) {
        addTag(ResourceUtils.resolveStringResourceSafely(context, tagText), type, iconId)
    }

    fun addTag(@StringRes tagText: Int, type: Int, @DrawableRes iconId: Int?, clickable: Boolean?) {
        addTag(ResourceUtils.resolveStringResourceSafely(context, tagText), type, iconId, clickable)
    }

    fun addTag(tagText: String, type: Int, @DrawableRes iconId: Int?) {
        // Tags added without a clickable flag count as clickable, so this String overload always
        // passes true.
        addTag(tagText, type, iconId, true)
    }

    fun getTagsList(): List<KdsTagsView> {
        // The returned list is a snapshot; adding or removing tags later does not change it.
        val copyList = mutableListOf<KdsTagsView>()

        for (tag in tags) {
            copyList.add(tag)
        }

        return copyList
    }

    private fun setTagListener(newTag: KdsTags, type: Int, clickable: Boolean?) {

        // type 5: deletable tag
        if (type == KdsTags.REMOVABLE) {

            newTag.registerListener(object : KdsTags.Listener {
                /*
                * If the Tag is deletable then Tag with X icon can only be deleted.
                * */
                override fun onTagSelected(label: String) {
                    var previousTag: KdsTags? = null

                    // Neighbouring tag that takes focus once this tag is removed
                    val tagIndex = tags.indexOf(newTag)
                    // In [A, B, C], removing A gives focus to B, removing C gives it to B, and
                    // removing a lone tag leaves no neighbour.
                    if (tagIndex == 0) {
                        if (tags.size > 1) {
                            previousTag = tags[1]
                        }
                    } else if (tagIndex >= 1) {
                        previousTag = tags[tagIndex - 1]
                    }
                    tags.remove(newTag)
                    if (previousTag != null) {
                        previousTag.isFocusableInTouchMode = true
                    }

                    TransitionManager.beginDelayedTransition(tagGroupView)

                    // The focus announcement waits DELAY_TIME after the removal transition starts.
                    postDelayed({
                        previousTag?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        previousTag?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    }, DELAY_TIME)

                    this@KdsTagGroup.listener?.onTagSelected(newTag)
                }
            })
        } else if (type == KdsTags.CHOICE) {
            // type 6: choice tag, only one can be selected at a time
            newTag.registerListener(object : KdsTags.ChoiceTagListener {
                override fun onChoiceTagSelected(label: String, selected: Boolean) {
                    // On selection, any other selected choice tag is cleared and reported as
                    // unselected (null when there was none) before this tag is reported as
                    // selected.
                    if (newTag.isChoiceTagSelected()) {
                        this@KdsTagGroup.listener?.onTagUnSelected(resetSelectedTag(newTag))
                        this@KdsTagGroup.listener?.onTagSelected(newTag)
                    } else {
                        this@KdsTagGroup.listener?.onTagUnSelected(newTag)
                    }
                }
            })
        } else {
            // Non-clickable tags of other types get no listener at all, so taps on them never
            // reach the group Listener.
            if (clickable == false) {
                return
            }

            newTag.registerListener(object : KdsTags.Listener{
                override fun onTagSelected(label: String) {
                    this@KdsTagGroup.listener?.onTagSelected(newTag)
                }
            })
        }
    }

    private fun resetSelectedTag(newTag: KdsTags): KdsTags? {
        // Excluding newTag keeps the tag that was just selected from clearing itself.
        val selectedTag = tags.firstOrNull { tag -> tag.isChoiceTagSelected() && tag != newTag }
        selectedTag?.setChoiceTagSelected(false)

        return selectedTag
    }

    private fun setGroupDirection(groupDirection: Int) {
        when (groupDirection) {
            WRAPPED -> {
                findViewById<FlexboxLayout>(R.id.tag_group_wrapped)?.visible()
                findViewById<HorizontalScrollView>(R.id.tag_group_horizontal_scroll_view)?.gone()
                tagGroupView = findViewById(R.id.tag_group_wrapped)
            }
            HORIZONTAL -> {
                findViewById<HorizontalScrollView>(R.id.tag_group_horizontal_scroll_view)?.visible()
                findViewById<FlexboxLayout>(R.id.tag_group_wrapped)?.gone()
                // In horizontal mode tags go into the inner row inside the scroll view, while
                // visibility is toggled on the scroll view itself.
                tagGroupView = findViewById(R.id.tag_group_horizontal)
            }
        }
    }

    companion object {
        /**
         * Milliseconds, as passed to postDelayed.
         */
        const val DELAY_TIME = 1500L
        const val WRAPPED = 0
        const val HORIZONTAL = 1
    }
}
