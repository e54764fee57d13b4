package com.taltelin.design.components.componentcontracts

import androidx.annotation.DrawableRes

/**
 * What a KdsTagGroup hands out for each of its tags.
 */
interface KdsTagsView {
    fun setTagLabelString(string: String)

    fun setTagIconDrawable(@DrawableRes integer: Int?)

    fun isSelected(): Boolean

    fun setTagSelectedState(isSelected: Boolean)

    fun setTagType(type: Int)

    fun getTagLabel(): String

    fun getTagType(): Int
}
