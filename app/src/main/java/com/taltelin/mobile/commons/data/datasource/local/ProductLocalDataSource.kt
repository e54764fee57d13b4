/*
 * Stores products on the device under a division-and-store key, with separate yellow tag and
 * favorite sets that can be written, read, cleared or observed as LiveData of their entities.
 * Reads return data only for the key the writes used. Both clear methods take no key, and only the
 * yellow tag and favorite reads suspend.
 */
package com.taltelin.mobile.commons.data.datasource.local

import androidx.lifecycle.LiveData
import com.taltelin.mobile.commons.data.entity.FavoritesEntity
import com.taltelin.mobile.commons.data.entity.YellowTagEntity
import com.taltelin.mobile.commons.domains.EnrichedProduct

/**
 * The products kept on the device, per division and store ("divStore"), and the yellow tag and
 * favorite products among them.
 */
interface ProductLocalDataSource {

    fun updateProductDetails(enrichedProducts: List<EnrichedProduct>, divStore: String)

    fun getProducts(productUpcs: List<String>, divStore: String): List<EnrichedProduct>

    fun updateYellowTags(enrichedProducts: List<EnrichedProduct>, divStore: String)

    fun updateFavorites(enrichedProducts: List<EnrichedProduct>, divStore: String)

    suspend fun getYellowTags(divStore: String): List<EnrichedProduct>

    suspend fun getFavorites(divStore: String): List<EnrichedProduct>

    fun clearYellowTags()

    fun clearFavorites()

    fun getYellowTagsLiveData(): LiveData<List<YellowTagEntity>>

    fun getFavoritesLiveData(): LiveData<List<FavoritesEntity>>
}
