package com.taltelin.mobile.search.category.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.NonNull
import androidx.appcompat.widget.Toolbar

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.instore.utils.InStoreComponentUtils
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.ui.R
import com.taltelin.mobile.user.ui.UnauthenticatedFragmentActivity

import javax.inject.Inject

/**
 * Main activity for the Department feature.
 */
class CategoriesActivity : AbstractMenuFragmentActivity() {

  companion object {
    /** Flag for IF user comes in from weekly collection or not. */
    const val EXTRA_FROM_WEEKLY_COLLECTION = "EXTRA_FROM_WEEKLY_COLLECTION"
    /** Flag for IF user comes in from home page or not. */
    const val EXTRA_FROM_HOME_PAGE = "EXTRA_FROM_HOME_PAGE"
    /** Flag to designate if the user is accessing Search from a ShoppingList. */
    const val EXTRA_FROM_SHOPPING_LIST = "EXTRA_FROM_SHOPPING_LIST"
    /** Request code for the login flow from this screen. */
    const val LOGIN_REQUEST_CODE = 2005

    /**
     * Private extras are written and read only inside this class.
     */
    private const val EXTRA_FROM_CART_SEARCH = "EXTRA_FROM_CART_SEARCH"
    /** Extra for fulfillment type. */
    const val EXTRA_FULFILLMENT_TYPE = "EXTRA_FULFILLMENT_TYPE"

    private const val EXTRA_MODALITY = "EXTRA_MODALITY"

    private const val EXTRA_ORDER_NUMBER = "EXTRA_ORDER_NUMBER"

    /**
     * Method to build the intent for the activity.
     * This creates the bundles and passes on the passenger values for client side use. For example
     * fragments that are built with this Activity.
     *
     * @param activity is the parent activity
     * @param fromWeeklyCollection indicates whether this Activity is being started from weekly collection
     * @param isFromInStore indicates if the click comes from in-store stack or not.
     * @param isFromHome indicates if the search is launch from Home Menu or not
     * @param isFromCartSearch indicates whether this Activity is being started from cart when
     * search box is clicked
     *
     * @return Intent for CategoriesActivity
     */
    @JvmStatic
    @JvmOverloads
    fun buildIntent(
      @NonNull activity: Context,
      fromWeeklyCollection: Boolean,
      isFromInStore: Boolean,
      isFromHome: Boolean,
      fulfillmentType: FulfillmentType? = null,
      isFromCartSearch: Boolean,
      modality: Modality? = null,
      fromShoppingList: Boolean = false,
      orderId: String? = null
    ): Intent {
      return Intent(activity, CategoriesActivity::class.java)
        .apply {
          this.putExtra(EXTRA_FROM_WEEKLY_COLLECTION, fromWeeklyCollection)
          // Read back with getSerializableExtra and a safe cast, so an absent extra becomes null.
          this.putExtra(EXTRA_FULFILLMENT_TYPE, fulfillmentType)
          this.putExtra(EXTRA_FROM_HOME_PAGE, isFromHome)
          // This key is a literal rather than a constant, so any reader must use the same string.
          this.putExtra("isInStoreComponent", isFromInStore)
          this.putExtra(EXTRA_FROM_CART_SEARCH, isFromCartSearch)
          // Read back with getParcelableExtra; null when no modality was passed.
          this.putExtra(EXTRA_MODALITY, modality)
          this.putExtra(EXTRA_FROM_SHOPPING_LIST, fromShoppingList)
          this.putExtra(EXTRA_ORDER_NUMBER, orderId)
        }
    }
  }

  @Inject
  lateinit var inStoreComponentUtils: InStoreComponentUtils

  private fun setUpActionBar() {
    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    setSupportActionBar(toolbar)
    supportActionBar?.let {
      it.setHomeButtonEnabled(true)
      it.setDisplayHomeAsUpEnabled(true)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setUpActionBar()

    // Receives the same bundle that saveTo fills in onSaveInstanceState, so in-store state
    // survives recreation.
    inStoreComponentUtils.handleOnCreate(this, savedInstanceState)
    loadDepartmentFragments()
  }

  private fun loadDepartmentFragments() {
    // An existing fragment under this tag is reused as is, so intent extras are only read when
    // none exists.
    var departmentsFragment =
      FragmentHelper.getFragmentByTag(
        this,
        "CategoriesFragment"
      ) as? CategoriesFragment
    if (departmentsFragment == null) {
      val isFromWeeklyCollection = intent.getBooleanExtra(EXTRA_FROM_WEEKLY_COLLECTION, false)
      // Defaults to true, unlike the other flags, so an intent without this extra is treated as
      // coming from home.
      val isFromHomePage = intent.getBooleanExtra(EXTRA_FROM_HOME_PAGE, true)
      val fulfillmentType = intent.getSerializableExtra(EXTRA_FULFILLMENT_TYPE) as? FulfillmentType
      val isFromCartSearch = intent.getBooleanExtra(EXTRA_FROM_CART_SEARCH, false)
      val modality: Modality? = intent.getParcelableExtra(EXTRA_MODALITY)
      val isFromShoppingList = intent.getBooleanExtra(EXTRA_FROM_SHOPPING_LIST, false)

      departmentsFragment = CategoriesFragment.buildFragment(
        isFromWeeklyCollection, isFromHomePage, fulfillmentType, isFromCartSearch, modality, isFromShoppingList
      )
    }

    FragmentHelper.replaceFragmentInActivity(
      this,
      departmentsFragment,
      "CategoriesFragment"
    )
    FragmentHelper.replaceFragmentInActivity(
      this,
      departmentsFragment,
      "CategoriesFragment"
    )
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Goes through the tag lookup, so an already attached CategoriesFragment is kept rather than
    // rebuilt.
    loadDepartmentFragments()
  }

  override fun onBackPressed() {
    super.onBackPressed()
    // Runs after the default back handling, with the current in-store mode.
    inStoreComponentUtils.handleBackPressed(isInStoreMode, this)
  }

  override fun onSaveInstanceState(savedInstanceState: Bundle) {
    super.onSaveInstanceState(savedInstanceState)
    inStoreComponentUtils.saveTo(isInStoreMode, savedInstanceState)
  }

  /**
   * Navigates the user to the login screen
   */
  fun navigateToLoginActivity() {
    // Fragments tagged "Primary" are removed before the login screen is started.
    FragmentHelper.removeFragmentsByTag(
      this,
      "Primary"
    )

    // The 44 passed here is the same value returned by getNavigationMenuSelectionId.
    startActivityForResult(
      UnauthenticatedFragmentActivity.buildUnauthenticatedFragmentActivity(
        this,
        com.taltelin.mobile.R.string.departments_login_text,
        com.taltelin.mobile.R.string.departments,
        44,
        HomeActivity::class.java,
        SignInStartComponent.InternalSearch,
        AnalyticsPageName.Products.ListOfProductListPages
      ),
      LOGIN_REQUEST_CODE
    )
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // result code 1 or OK means the login finished
    if (requestCode == LOGIN_REQUEST_CODE &&
      (resultCode == 1 || resultCode == Activity.RESULT_OK)
    ) {
      // Closes this screen once login finishes; other request codes or results leave it open.
      finish()
    }
  }

  override fun getNavigationMenuSelectionId() = 44
}
