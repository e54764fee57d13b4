package com.taltelin.mobile.coupon.common.view

import com.taltelin.mobile.digitalcoupons.domain.Program

/**
 * A coupon view that lists all programs of the coupon.
 */
interface ViewWithPrograms {
    var programs: List<Program>
}
