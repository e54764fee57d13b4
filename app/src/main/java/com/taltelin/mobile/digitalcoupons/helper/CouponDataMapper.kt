/*
 * Accumulates insert rows for a batch of coupons: coupon rows, coupon-to-category and
 * coupon-to-program link rows, and filter sub-group mappers, all held in mutable lists on one
 * instance. Programs seen by buildCouponPrograms are collected without repeats and only become
 * program rows in buildProgramList, so that call belongs after every coupon is processed.
 */
package com.taltelin.mobile.digitalcoupons.helper

import android.content.ContentValues
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.domain.CouponCategory
import com.taltelin.mobile.digitalcoupons.domain.CouponSubGroupMapper
import com.taltelin.mobile.digitalcoupons.domain.Program
import com.taltelin.mobile.digitalcoupons.sql.CouponProgramSQLSchema
import org.apache.commons.lang3.StringUtils
import java.util.ArrayList
import java.util.LinkedList

/**
 * Collects the content values for coupons and their programs, categories and filter sub-groups.
 */
data class CouponDataMapper(
    var couponList: LinkedList<ContentValues> = LinkedList(),
    var couponFilterSubGroupList: ArrayList<CouponSubGroupMapper> = ArrayList(),
    var programList: LinkedList<ContentValues> = LinkedList(),
    var couponProgramList: LinkedList<ContentValues> = LinkedList(),
    var couponCategoryList: LinkedList<ContentValues> = LinkedList(),
    var programProgramList: ArrayList<Program> = ArrayList()
) {

    /**
     * Adds one mapper per entry of filterGroups, each with the same coupon id, card flag and type;
     * an empty list adds nothing.
     */
    fun buildFilterSubGroups(couponId: String, filterGroups: List<String>, isAddedToCard: Boolean, couponType: String) {
        couponFilterSubGroupList.addAll(filterGroups.map { subGroup ->
            CouponSubGroupMapper(couponId, subGroup, isAddedToCard, couponType)
        })
    }

    /**
     * Appends rows for all collected programs on each call, so calling it twice repeats earlier
     * programs in programList.
     */
    fun buildProgramList() {
        if (programProgramList.isNotEmpty()) {
            programList.addAll(this.programProgramList.map { Program.toInsertContentValue(it) })
        }
    }

    fun buildCouponCategories(coupon: Coupon) {
        // StringUtils.isEmpty is true for a null or empty id, so such coupons get no category
        // rows; otherwise one row per category.
        if (!StringUtils.isEmpty(coupon.id)) {
            coupon.categories?.let { categories ->
                if (categories.isNotEmpty()) {
                    couponCategoryList.addAll((coupon.categories ?: emptyList()).map {
                        CouponCategory.toInsertContentValue(
                            coupon.id,
                            it
                        )
                    })
                }
            }
        }
    }

    fun buildCoupon(couponValues: ContentValues) {
        couponList.add(couponValues)
    }

    fun buildCouponPrograms(coupon: Coupon) {
        coupon.programs?.forEach {
            couponProgramList.add(CouponProgramSQLSchema.toInsertContentValue(coupon.id, it.id))

            // Matching uses Program equality, so a program shared by two coupons gives two link
            // rows but one program entry.
            if (!programProgramList.contains(it)) {
                programProgramList.add(it)
            }
        }
    }
}
