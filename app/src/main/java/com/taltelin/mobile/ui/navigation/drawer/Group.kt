package com.taltelin.mobile.ui.navigation.drawer

/**
 * Models the control object that will define groupings of items inside the drawer.
 * @property ordinal describes the sort order for the group.
 * @property titleRes describes a nullable item, used for the group header in the drawer.
 */
data class Group(val ordinal: Int, val titleRes: Int? = null, val analyticHeader: String) : Comparable<Group> {
    /**
     * Only ordinal sets the order, so groups sharing an ordinal compare equal despite other
     * differing fields.
     */
    override fun compareTo(other: Group): Int {
        return ordinal.compareTo(other.ordinal)
    }
}
