/*
 * Fills one inflated list row from a ListItem. The constructor looks up the row's subviews by id,
 * several of which may be absent, and sets a click handler on the row. bind always sets the title,
 * and for a KdsListItem it also sets visibility, drawables, texts and the accessibility delegate.
 * It then sets the badge's content description from whatever text the badge holds at that point.
 */
package com.taltelin.design.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.taltelin.design.R
import com.taltelin.design.components.base.KdsBaseListItemViewHolder

open class KdsListItemViewHolder(
        private val view: View,
        itemClickListener: ((Int, String) -> Unit)? = null,
        @StringRes val badgeContentDesc: Int? = null) :
        KdsBaseListItemViewHolder(view) {
    override val titleView: TextView = view.findViewById(R.id.kds_list_item_header)
    override val iconView: ImageView? = view.findViewById(R.id.kds_list_item_icon)
    override val subTitleView: TextView = view.findViewById(R.id.kds_list_item_subheader)
    override val rowView: View = view.findViewById(R.id.kds_list_item)
    override val rightIconView: ImageView? = view.findViewById(R.id.kds_list_item_icon_right)
    override val badgeView: TextView? = view.findViewById(R.id.kds_list_item_badge_right)
    override val rightContainerView: ConstraintLayout? = view.findViewById(R.id.right_container)
    override val metadataView: TextView? = view.findViewById(R.id.kds_list_item_metadata_right)

    init {
        view.setOnClickListener {
            // Reads the position and the shown title at click time, so the callback reports the
            // item bound most recently.
            itemClickListener?.invoke(adapterPosition, titleView.text.toString())
        }
    }

    override fun <T : ListItem> bind(item: T) {
        titleView.text = item.title()

        if (item is KdsListItem) {
            setVisibility(item)
            iconView?.setImageDrawable(item.icon)
            rightIconView?.setImageDrawable(item.trailingIcon)
            // When badgeNumber is null the text is left unchanged, and setVisibility has already
            // hidden the badge.
            item.badgeNumber?.let { badgeView?.text = it.toString() }
            subTitleView.text = item.subTitle
            metadataView?.text = item.metaData
            // The delegate is cleared explicitly so that a recycled holder does not keep the
            // previous item's delegate.
            if (item.accessibilityDelegate != null) {
                ViewCompat.setAccessibilityDelegate(view, item.accessibilityDelegate)
            } else {
                ViewCompat.setAccessibilityDelegate(view, null)
            }
        }
        // This runs after the badge text is set, so for badge 3 the string is formatted with "3".
        setBadgeContentDesc(badgeContentDesc)
    }

    /**
     * Formats the given string resource, or the default badge description, with the badge's
     * current text as its argument.
     */
    private fun setBadgeContentDesc(@StringRes badgeContentDesc: Int?) {

        if (badgeContentDesc != null) {
            badgeView?.contentDescription =
                    view.resources.getString(badgeContentDesc, "${badgeView?.text}")
        } else {
            badgeView?.contentDescription = view.resources.getString(
                    R.string.kds_list_item_badge_default_content_description, "${badgeView?.text}")
        }
    }

    override fun <T : ListItem> setVisibility(item: T) {
        if (item is KdsListItem) {
            // Blank subtitles such as "  " are hidden, while the other fields are checked only for
            // null.
            subTitleView.visibility = if (item.subTitle.isNotBlank()) View.VISIBLE else View.GONE
            rightIconView?.isVisible = item.trailingIcon != null
            metadataView?.isVisible = item.metaData != null
            badgeView?.isVisible = item.badgeNumber != null
            iconView?.isVisible = item.icon != null
            // This has to come after the three lines above because it reads their results. For
            // example, metadata "x" with no badge and no trailing icon still shows the container.
            rightContainerView?.isVisible =
                    rightIconView?.isVisible == true
                            || badgeView?.isVisible == true
                            || metadataView?.isVisible == true
        }
    }
}
