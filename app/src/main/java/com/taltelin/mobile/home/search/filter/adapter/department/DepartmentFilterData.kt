/*
 * Holds one department, category or sub-category entry for the department filter, built from a
 * service Department, Commodity or SubCommodity. The source type fixes the level. Equality and
 * hashing use only the id, so entries with the same id match whatever their name, count or
 * selection.
 */
package com.taltelin.mobile.home.search.filter.adapter.department

import com.taltelin.mobile.commons.service.Commodity
import com.taltelin.mobile.commons.service.Department
import com.taltelin.mobile.commons.service.SubCommodity
import com.taltelin.mobile.home.search.filter.model.CategoryLevel

/**
 * With every default this is the All Departments entry: a null id, count 0, department level and
 * not selected.
 */
public data class DepartmentFilterData(
    val id: String? = null,
    val name: String = "All Departments",
    val displayName: String = "All Departments",
    val count: Int = 0,
    val level: CategoryLevel = CategoryLevel.DEPARTMENT,
    var isSelected: Boolean = false
) {

    /**
     * A null service name becomes an empty string in both name fields, and the entry starts
     * unselected.
     */
    constructor(department: Department) : this(
        department.id,
        department.name ?: "",
        department.name ?: "",
        department.count,
        CategoryLevel.DEPARTMENT,
        false
    )

    constructor(commodity: Commodity) : this(
        commodity.id,
        commodity.name ?: "",
        commodity.name ?: "",
        commodity.count,
        CategoryLevel.CATEGORY,
        false
    )

    constructor(subCommodity: SubCommodity) : this(
        subCommodity.id,
        subCommodity.name ?: "",
        subCommodity.name ?: "",
        subCommodity.count,
        CategoryLevel.SUB_CATEGORY,
        false
    )

    /**
     * The selection state under the name the filter adapter uses; same as [isSelected].
     */
    var selected: Boolean
        @JvmName("getSelectedState") get() = isSelected
        /**
         * The JVM names are changed because isSelected already produces a setter named
         * setSelected.
         */
        @JvmName("setSelectedState") set(value) {
            isSelected = value
        }

    /**
     * The name in lower case, for ordering the departments by name.
     */
    fun getLowerCaseName(): String = name.lowercase()

    override fun hashCode(): Int {
        // Only the id is hashed, so two entries with a null id share one hash.
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null and objects of any other class are never equal.
        if (javaClass != other?.javaClass) return false

        other as DepartmentFilterData

        if (id != other.id) return false

        return true
    }
}
