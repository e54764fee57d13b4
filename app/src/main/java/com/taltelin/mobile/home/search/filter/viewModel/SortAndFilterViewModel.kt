/*
 * Holds the search screen's sort and filter state in two layers: applied filters, and pending
 * selections of departments, brands and nutritions. updateData must run first; it stores the
 * request context and the initial applied filters, which serve as the baseline for the main
 * buttons. UI actions edit the pending selections, and apply methods copy them into the applied
 * filters. fetchRelevantFilters then sends the request through SearchRepository, prunes selections
 * the response no longer offers, and publishes loading, success or error states. MediatorLiveData
 * properties compare selections with applied values to enable the apply and reset buttons.
 */
package com.taltelin.mobile.home.search.filter.viewModel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.commons.domains.SearchFilter
import com.taltelin.mobile.commons.service.Brand
import com.taltelin.mobile.commons.service.FilterFacet
import com.taltelin.mobile.commons.service.Nutrition
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy
import com.taltelin.mobile.home.search.filter.model.ApplyResetButtonsState
import com.taltelin.mobile.home.search.filter.model.FilterActionType
import com.taltelin.mobile.home.search.filter.model.FilterLoadingState
import com.taltelin.mobile.home.search.filter.model.FilterNavigationType
import com.taltelin.mobile.home.search.filter.model.RelevantFilters
import com.taltelin.mobile.home.search.filter.model.SortAndFilterData
import com.taltelin.mobile.home.search.filter.model.SortItem
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.model.ProductSearchResultData
import com.taltelin.mobile.home.search.model.SearchPageType
import com.taltelin.mobile.home.search.model.ViewState
import com.taltelin.mobile.home.search.repository.SearchRepository
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.home.search.util.hasSameElementsAs
import com.taltelin.mobile.home.search.util.removeFilterFacet
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * ViewModel for the filters
 */
class SortAndFilterViewModel @Inject constructor(
    private val searchRepository: SearchRepository
) : ViewModel() {

    /**
     * Only assigned by updateData; any fetch before that call throws
     * UninitializedPropertyAccessException. fetchRelevantFilters rewrites its hierarchy, tax
     * number, sort and searchFilter fields in place before each search.
     */
    lateinit var deepSearchRequest: DeepSearchRequest
        private set

    private var categoryId: String? = null

    private var categoryName: String? = null

    private var sourceView: SourceView = SourceView.NONE

    /**
     * Picks between category search and deep search in fetchRelevantFilters, and decides whether
     * categoryId stands in for a missing department tax number.
     */
    var searchPageType : SearchPageType = SearchPageType.DEEP_SEARCH
        private set

    private var searchTerm = ""

    /**
     * Baseline for mainApplyResetButtonsState and for the sort comparison in applyAllFilters;
     * replaced only by updateData and resetAndFetchFilters.
     */
    private var initiallyAppliedFilterData = SortAndFilterData()

    val filterFragmentNavigationEvent = SingleLiveEvent<FilterNavigationType>()

    /**
     * Set from each successful fetch while applied filters exist; applySortByOption,
     * applyDepartments and applyBrands set it back to null.
     */
    var cachedSearchResultData: ProductSearchResultData? = null
        private set

    var isBroaderCategorySearch: Boolean = false
        private set

    private val _filtersAppliedLiveData =
        MutableLiveData<SortAndFilterData>()
    /**
     * Holds the single applied SortAndFilterData object; modifyAppliedFilters edits it in place
     * and sets it again, so observers see every change.
     */
    val filtersAppliedLiveData = _filtersAppliedLiveData as LiveData<SortAndFilterData>

    /**
     * Observable relevant filters based on the applied filters
     */
    private val _relevantFiltersForAppliedLiveData =
        MutableLiveData<ViewState<RelevantFilters, FilterLoadingState, String>>()

    val relevantFiltersForAppliedLiveData =
        _relevantFiltersForAppliedLiveData as LiveData<ViewState<RelevantFilters,
            FilterLoadingState, String>>

    /**
     * Observable relevant filters based on the applied filters and the selected nutritions
     */
    private val _relevantFiltersForSelectedLiveData =
        MutableLiveData<ViewState<RelevantFilters, FilterLoadingState, String>>()
    val relevantFiltersForSelectedLiveData =
        _relevantFiltersForSelectedLiveData as LiveData<ViewState<RelevantFilters,
            FilterLoadingState, String>>

    /**
     * Pending department choices on the department screen; they become applied only through
     * applyDepartments or its collapse and apply-all callers.
     */
    private val _selectedDepartmentsLiveData =
        MutableLiveData<List<ItemHierarchy>>()
    val selectedDepartmentsLiveData =
        _selectedDepartmentsLiveData as LiveData<List<ItemHierarchy>>

    private val _selectedBrandsLiveData =
        MutableLiveData<List<Brand>>()
    val selectedBrandsLiveData =
        _selectedBrandsLiveData as LiveData<List<Brand>>

    private val _selectedNutritionsLiveData =
        MutableLiveData<List<Nutrition>>()
    val selectedNutritionsLiveData =
        _selectedNutritionsLiveData as LiveData<List<Nutrition>>

    /**
     *  Updates the data needed for requests made by the view model
     */
    fun updateData(
        deepSearchRequest: DeepSearchRequest,
        appliedFilters: SortAndFilterData,
        sourceView: SourceView = SourceView.HOME,
        searchTerm: String = "",
        categoryName: String? = null,
        searchPageType: SearchPageType = SearchPageType.DEEP_SEARCH,
        categoryId: String? = null,
        isBroaderCategorySearch: Boolean = false
    ) {
        // Stores the context first, so the initial applied value set below already sees the new
        // baseline when the mediator recomputes.
        this.sourceView = sourceView
        this.searchPageType = searchPageType
        this.categoryId = categoryId
        this.deepSearchRequest = deepSearchRequest
        // The baseline and the applied LiveData come from separate copy() calls, so in-place edits
        // made through modifyAppliedFilters are meant to leave the baseline as it was.
        initiallyAppliedFilterData = appliedFilters.copy()
        this.searchTerm = searchTerm
        this.categoryName = categoryName
        this.isBroaderCategorySearch = isBroaderCategorySearch
        _filtersAppliedLiveData.value = appliedFilters.copy()
        // These lists are shared with the baseline, but the modifySelected helpers always build a
        // new mutable list, so toggles never change them.
        _selectedDepartmentsLiveData.value = initiallyAppliedFilterData.departments
        _selectedBrandsLiveData.value = initiallyAppliedFilterData.brands
        _selectedNutritionsLiveData.value = initiallyAppliedFilterData.nutritions
        // Mutates the same request object the caller passed in, setting paging to the start and
        // the filter search type before any fetch.
        resetDeepSearchRequest(deepSearchRequest)
    }

    /**
     * Drops pending selections by syncing them back to the applied filters, and restores the
     * nutrition-selection result to the last applied result.
     */
    fun resetSelections() {
        resetSelectedFiltersLiveData()
        _relevantFiltersForSelectedLiveData.value = _relevantFiltersForAppliedLiveData.value
    }

    private fun resetDeepSearchRequest(deepSearchRequest: DeepSearchRequest) {
        deepSearchRequest.startingIndex = 0
        deepSearchRequest.searchType = SearchType.FILTER_SEARCH.toCficEventSearchType()
        deepSearchRequest.searchFilter = SearchFilter.defaultWithFacets
    }

    /**
     * Fetches with pending nutritions substituted into the request; the result goes to the
     * selected LiveData, and no navigation event follows.
     */
    fun fetchRelevantFiltersForNutritionsSelection() {
        fetchRelevantFilters(true, FilterActionType.TOGGLE)
    }

    fun fetchRelevantFilters(actionType: FilterActionType = FilterActionType.FETCH) {
        fetchRelevantFilters(false, actionType)
    }

    /**
     * Gets the filter text which is the search term, or the category name when the search term is blank
     */
    fun getFilterText(): String {
        // A term of only spaces counts as blank, so for example "  " with categoryName null gives
        // "".
        return if (searchTerm.isNotBlank()) searchTerm else categoryName.orEmpty()
    }

    /**
     * Based on the relevant facets returned, it determines what gets selected in the facet list
     * Making sure we don't have selections that are no longer a selectable option
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun updateSelectedFiltersBasedOnRelevantFilters(relevantFilters: RelevantFilters) {
        // This is the live applied object, so the assignments below change it in place before it
        // is published again.
        val filters = filtersAppliedLiveData.value
        // Collects ids from all three levels of the department tree: department, subcategory and
        // subcommodity.
        val relevantTaxNumbers = mutableListOf<String>()
        relevantFilters.departments.forEach { department ->
            department.id?.let { taxNumber -> relevantTaxNumbers.add(taxNumber) }
            department.subCategories?.forEach { commodity ->
                commodity.id?.let { taxNumber -> relevantTaxNumbers.add(taxNumber) }
                commodity.subCommodities?.forEach { subCommodity ->
                    subCommodity.id?.let { taxNumber -> relevantTaxNumbers.add(taxNumber) }
                }
            }
        }
        // Example: applied departments with tax numbers "10" and "20", while the response only
        // contains id "10", keep only the "10" entry.
        val validDepartments = filters?.departments.orEmpty().filter {
            relevantTaxNumbers.contains(it.taxNumber)
        }
        // Brands and nutritions are matched by name, not by equality, so a relevant entry whose
        // other fields differ still keeps the applied one.
        val validBrands = filters?.brands.orEmpty().filter { appliedBrand ->
            relevantFilters.brands.any { relevantBrand ->
                relevantBrand.name == appliedBrand.name
            }
        }
        val validNutritionFacets = filters?.nutritions.orEmpty().filter { appliedFacet ->
            relevantFilters.nutritions.any { relevantFacet ->
                relevantFacet.name == appliedFacet.name
            }
        }
        filters?.departments = validDepartments
        filters?.brands = validBrands
        filters?.nutritions = validNutritionFacets

        _filtersAppliedLiveData.value = filters
        // Pending selections are replaced by the pruned applied values, which discards any
        // unapplied toggles.
        resetSelectedFiltersLiveData()
    }

    private fun fetchRelevantFilters(isNutritionsSelection: Boolean, actionType: FilterActionType) {
        // The nutrition-selection path writes to a separate LiveData, so a preview of pending
        // nutritions never replaces the applied result.
        val relevantFiltersLiveData = if (isNutritionsSelection) {
            _relevantFiltersForSelectedLiveData
        } else {
            _relevantFiltersForAppliedLiveData
        }
        relevantFiltersLiveData.value = ViewState.Loading(actionType.toFilterLoadingState())
        val filters = _filtersAppliedLiveData.value
        // If there are no applied filters yet, the request keeps its previous fields and the
        // search still runs below.
        filters?.let { sortAndFilterData ->
            // fetch relevant filters based on last selected department's tax number
            // if user selected places/categories in the search tab,
            // pick the category Id for initial tax number
            val taxNumber =
                if (searchPageType == SearchPageType.CATEGORY_SEARCH &&
                    sortAndFilterData.departments.lastOrNull() == null
                ) {
                    // Example: a category page with no departments chosen searches under
                    // categoryId; on other pages with no departments the tax number is null.
                    categoryId
                } else {
                    sortAndFilterData.departments.lastOrNull()?.taxNumber
                }

            deepSearchRequest.finalFilterHierarchy = sortAndFilterData.departments
            deepSearchRequest.taxNumber = taxNumber
            deepSearchRequest.sortItem = sortAndFilterData.sortItem
            // The sort item and its query string are both copied, so the request carries the same
            // sort in two forms.
            deepSearchRequest.sortTypeQuery = sortAndFilterData.sortItem.searchQuery
            val searchFilter = sortAndFilterData.toSearchFilter(true)
            if (isNutritionsSelection) {
                // Pending nutritions replace the applied ones, but only in the request;
                // _filtersAppliedLiveData is not touched.
                searchFilter.nutritions =
                    _selectedNutritionsLiveData.value.orEmpty().toMutableList()
            }
            deepSearchRequest.searchFilter = searchFilter
        }
        viewModelScope.launch {
            // Category search is used only on a category page with a blank search term; typing a
            // term on a category page switches to deep search.
            val searchResultData = if (searchPageType == SearchPageType.CATEGORY_SEARCH &&
                !searchTerm.isNotBlank()
            ) {
                searchRepository.performCategorySearch(
                    deepSearchRequest,
                    sourceView.basketType,
                )
            } else {
                searchRepository.performDeepSearch(
                    deepSearchRequest,
                    sourceView.basketType
                )
            }
            searchResultData.either(fnL = { error ->
                relevantFiltersLiveData.postValue(ViewState.Error(error.toString()))
            }) {
                // Tags the result with the action that caused it, for consumers of the cached
                // result.
                it.actionType = actionType
                // Cache the search result data for the filtered list
                if (_filtersAppliedLiveData.value != null) {
                    cachedSearchResultData = it
                }
                // Updating the filter selections because if there are no filter
                // selections in a filter chip
                // then the filter that was dropped off earlier should be cleared
                // i.e. if women's dept has gender section and
                // a user selects that and moves to men's dept, that gender would drop off
                if (actionType == FilterActionType.RESET || actionType == FilterActionType.APPLY ||
                    actionType == FilterActionType.FETCH || actionType == FilterActionType.ON_COLLAPSE
                ) {
                    updateSelectedFiltersBasedOnRelevantFilters(it.getRelevantFilters(categoryId))
                }
                // Posts a Success state, which replaces the Loading state set at the start of the
                // fetch.
                relevantFiltersLiveData.postValue(ViewState.Success(it.getRelevantFilters(categoryId)))
            }
            // Runs after either result, including an error, so the fragment navigates for every
            // action except nutrition previews.
            if (!isNutritionsSelection) {
                filterFragmentNavigationEvent.value =
                    actionType.toFilterNavigationType()
            }
        }
    }

    /**
     * Applies the selected sort option
     */
    fun applySortByOption(selectedSortItem: SortItem) {
        // Clearing the cache first means observers of the applied filters never pair the new sort
        // with results fetched for the old one.
        cachedSearchResultData = null
        modifyAppliedFilters { f ->
            f.sortItem = selectedSortItem
        }
    }

    /**
     * Confirms the selected departments as the final department filter selection
     */
    fun applyDepartments() {
        cachedSearchResultData = null
        // A new list is copied from the selection, so later pending edits do not reach the applied
        // departments.
        modifyAppliedFilters { f ->
            f.departments = _selectedDepartmentsLiveData.value.orEmpty().toList()
        }
    }

    /**
     * Resets the applied departments as empty
     */
    fun resetDepartments() {
        modifyAppliedFilters { it.departments = listOf() }
    }

    /**
     * Replaces the selected departments with the given items that have a tax number
     */
    fun selectDepartments(selectedItems: List<ItemHierarchy>) {
        // Example: three items where one has a null tax number leave two selected departments.
        modifySelectedDepartments { departments ->
            departments.clear()
            departments.addAll(selectedItems.filter { it.taxNumber != null })
        }
    }

    /**
     * Toggles selection for an individual brand in the brands list
     */
    fun toggleBrand(brand: Brand) {
        // Membership uses equals, and removal goes through removeFilterFacet instead of
        // MutableList.remove.
        modifySelectedBrands { brands ->
            if (brands.contains(brand)) {
                brands.removeFilterFacet(brand)
            } else {
                brands.add(brand)
            }
        }
    }

    fun toggleNutrition(nutrition: Nutrition) {
        modifySelectedNutritions { nutritions ->
            if (nutritions.contains(nutrition)) {
                nutritions.removeFilterFacet(nutrition)
            } else {
                nutritions.add(nutrition)
            }
        }
    }

    /**
     * Confirms the selected and un-selected brands as the final brand filter selection.
     */
    fun applyBrands() {
        cachedSearchResultData = null
        modifyAppliedFilters { f ->
                f.brands = _selectedBrandsLiveData.value.orEmpty().toList()
        }
    }

    /**
     * Confirms the selected and un-selected nutritions as the final nutrition filter selection.
     */
    fun applyNutritions() {
        // Applies pending nutritions, then prunes all applied filters against the last
        // nutrition-preview result, if that was a Success.
        modifyAppliedFilters { f ->
            f.nutritions =
                _selectedNutritionsLiveData.value.orEmpty().toList()
        }
        relevantFiltersForSelectedLiveData.value?.successDataOrNull()?.let {
            updateSelectedFiltersBasedOnRelevantFilters(it)
        }
        // The preview result becomes the applied result, so both relevant-filter LiveData end up
        // showing the same state.
        _relevantFiltersForAppliedLiveData.value = relevantFiltersForSelectedLiveData.value
    }

    /**
     * Reset the applied brand filter data.
     */
    fun resetBrands() {
        modifyAppliedFilters { it.brands = listOf() }
    }

    fun resetNutritions() {
        modifyAppliedFilters { it.nutritions = listOf() }
    }

    /**
     * Reset the applied filter data
     */
    fun resetAppliedFilters() {
        // Sets sort to relevance and clears every facet in a single publish, so observers
        // recompute only once.
        modifyAppliedFilters {
            it.sortItem = SortItem.relevance
            it.departments = listOf()
            it.brands = listOf()
            it.nutritions = listOf()
        }
    }

    /**
     * This is on Collapse of the department section.
     * Applies the selected departments if they differ from the applied ones.
     */
    fun applyDepartmentsOnCollapse() {
        val filterData = _filtersAppliedLiveData.value
        filterData?.let {
            // With no change, the method returns and no fetch starts. Otherwise applyDepartments
            // runs before the fetch, so the request uses the new departments.
            if (it.hasSameDepartmentsAs(_selectedDepartmentsLiveData.value.orEmpty())) {
                return@applyDepartmentsOnCollapse
            }
            applyDepartments()
            fetchRelevantFilters(FilterActionType.ON_COLLAPSE)
        }
    }

    /**
     * This is on Collapse of the brands section.
     * Applies the selected brands if they differ from the applied ones.
     */
    fun applyBrandsOnCollapse() {
        val filterData = _filtersAppliedLiveData.value
        filterData?.let {
            if (it.hasSameBrandsAs(_selectedBrandsLiveData.value.orEmpty())) {
                return@applyBrandsOnCollapse
            }
            applyBrands()
            fetchRelevantFilters(FilterActionType.ON_COLLAPSE)
        }
    }

    /**
     * This is on selection (which collapses too) of the nutritional section.
     */
    fun applyNutritionsOnSelect() {
        val filterData = _filtersAppliedLiveData.value
        filterData?.let {
            // Same pattern as the collapse methods, except that applyNutritions also prunes
            // against the last preview result before the fetch.
            if (it.hasSameNutritionsAs(_selectedNutritionsLiveData.value.orEmpty())) {
                return@applyNutritionsOnSelect
            }
            applyNutritions()
            fetchRelevantFilters(FilterActionType.ON_COLLAPSE)
        }
    }

    fun getRelevantBrandsSortedBySelections(): List<Brand> {
        val brandsWithSelection = relevantFiltersForAppliedLiveData.value?.successDataOrNull()?.brands.orEmpty()
        val selectedBrands = selectedBrandsLiveData.value.orEmpty()
        // Selected brands sort first and alphabetically, then the rest alphabetically. Example:
        // relevant [C, A, B] with B selected gives [B, A, C].
        return brandsWithSelection.sortedWith { brand1, brand2 ->
            if (selectedBrands.contains(brand1) && selectedBrands.contains(brand2)) {
                brand1.name.compareTo(brand2.name)
            } else if (selectedBrands.contains(brand1)) {
                -1
            } else if (selectedBrands.contains(brand2)) {
                1
            } else {
                brand1.name.compareTo(brand2.name)
            }
        }
    }

    /**
     * Does nothing while no applied value exists, which is the case before updateData has run.
     */
    private fun modifyAppliedFilters(modifyFilters: (filters: SortAndFilterData) -> Unit) {
        _filtersAppliedLiveData.value?.let { filters ->
            modifyFilters(filters)
            _filtersAppliedLiveData.value = filters
        }
    }

    private fun modifySelectedDepartments(modifyDepartments: (departments: MutableList<ItemHierarchy>) -> Unit) {
        // Always edits a fresh copy, so a list that is already published, or shared with the
        // baseline, is never changed in place.
        val departments = _selectedDepartmentsLiveData.value.orEmpty().toMutableList()
        modifyDepartments(departments)
        _selectedDepartmentsLiveData.value = departments
    }

    private fun modifySelectedBrands(modifyBrands: (brands: MutableList<Brand>) -> Unit) {
        val brands = _selectedBrandsLiveData.value.orEmpty().toMutableList()
        modifyBrands(brands)
        _selectedBrandsLiveData.value = brands
    }

    private fun modifySelectedNutritions(modifyNutritions: (nutritions: MutableList<Nutrition>) -> Unit) {
        val nutritions = _selectedNutritionsLiveData.value.orEmpty().toMutableList()
        modifyNutritions(nutritions)
        _selectedNutritionsLiveData.value = nutritions
    }

    /**
     * Sync selected departments, brands, and nutritions with the applied filters
     */
    private fun resetSelectedFiltersLiveData() {
        // Copies each applied list with toList, so selected and applied never hold the same list
        // instance.
        _selectedDepartmentsLiveData.value =
            _filtersAppliedLiveData.value?.departments.orEmpty().toList()
        _selectedBrandsLiveData.value =
            _filtersAppliedLiveData.value?.brands.orEmpty().toList()
        _selectedNutritionsLiveData.value =
            _filtersAppliedLiveData.value?.nutritions.orEmpty().toList()
    }

    /**
     * Determines whether the apply and reset buttons should be enabled for the department
     * selection screen, or in other words, whether or not we should enabled the apply button for
     * a list of selected departments and that button selections are different to the currently
     * applied department facets
     */
    private fun buildDepartmentsApplyResetButtonsState(
        selectedDepartments: List<ItemHierarchy>,
        appliedDepartments: List<ItemHierarchy>
    ): ApplyResetButtonsState {
        // Only the first element's tax number is checked, so the first flag is true when either
        // list starts with a department that has one. The second flag is true when the lists
        // differ according to hasSameElementsAs.
        return ApplyResetButtonsState(
            (appliedDepartments.firstOrNull()?.taxNumber != null ||
                selectedDepartments.firstOrNull()?.taxNumber != null),
            !selectedDepartments.hasSameElementsAs(appliedDepartments)
        )
    }

    /**
     * Determines whether the apply and reset buttons should be enabled for the facets
     * selection screen(s), or in other words, whether or not we should enabled the apply button for
     * a list of selected facets and that button selections are different to the currently
     * applied facets
     */
    private fun buildFacetsApplyResetButtonsState(
        selectedFacets: List<FilterFacet>,
        appliedFacets: List<FilterFacet>
    ): ApplyResetButtonsState {
        // Same rule as for departments, but it checks facetName on the first element of each list.
        return ApplyResetButtonsState(
            (appliedFacets.firstOrNull()?.facetName != null ||
                    selectedFacets.firstOrNull()?.facetName != null),
            !selectedFacets.hasSameElementsAs(appliedFacets)
        )
    }

    /**
     * This sets all the filters selected in the SortAndFilter screen
     */
    fun applyAllFilters(sortItem: SortItem = SortItem.relevance) {
        _filtersAppliedLiveData.value?.let {
            // Each apply step runs only for a section that differs, so unchanged sections keep the
            // cache and skip extra publishes.
            if (!it.hasSameBrandsAs(_selectedBrandsLiveData.value.orEmpty())) applyBrands()
            if (!it.hasSameNutritionsAs(_selectedNutritionsLiveData.value.orEmpty())) applyNutritions()
            if (!it.hasSameDepartmentsAs(_selectedDepartmentsLiveData.value.orEmpty())) applyDepartments()
            // Compares against the baseline sort, not the current one. Example: a baseline of
            // price sort with the default relevance argument applies relevance.
            if (initiallyAppliedFilterData.sortItem.id != sortItem.id) applySortByOption(sortItem)
        }
    }

    /**
     * Resets everything in the filter and sort screen including
     * selections and results and fetches relevant filters
     */
    fun resetAndFetchFilters() {
        val filterData = _filtersAppliedLiveData.value
        filterData?.let { filters ->
            emptySelections()
            // The return leaves the whole function, not just the let block, so an unfiltered
            // screen sorted by relevance only clears selections and does not fetch.
            if (!filters.isFiltered && filters.sortItem.id == SortItem.relevance.id) {
                return
            }
            filters.departments = listOf()
            filters.brands = listOf()
            filters.nutritions = listOf()
            filters.sortItem = SortItem.relevance

            // The mediator computes here with the old baseline. The new baseline assigned next
            // takes effect on the following applied-filters publish, such as the pruning write
            // after the RESET fetch succeeds.
            _filtersAppliedLiveData.value = filters
            initiallyAppliedFilterData =
                SortAndFilterData() // reset the initial data, so the buttons are disabled
            fetchRelevantFilters(FilterActionType.RESET)
        }
    }

    /**
     * Clears pending selections only; applied filters keep their values.
     */
    private fun emptySelections() {
        _selectedBrandsLiveData.value = listOf()
        _selectedNutritionsLiveData.value = listOf()
        _selectedDepartmentsLiveData.value = listOf()
    }

    /**
     * Declared after the LiveData it observes because Kotlin initializes properties in textual
     * order. It recomputes only while something observes it, which is how MediatorLiveData sources
     * work.
     */
    val mainApplyResetButtonsState: LiveData<ApplyResetButtonsState> =
        MediatorLiveData<ApplyResetButtonsState>().apply {
            addSource(_filtersAppliedLiveData) {
                // Reset stays enabled while either the current or the initial filters differ from
                // the default, and apply is enabled only when they differ from the baseline.
                val hasAppliedFilters = it != null && !it.isDefaultFilterSelection()
                val previouslyHadAppliedFilters = !initiallyAppliedFilterData.isDefaultFilterSelection()
                val hasAppliedFiltersChanges = it?.hasSameFiltersAs(initiallyAppliedFilterData) == false
                this.value = ApplyResetButtonsState(
                    shouldResetBeEnabled = hasAppliedFilters || previouslyHadAppliedFilters,
                    shouldApplyBeEnabled = hasAppliedFiltersChanges
                )
            }
        }

    val departmentsApplyResetButtonsState: LiveData<ApplyResetButtonsState> =
        MediatorLiveData<ApplyResetButtonsState>().apply {
            // Both sources feed the same builder, so the button state follows changes to either
            // the pending selection or the applied departments.
            addSource(_selectedDepartmentsLiveData) {
                this.value = buildDepartmentsApplyResetButtonsState(
                    it.orEmpty(),
                    _filtersAppliedLiveData.value?.departments.orEmpty()
                )
            }
            addSource(_filtersAppliedLiveData) {
                this.value = buildDepartmentsApplyResetButtonsState(
                    _selectedDepartmentsLiveData.value.orEmpty(),
                    it.departments
                )
            }
        }

    val brandsApplyResetButtonsState: LiveData<ApplyResetButtonsState> =
        MediatorLiveData<ApplyResetButtonsState>().apply {
            // Brands pass through the generic facet builder, where facetName decides the first
            // flag.
            addSource(_selectedBrandsLiveData) {
                this.value = buildFacetsApplyResetButtonsState(
                    it.orEmpty(),
                    _filtersAppliedLiveData.value?.brands.orEmpty()
                )
            }
            addSource(_filtersAppliedLiveData) {
                this.value = buildFacetsApplyResetButtonsState(
                    _selectedBrandsLiveData.value.orEmpty(),
                    it?.brands.orEmpty()
                )
            }
        }

    val nutritionsApplyResetButtonsState: LiveData<ApplyResetButtonsState> =
        MediatorLiveData<ApplyResetButtonsState>().apply {
            // Nutritions use the same facet rules as brands, comparing pending and applied lists
            // each time either one changes.
            addSource(_selectedNutritionsLiveData) {
                this.value = buildFacetsApplyResetButtonsState(
                    it.orEmpty(),
                    _filtersAppliedLiveData.value?.nutritions.orEmpty()
                )
            }
            addSource(_filtersAppliedLiveData) {
                this.value = buildFacetsApplyResetButtonsState(
                    _selectedNutritionsLiveData.value.orEmpty(),
                    it?.nutritions.orEmpty()
                )
            }
        }
}
