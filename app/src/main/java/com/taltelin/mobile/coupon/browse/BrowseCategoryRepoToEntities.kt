/*
 * Maps each service category to one database entity in input order, copying its id, titles and
 * image URL; nothing is filtered or merged.
 */
package com.taltelin.mobile.coupon.browse

import com.taltelin.mobile.coupon.browse.api.model.BrowseCategoryContract
import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryEntity

/**
 * Transforms the browse categories (service model representation) into local db entities.
 */
internal class BrowseCategoryRepoToEntities(
    private val categories: List<BrowseCategoryContract>
) {
/**
 * An empty category list yields an empty list, and the output keeps exactly one entity per
 * category.
 */
suspend operator fun invoke(): List<BrowseCategoryEntity> =
    categories.map {
        BrowseCategoryEntity(
            id = it.id,
            title = it.title,
            shortTitle = it.shortTitle,
            imageUrl = it.imageUrl
        )
    }
}
