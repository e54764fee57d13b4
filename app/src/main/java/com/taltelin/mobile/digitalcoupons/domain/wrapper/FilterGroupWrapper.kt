/*
 * Room query result that pairs a FilterGroup with its sub-groups, loaded by matching each
 * sub-group's filter_group_id to the group's id.
 */
package com.taltelin.mobile.digitalcoupons.domain.wrapper

import androidx.room.Embedded
import androidx.room.Relation
import com.taltelin.mobile.digitalcoupons.domain.FilterGroup
import com.taltelin.mobile.digitalcoupons.domain.FilterSubGroup

class FilterGroupWrapper {

    @Embedded
    lateinit var parent: FilterGroup

    @Relation(parentColumn = "id", entityColumn = "filter_group_id", entity = FilterSubGroup::class)
    var groups: List<FilterSubGroupWrapper> = ArrayList()
}
