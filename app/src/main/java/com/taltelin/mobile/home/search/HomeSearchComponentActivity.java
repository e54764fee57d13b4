/*
 * Search screen that can be opened with a product or department term in its intent extras, runs
 * that term once the user is signed in, and otherwise falls back to the inherited search flow.
 * buildIntent packs terms and flags into extras, or targets HomeActivity when no modality is
 * active. onResume reads the extras back into fields on every resume, may show the switch-to-ship
 * dialog, and starts deeplinkSearch, which sends signed-out users to login and continues from
 * onActivityResult. overrideDeeplinkFlow and isFromSortAndFilter let user typing or a
 * sort-and-filter result stop the deep-link run. With the espotOnly extra set, performDeepSearch
 * calls performEspotSearch with a parameter map instead of the normal search.
 */
package com.taltelin.mobile.home.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchComponent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchUsage;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario;
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper;
import com.taltelin.mobile.checkout.domain.FulfillmentType;
import com.taltelin.mobile.commons.domains.SearchFilter;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem;
import com.taltelin.mobile.home.HomeActivity;
import com.taltelin.mobile.home.modality.useship.UseShipDialogFragment;
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy;
import com.taltelin.mobile.home.search.filter.model.SortItem;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.user.ui.LoginToApplicationActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Search screen for the application.
 */
public class HomeSearchComponentActivity extends SearchComponentActivity
    implements UseShipDialogFragment.DialogHost {

  /**
   * Sets only IS_FROM_HOME. No term extras are added, so onResume starts no deep-link search for
   * this intent.
   */
  public static Intent buildIntent(Context context, boolean loadHeroList) {
    Intent intent = new Intent(context, HomeSearchComponentActivity.class);
    intent.putExtra(IS_FROM_HOME, loadHeroList);
    return intent;
  }

  public static final String SEARCH_PRODUCT_TERM_EXTRA = "SEARCH_PRODUCT_TERM";
  public static final String SEARCH_DEPT_ID_EXTRA = "SEARCH_DEPT_TERM";
  public static final String SEARCH_MODALITY_TYPE_EXTRA = "SEARCH_MODALITY_TYPE";
  /**
   * Preference key, set to true once the ship dialog has been shown.
   */
  private final String HAS_SEEN_SHIP_DIALOG = "ShouldShowShipDialog";
  /**
   * Second product term that can trigger the ship dialog, besides the configured curated-list
   * term.
   */
  private final String ALTERNATE_SHIP_SEARCH_TERM = "ShipPromotions";
  /**
   * Label shared by both switch-to-ship analytics events.
   */
  private final String SWITCH_TO_SHIP_UC = "switch to ship";

  /**
   * Used with {@link #IS_FROM_HOME} to specify whether or not to send Initialize App Analytics.
   */
  public static final String IS_FROM_HOME = "isFromHome";

  /**
   * Used with {@link #IS_FROM_REGULARS} to specify whether navigation was from Regulars.
   */
  public static final String IS_FROM_REGULARS = "isFromRegulars";

  public static final String ESPOT_NAME = "espotName";
  public static final String MONETIZATION = "MONETIZATION";
  public static final String HAS_PERSONALIZATION = "HAS_PERSONALIZATION";
  /**
   * These fields are reloaded from the intent on every onResume.
   */
  private String deepLinkQueryProductSearch;
  private String deepLinkQueryDeptSearch;
  private String deepLinkQueryModalityType;
  private boolean isEspotOnly;
  private String personalization = null;
  private String monetization = null;
  /**
   * Set in onActivityResult for request code 1 with RESULT_OK, and cleared by the next onResume.
   */
  private boolean isFromSortAndFilter = false;
  /**
   * Set by onSearchTextEntered and onSearchTextCleared. While true, onResume skips the deep-link
   * search and getFulfillmentType returns null.
   */
  private boolean overrideDeeplinkFlow = false;
  public static final String ESPOT_ONLY = "espotOnly";

  public static final String QUERY = "query";
  public static final String PERSONALIZATION = "personalization";
  public static final int LOGIN_REQUEST_CODE = 3;

  /**
   * Key for the fulfillment type in the espot search parameters.
   */
  public static final String FULFILLMENT_TYPE = "fulfillment";

  /**
   * Used with {@link #MONET} to specify monetized term for espot.
   */
  public static final String MONET = "monet";

  /**
   * Builds the Intent for the search screen, or for {@link HomeActivity} when no modality is active.
   *
   * @param taltelinContext Instance of {@link TaltelinContext}.
   * @return The Intent for launching the new activity.
   */
  public static Intent buildIntent(
      TaltelinContext taltelinContext,
      @Nullable String searchProduct,
      @Nullable String searchDept,
      @Nullable String modalityType,
      boolean espotOnly) {
    // Passes monetization "true", no espot name, isFromRegulars false and no personalization.
    return buildIntent(taltelinContext, searchProduct, searchDept, "true", null, espotOnly, modalityType, false, null);
  }

  /**
   * Builds the Intent for the search screen, or for {@link HomeActivity} when no modality is active.
   *
   * @param taltelinContext Instance of {@link TaltelinContext}.
   * @return The Intent for launching the new activity.
   */
  public static Intent buildIntent(
      TaltelinContext taltelinContext,
      @Nullable String searchProduct,
      @Nullable String searchDept,
      String monetization,
      @Nullable String espotName,
      boolean espotOnly,
      String modalityType,
      boolean isFromRegulars,
      String personalization) {
    Intent intent;

    Modality activeModality = taltelinContext.getComponent(UserModalityManager.class).getActiveModality();

    // With no active modality the intent goes to HomeActivity and carries no search extras, so the
    // terms are dropped.
    if (activeModality == null) {
      intent = new Intent(taltelinContext.getApplicationContext(), HomeActivity.class);
    } else {
      intent =  new Intent(taltelinContext.getApplicationContext(), HomeSearchComponentActivity.class);
      intent.putExtra(SEARCH_PRODUCT_TERM_EXTRA, searchProduct);
      intent.putExtra(SEARCH_DEPT_ID_EXTRA, searchDept);
      intent.putExtra(MONETIZATION, monetization);
      intent.putExtra(ESPOT_NAME, espotName);
      intent.putExtra(ESPOT_ONLY, espotOnly);
      intent.putExtra(SEARCH_MODALITY_TYPE_EXTRA, modalityType);
      intent.putExtra(IS_FROM_REGULARS, isFromRegulars);
      // The personalization value itself is stored under the HAS_PERSONALIZATION key.
      intent.putExtra(HAS_PERSONALIZATION, personalization);
    }
    return  intent;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    Callback.onCreate(this);
    super.onCreate(savedInstanceState);

    // Only the Context-based buildIntent sets this flag.
    if (getIntent().getBooleanExtra(IS_FROM_HOME, false)) {
      analyticsManager.sendScenarioAnalytics(
          new InitAppScenario(AnalyticsPageName.Search.ProductSearchResults.INSTANCE, null));
    }
  }

  @Override
  protected void performDeepSearch(String searchTerm, int type, String sortType, boolean updateSearchSuggestions) {
    // isEspotOnly reflects the intent as read at the last onResume.
    if (isEspotOnly) {
      // Only non-null values are added. Example: monetization "true", term "milk", no modality or
      // personalization gives {monet=true, query=milk, deepsearch:=true}.
      Map<String, String> adobeMap = new HashMap<String, String>();

      if (monetization != null) {
        adobeMap.put(MONET, monetization);
      }

      if (searchTerm != null) {
        adobeMap.put(QUERY, searchTerm);
      }

      if (deepLinkQueryModalityType != null) {
        adobeMap.put(FULFILLMENT_TYPE, deepLinkQueryModalityType);
      }

      if (personalization != null) {
        adobeMap.put(PERSONALIZATION, personalization);
      }

      // Added on every espot-only call, whatever the other values are.
      adobeMap.put("deepsearch:", Boolean.TRUE.toString());
      performEspotSearch(searchTerm, adobeMap);
    } else {
      super.performDeepSearch(searchTerm, type, sortType, updateSearchSuggestions);
    }
  }

  @NonNull
  @Override
  public ApplicationNavigationItem getNavigationMenuSelection() {
      return ApplicationNavigationFactory.getApplicationNavigationItemById(1);
  }

  @Override
  protected AnalyticsPageName getAnalyticPageName() {
    return AnalyticsPageName.Search.ProductSearchResults.INSTANCE;
  }

  @Override
  protected void sendDeepSearchSuccessAnalytics(
      int resultCount,
      String sortBy,
      SortItem sortItem,
      List<ItemHierarchy> brandFilters,
      SearchFilter searchFilter,
      SearchType searchType,
      String searchTerm
  ) {
    AnalyticsPageName analyticsPageName;

    // A category search reports a page named after the category; any other search reports the
    // product search results page.
    if (searchView.isCategorySearch()) {
      analyticsPageName = new AnalyticsPageName.Products
          .ProductListsPages(searchView.getCategoryName());
    } else {
      analyticsPageName = getAnalyticPageName();
    }

    analyticsManager.sendScenarioAnalytics(
        new InternalSearchScenario(
            new InternalSearchComponent.InternalSearch(
                searchTerm,
                0
            ),
            sortBy.equals("see more results")
                ? InternalSearchUsage.SeeMoreResults.INSTANCE
                : InternalSearchUsage.Search.INSTANCE,
            analyticsPageName,
            resultCount,
            getSearchTermForAnalytics(),
            getInternalSearchType(searchType),
            buildEmpathyData(resultCount)
        )
    );
  }

  @Override
  protected void sendErrorAnalytics(
      int resultCount,
      SortItem sortItem,
      List<ItemHierarchy> brandFilters,
      SearchFilter searchFilter
  ) {
    // No error analytics are sent from this screen.
  }

  /**
   * Sends a navigation event when the user picks switch-to-ship in the dialog.
   */
  private void sendSwitchToShipButtonAnalytics() {
    analyticsManager.sendScenarioAnalytics(
        new StartNavigateScenario(
            AnalyticsPageName.HomePages.ShipToHome.INSTANCE,
            ComponentName.EducationModal.INSTANCE,
            new UsageContext.Custom(SWITCH_TO_SHIP_UC),
            StartNavigateExitApp.IsNotLeavingApp.INSTANCE,
            null,
            null
        )
    );
  }

  /**
   * Records that the ship education modal was displayed; called right after the dialog is shown.
   */
  private void sendSwitchToShipModalShownAnalytics() {
    analyticsManager.sendScenarioAnalytics(
        new DisplayAlertScenario(
            ComponentName.EducationModal.INSTANCE,
            AnalyticsPageName.HomePages.ShipToHome.INSTANCE,
            new DisplayAlertMessage.Message(SWITCH_TO_SHIP_UC),
            AnalyticsObject.AlertType.Announcement.INSTANCE
        )
    );
  }

  @Override
  protected void onResume() {
    Callback.onResume(this);
    // The regulars flag is reread from the intent on each resume and handed to the base class
    // before super.onResume runs.
    super.setIsFromRegulars(getIntent().getBooleanExtra(IS_FROM_REGULARS, false));
    super.onResume();
    // Extras removed by triggerDeepLinkSearch come back as null here, so a completed deep link is
    // not repeated on the next resume.
    deepLinkQueryProductSearch = getIntent().hasExtra(SEARCH_PRODUCT_TERM_EXTRA)
        ? getIntent().getStringExtra(SEARCH_PRODUCT_TERM_EXTRA) : null;
    deepLinkQueryDeptSearch = getIntent().hasExtra(SEARCH_DEPT_ID_EXTRA)
        ? getIntent().getStringExtra(SEARCH_DEPT_ID_EXTRA) : null;
    isEspotOnly = getIntent().getBooleanExtra(ESPOT_ONLY, false);
    personalization = getIntent().hasExtra(HAS_PERSONALIZATION)
        ? getIntent().getStringExtra(HAS_PERSONALIZATION) : null;
    deepLinkQueryModalityType = getIntent().hasExtra(SEARCH_MODALITY_TYPE_EXTRA)
        ? getIntent().getStringExtra(SEARCH_MODALITY_TYPE_EXTRA) : null;
    monetization = getIntent().hasExtra(MONETIZATION)
        ? getIntent().getStringExtra(MONETIZATION) : null;

    // Runs after the fields are refreshed, because the dialog check reads the current product term
    // and modality type.
    showShipDialog();

    // The deep-link search runs on resume while its term extras remain, unless the user's own query has taken over or the
    // resume follows sort and filter. That sort-and-filter flag is reset here, so it skips only
    // one resume.
    if (!overrideDeeplinkFlow && !isFromSortAndFilter) {
      // Either a non-empty product term or a non-empty department term is enough to start the
      // deep-link search.
      if (!StringUtils.isEmpty(deepLinkQueryProductSearch) ||
          !StringUtils.isEmpty(deepLinkQueryDeptSearch)) {
        deeplinkSearch();
      }
    } else {
      isFromSortAndFilter = false;
    }
  }

  @Override
  protected void onSearchTextEntered() {
    super.onSearchTextEntered();
    overrideDeeplinkFlow = !searchView.getQuery().equals(deepLinkQueryProductSearch);
  }

  @Override
  protected void onSearchTextCleared() {
    super.onSearchTextCleared();
    overrideDeeplinkFlow = true;
  }

  private void showShipDialog() {
    Modality active = getTaltelinContext().getComponent(UserModalityManager.class).getActiveModality();
    // Despite its name, this local is true while the preference is still unset, meaning the dialog
    // has not been shown yet.
    boolean hasSeenShipDialog = !getTaltelinContext().getPreferencesManager()
        .getBoolean(HAS_SEEN_SHIP_DIALOG, false);
    String modalSearchTerm = getTaltelinContext().getComponent(ConfigurationClient.class)
        .getBootstrapFeatureValue(BootstrapFeatureWrapper.BootstrapFeature.SHIP_TO_HOME_CURATED_LIST);

    // Shown only when the product term matches the configured term or the alternate term, the
    // requested modality is missing or ship, and an active modality exists that is not ship.
    // Example: term "ShipPromotions", no modality extra, active pickup modality shows the dialog.
    if (hasSeenShipDialog &&
        modalSearchTerm != null &&
        deepLinkQueryProductSearch != null &&
        (modalSearchTerm.equals(deepLinkQueryProductSearch) ||
            deepLinkQueryProductSearch.equals(ALTERNATE_SHIP_SEARCH_TERM)) &&
        (deepLinkQueryModalityType == null || deepLinkQueryModalityType.equals(ModalityType.SHIP.getValue())) &&
        active != null &&
        !active.getModalityType().getValue().equals(ModalityType.SHIP.getValue())
    ) {
      UseShipDialogFragment dialog = UseShipDialogFragment.build(this);
      dialog.show(getSupportFragmentManager(), "SHIP_DIALOG_FRAGMENT_TAG");
      // Written right after showing, so the dialog appears at most once while this preference
      // stays true.
      getTaltelinContext().getPreferencesManager().setBoolean(HAS_SEEN_SHIP_DIALOG, true);
      sendSwitchToShipModalShownAnalytics();
    }
  }

  @Override
  public void onSwitchToShipSelected() {
    // Opens the inherited modality bottom sheet so the user can change to ship.
    expandBottomModalitySheet();
    sendSwitchToShipButtonAnalytics();
  }

  public void deeplinkSearch() {
    // Signed-out users go to login with LOGIN_REQUEST_CODE. The search then runs, or the screen
    // closes, in onActivityResult.
    if (!userManagerComponent.isAuthenticated()) {
      startActivityForResult(LoginToApplicationActivity.IntentBuilder
          .forLogin(getTaltelinContext()).create(), LOGIN_REQUEST_CODE);
    } else {
      triggerDeepLinkSearch();
    }
  }

  private void triggerDeepLinkSearch() {
    // The product term wins over the department term, and only one of them runs per call. The used
    // term is nulled afterwards, and both term extras are removed so a later resume does not run it
    // again.
    getIntent().removeExtra(SEARCH_PRODUCT_TERM_EXTRA);
    getIntent().removeExtra(SEARCH_DEPT_ID_EXTRA);
    if (!StringUtils.isEmpty(deepLinkQueryProductSearch)) {
      searchView.setQuery(deepLinkQueryProductSearch, true);
      deepLinkQueryProductSearch = null;
    } else if (!StringUtils.isEmpty(deepLinkQueryDeptSearch)) {
      categoryMapAndSearch(deepLinkQueryDeptSearch);
      deepLinkQueryDeptSearch = null;
    }
  }

  @Nullable
  @Override
  protected FulfillmentType getFulfillmentType() {
    // A modality type is returned only while the deep-link flow is not overridden and the value is
    // not "all" in any case. Example: "ALL" gives null.
    if (!overrideDeeplinkFlow &&
        deepLinkQueryModalityType != null &&
        !deepLinkQueryModalityType.equalsIgnoreCase("all")) {
      try {
        return FulfillmentType.byName(deepLinkQueryModalityType);
      } catch (Exception e) {
        return null;
      }

    }
    return null;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      // Request code 1 is the sort and filter screen.
      if (requestCode == 1) {
        isFromSortAndFilter = true;
      } else if (requestCode == LOGIN_REQUEST_CODE) {
        // After a successful login the search runs directly; it does not wait for onResume.
        triggerDeepLinkSearch();
      }
    } else if (requestCode == LOGIN_REQUEST_CODE) {
      // If login does not return RESULT_OK, the screen closes instead of showing results.
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    // Each lifecycle override calls the matching Callback hook before the superclass method.
    Callback.onDestroy(this);
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    Callback.onPause(this);
    super.onPause();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    Callback.onPostCreate(this);
    super.onPostCreate(savedInstanceState);
  }

  @Override
  protected void onPostResume() {
    Callback.onPostResume(this);
    super.onPostResume();
  }

  @Override
  protected void onRestart() {
    Callback.onRestart(this);
    super.onRestart();
  }

  @Override
  protected void onStart() {
    Callback.onStart(this);
    super.onStart();
  }

  @Override
  protected void onStop() {
    Callback.onStop(this);
    super.onStop();
  }
}
