/*
 * Holds the coupon screen's filter and sort choices while the user edits them, in one of two modes
 * picked by LegacyCouponPreferences.isFromMyCoupons: My Coupons or the general coupon list.
 * Persisted sort index, clicklist toggle and selected subcategory ids are loaded at construction.
 * filterCategories is a MediatorLiveData rebuilt through getDisplayFilterGroups whenever the
 * repository's filter groups, the reset signal or the mode's clicklist toggle emits. Listener
 * callbacks change only the in-memory state, and applyFilters writes sort, toggle and selections
 * back to the preferences of the current mode.
 */
package com.taltelin.mobile.digitalcoupons.refinement.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.domain.FilterGroup
import com.taltelin.mobile.digitalcoupons.repo.CouponRepo
import com.taltelin.mobile.digitalcoupons.utils.LegacyCouponPreferences
import com.taltelin.mobile.home.search.filter.model.FilterCategory
import com.taltelin.mobile.home.search.filter.model.FilterCategoryCollection
import com.taltelin.mobile.home.search.filter.model.FilterGroupDataMapper
import com.taltelin.mobile.instore.utils.InStoreComponentUtils
import com.taltelin.mobile.modality.ModalityType
import java.lang.reflect.Type
import javax.inject.Inject
import org.apache.commons.lang3.StringUtils

/**
 * ViewModel for filters and sorting
 */
class CouponFilterAndSortViewModel @Inject constructor(
    val taltelinContext: TaltelinContext,
    private val couponRepo: CouponRepo,
    private val filterGroupDataMapper: FilterGroupDataMapper,
    val gson: Gson,
    val inStoreComponentUtils: InStoreComponentUtils
) : ViewModel(), CouponFilterAndSortListener {

    /**
     * Maps a parent category id to the ids of its selected subcategories, for example {"dept":
     * ["a", "b"]}; replaced as a whole on init, on each filter-group load and on reset, while
     * onSelect and onClickListFilterToggle edit its lists in place.
     */
    private var selectedCategoryOptions: HashMap<String, ArrayList<String>> =
        hashMapOf()
    /**
     * Index into Coupon.COUPON_SORT_OPTIONS_LABEL; 0 after a reset.
     */
    private var selectedOption = 0
    /**
     * Id of the single expanded category, or empty for none; passed to the mapper on each rebuild.
     */
    var expandedCategoryId: String = ""
        private set
    /**
     * Starts from the stored preference, but is only added as a source of filterCategories when
     * the screen is not in My Coupons mode.
     */
    private val clickListFilterToggle: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>().apply {
            value = LegacyCouponPreferences.isClickListFilterToggleEnabled(taltelinContext)
        }
    /**
     * My Coupons counterpart of clickListFilterToggle, observed only in that mode.
     */
    private val clickListFilterToggleForMyCoupons: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>().apply {
            value = LegacyCouponPreferences.isClickListFilterToggleEnabledForMyCoupons(taltelinContext)
        }
    var filterCategories = MediatorLiveData<FilterCategoryCollection>()
    var resetFilter = MutableLiveData<Boolean>()
    /**
     * Last group list from the repository; empty until it first emits, so a toggle or reset before
     * then rebuilds from no groups.
     */
    var filterGroupList: List<FilterGroup> = emptyList()

    init {
        // Set selected sort option from preferences
        selectedOption = getSelectedSortOptionFromPreferences()
        expandedCategoryId = ""

        // Selections must be restored before the sources below can emit, because every rebuild
        // reads them through allSelectedOptions.
        selectedCategoryOptions = populateSelectedCategoryOptions()

        // The repository source is chosen once here; a later change of mode does not switch it.
        filterCategories.addSource(
            getFilterGroups(isFromMyCoupons()),
            object : Observer<List<FilterGroup>> {
                override fun onChanged(filterGroups: List<FilterGroup>?) {
                    filterGroups?.let {
                        // Cached so toggle and reset rebuilds can work without asking the
                        // repository again.
                        filterGroupList = it
                        val selectedClickFilterOption = if (isFromMyCoupons())
                            getSelectedClicklistFilterOptionForMyCoupons()
                        else
                            getSelectedClicklistFilterOption()
                        val categoryCollection = getDisplayFilterGroups(selectedClickFilterOption, it)
                        filterCategories.value = categoryCollection
                        // Adopts the selection reported by the mapped collection and writes it to
                        // preferences at once, without waiting for applyFilters.
                        selectedCategoryOptions = categoryCollection.selectedCategories
                        setSelectedCategoryOptions(selectedCategoryOptions)
                    }
                }
            }
        )

        filterCategories.addSource(resetFilter, object : Observer<Boolean> {
            override fun onChanged(reset: Boolean?) {
                // Any post to resetFilter rebuilds from filterGroupList, whatever the Boolean is,
                // and applies the same clicklist-only filtering that the toggle observers apply.
                val toggleOn = if (isFromMyCoupons())
                    getSelectedClicklistFilterOptionForMyCoupons()
                else
                    getSelectedClicklistFilterOption()
                filterCategories.value = getDisplayFilterGroups(toggleOn, filterGroupList)
            }

        })

        // Only the toggle of the mode found at construction is wired, so writes to the other
        // toggle do not rebuild filterCategories.
        if (isFromMyCoupons()) {
            filterCategories.addSource(
                clickListFilterToggleForMyCoupons,
                object : Observer<Boolean> {
                    override fun onChanged(switchOn: Boolean?) {
                        switchOn?.let {
                            filterCategories.value =
                                getDisplayFilterGroups(it, filterGroupList)
                        }
                    }
                }
            )
        } else {
            filterCategories.addSource(clickListFilterToggle, object : Observer<Boolean> {
                override fun onChanged(switchOn: Boolean?) {
                    switchOn?.let {
                        filterCategories.value = getDisplayFilterGroups(it, filterGroupList)
                    }
                }
            })
        }
    }

    /**
     * Setting the toggle makes its observer rebuild filterCategories; the clicklist-only ids are
     * then stripped from the selection whichever value isEnabled has.
     */
    override fun onClickListFilterToggle(isEnabled: Boolean) {
        if (isFromMyCoupons()) {
            clickListFilterToggleForMyCoupons.value = isEnabled
        } else {
            clickListFilterToggle.value = isEnabled
        }

        /**
         * We need this loop to remove the clicklist conditional filter choices from the filter
         * choices as they are not visible anymore
         */
        val clickListOnlySubGroupIds = filterGroupList.map { filterGroupModel ->
            filterGroupModel.getClickListOnlySubGroupIds()
        }.flatten()
        // removeAll edits each stored list in place, so {"dept": ["a", "b"]} with "b"
        // clicklist-only becomes {"dept": ["a"]}.
        val allSubCategoryIdsToRemove = selectedCategoryOptions.entries.map { entrySet ->
            entrySet.value.removeAll(clickListOnlySubGroupIds)
        }
    }

    /**
     * With the toggle on, resultList is shown as given; with it off, the groups are rebuilt from
     * filterGroupList with clicklist-only subcategories dropped, and both paths are mapped with
     * the current selection and expanded id, then flattened.
     */
    private fun getDisplayFilterGroups(clickListToggle: Boolean, resultList: List<FilterGroup>):
            FilterCategoryCollection {
        var result: List<FilterGroup> = resultList
        if (!clickListToggle) {
            result = filterGroupList.map { filterGroupModel ->
                FilterGroup(
                    filterGroupModel.id,
                    filterGroupModel.name,
                    filterGroupModel.subCategories.filter { filterSubGroupModel ->
                        !filterSubGroupModel.clicklistOnly
                    },
                    filterGroupModel.allowSelectAll
                )
            }
        }
        return filterGroupDataMapper.convertFromFilterGroup(
            result,
            allSelectedOptions(),
            expandedCategoryId
        )
            .flatten()
    }

    /**
     * Flattens every parent's list into one; an id added twice stays in twice.
     */
    private fun allSelectedOptions(): List<String> {
        return selectedCategoryOptions.values.flatten()
    }

    override fun onCouponSortItemClick(position: Int) {
        selectedOption = position
    }

    override fun onExpand(categoryId: String, hasExpanded: Boolean) {
        expandedCategoryId = if (hasExpanded) categoryId else ""
    }

    /**
     * A true flag adds the id under its parent, creating the list if needed, and false removes it;
     * nulls in either id leave the selection unchanged.
     */
    override fun onSelect(filterCategory: FilterCategory, hasExpanded: Boolean) {
        val categoryParentId = filterCategory.categoryParentId
        val categoryId = filterCategory.id
        if (categoryParentId != null && categoryId != null) {
            if (hasExpanded) {
                val selectedCategoryIdList =
                    selectedCategoryOptions[categoryParentId] ?: arrayListOf()
                selectedCategoryIdList.add(categoryId)
                selectedCategoryOptions[categoryParentId] = selectedCategoryIdList
            } else {
                selectedCategoryOptions[categoryParentId]?.remove(categoryId)
            }
        }
    }

    /**
     * Serializes with an explicit TypeToken so the nested map and list types are written, under
     * the My Coupons key or the general key depending on mode.
     */
    fun setSelectedCategoryOptions(filters: HashMap<String, ArrayList<String>>) {
        val type = object : com.google.gson.reflect.TypeToken<HashMap<String, ArrayList<String>>>() {}.type

        if (LegacyCouponPreferences.isFromMyCoupons(taltelinContext)) {
            LegacyCouponPreferences.setPreferenceMyCouponsFilterCategories(taltelinContext, gson.toJson(filters, type))
        }
        else {
            LegacyCouponPreferences.setPreferenceCouponFilterCategories(taltelinContext, gson.toJson(filters, type))
        }
    }

    /**
     * Collects the names of the selected subcategories in every department and joins them, so
     * ["Dairy", "Bakery®"] gives "Dairy_Bakery".
     */
    fun getFilterChoicesForAnalytics(): String {
        val allSelectedCategory = mutableListOf<String>()

        filterCategories.value?.allDepartments?.map {
            it.subCategories?.selectedSubcategories?.map { filter ->
                filter?.name?.let { name ->
                    allSelectedCategory.add(name)
                }
            }
        }

        return getJoinedTextFor(allSelectedCategory)
    }

    /**
     * Modality subcategories report ModalityType's analytic value, skipping ids that are not enum
     * names or have no analytic value; others report names with commas removed and lowercased, so
     * "Beer, Wine" becomes "beer wine".
     */
    fun getFilterChoicesListForAnalytics(): List<String> {
        val allSelectedCategory = mutableListOf<String>()

        filterCategories.value?.allDepartments?.map {
            if (it.id == "modality") {
                it.subCategories?.selectedSubcategories?.map { filter ->
                    filter?.id?.let { id ->
                        val modality = try {
                            ModalityType.valueOf(id)
                        } catch (e: IllegalArgumentException) {
                            null
                        }
                        modality?.let { mod ->
                            val analytic = ModalityType.getAnalyticByValue(mod)
                            analytic?.let { allSelectedCategory.add(analytic) }
                        }
                    }
                }
            }
            else {
                it.subCategories?.selectedSubcategories?.map { filter ->
                    filter?.name?.let { name ->
                        allSelectedCategory.add(name.replace(",", "").toLowerCase())
                    }
                }
            }
        }

        return allSelectedCategory
    }

    /**
     * With no collection yet, StringUtils.join receives null and the result falls back to an empty
     * string.
     */
    fun getFilterOptionForAnalytics(): String {
        val selectedCategoryList: List<String> =
            filterCategories.value?.allDepartmentNames ?: return getJoinedTextFor(null)

        return getJoinedTextFor(selectedCategoryList)
    }

    /**
     * Lists only departments whose id is among selectedParentCategoryIds, using the id for
     * modality and the name for the rest; a null name is skipped by run.
     */
    fun getFilterOptionListForAnalytics(): List<String> {
        val departmentList: MutableList<String> = mutableListOf()

        filterCategories.value?.let { categoryCollection ->
            categoryCollection.allDepartments.map {
                if (categoryCollection.selectedParentCategoryIds.contains(it.id)) {
                    if (it.id == "modality") {
                        it.id
                    }
                    else {
                        it.name
                    }?.run {
                        departmentList.add(this)
                    }
                }
            }
        }

        return departmentList
    }

    /**
     * Looks up the label at the current index in the shared label array.
     */
    fun getSelectedSortText(): String {
        return Coupon.COUPON_SORT_OPTIONS_LABEL[selectedOption]
    }

    /**
     * My Coupons reads its own helper, while the general list reads the raw "couponSort" integer,
     * defaulting to 0.
     */
    private fun getSelectedSortOptionFromPreferences(): Int {

        return if (isFromMyCoupons()) {
            LegacyCouponPreferences.getCouponSortPreferenceForMyCoupons(taltelinContext)
        } else {
            taltelinContext.preferencesManager.getInteger(
                "couponSort",
                0
            )
        }
    }

    fun getSelectedCategoryOptions(): HashMap<String, ArrayList<String>> {
        return selectedCategoryOptions
    }

    fun getSelectedSortOption(): Int {
        return selectedOption
    }

    /**
     * Returns selected state of clicklist-filter toggle button
     */
    fun getSelectedClicklistFilterOption(): Boolean {
        return clickListFilterToggle.value ?: false
    }

    fun getSelectedClicklistFilterOptionForMyCoupons(): Boolean {
        return clickListFilterToggleForMyCoupons.value ?: false
    }

    /**
     * Invoked when clicked on "Apply Filters"
     */
    fun applyFilters() {
        if (isFromMyCoupons()) {
            LegacyCouponPreferences.setSortPreferenceForMyCoupons(taltelinContext, getSelectedSortOption())
            LegacyCouponPreferences.saveClickListFilterToggleForMyCoupons(
                taltelinContext,
                getSelectedClicklistFilterOptionForMyCoupons()
            )
        } else {
            LegacyCouponPreferences.setSortPreference(taltelinContext, getSelectedSortOption())
            LegacyCouponPreferences.saveClickListFilterToggle(
                taltelinContext,
                getSelectedClicklistFilterOption()
            )
        }
        setSelectedCategoryOptions(selectedCategoryOptions)
    }

    /**
     * Clears the selection and sort only in memory; nothing is saved until applyFilters. The
     * toggle is switched on unless in-store mode is active, and postValue then triggers the reset
     * observer, which rebuilds from the emptied selection.
     */
    fun resetFilters(isFromMyCoupons: Boolean) {
        selectedCategoryOptions = hashMapOf()
        selectedOption = 0
        if (isFromMyCoupons) {
            clickListFilterToggleForMyCoupons.value = !inStoreComponentUtils.isInStoreActive()
        }
        else {
            clickListFilterToggle.value = !inStoreComponentUtils.isInStoreActive()
        }
        resetFilter.postValue(true)
    }

    private fun getFilterGroups(isFromMyCoupons: Boolean): LiveData<List<FilterGroup>> {
        return if (isFromMyCoupons) {
            couponRepo.getFilterGroupsForMyCoupons()
        } else {
            couponRepo.getFilterGroups()
        }
    }

    /**
     * A null result from Gson falls back to an empty map, so the rest of the class can rely on a
     * non-null selection.
     */
    private fun populateSelectedCategoryOptions(): HashMap<String, ArrayList<String>> {
        val type = object : com.google.gson.reflect.TypeToken<HashMap<String, ArrayList<String>>>() {}.type

        return if (isFromMyCoupons()) {
            gson.fromJson(LegacyCouponPreferences.getPreferenceMyCouponsFilterCategories(taltelinContext), type)
        } else {
            gson.fromJson(LegacyCouponPreferences.getPreferenceCouponFilterCategories(taltelinContext), type)
        } ?: hashMapOf()
    }

    /**
     * Joins with '_' and strips the ® sign; a null list produces an empty string.
     */
    private fun getJoinedTextFor(textList: List<String>?): String {
        val joinedString: String? = StringUtils.join(textList, '_')
            ?.replace("\u00AE", "")

        return joinedString ?: ""
    }

    /**
     * Read from preferences on every call, so the mode can differ between calls if the preference
     * changes.
     */
    private fun isFromMyCoupons(): Boolean {
        return LegacyCouponPreferences.isFromMyCoupons(taltelinContext)
    }
}
