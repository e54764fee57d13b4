package com.taltelin.mobile.coupon.browse

import com.taltelin.mobile.coupon.browse.api.model.BrowseCategoryContract
import com.taltelin.mobile.coupon.browse.api.model.BrowseErrorContract
import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryErrorEntity

/**
 * Transforms the browse errors into local db entities for category errors.
 * An error with a path is tied to the category that the path's index points at and is dropped
 * when no such category exists; an error without a path has no category.
 */
internal class BrowseCategoryRepoErrorsToEntities(
    private val errors: List<BrowseErrorContract>,
    private val categories: List<BrowseCategoryContract>
) {
    suspend operator fun invoke(): List<BrowseCategoryErrorEntity> =
        errors.mapNotNull { error ->
            val path = error.path
            if (path != null) {
                // The regex must match the whole path, and its first group is read as a category
                // index. For example, a group of "2" ties the error to categories[2]. A
                // non-numeric or out-of-range index drops the error.
                BrowseCategoryRepo.categoryJsonPathRegex
                    .matchEntire(path)?.groups?.get(1)?.value?.toIntOrNull()
                    ?.let { index -> categories.getOrNull(index) }
                    ?.let { category ->
                        BrowseCategoryErrorEntity(
                            0,
                            browseCategoryId = category.id,
                            code = error.code,
                            reason = error.reason
                        )
                    }
            } else {
                // Errors without a path are always kept, with no category.
                BrowseCategoryErrorEntity(
                    0,
                    browseCategoryId = null,
                    code = error.code,
                    reason = error.reason
                )
            }
        }
}
