package com.taltelin.mobile.fragments.common;

import androidx.annotation.Nullable;

import com.taltelin.mobile.ui.navigation.NavItem;
import com.taltelin.mobile.ui.navigation.Navigation;

import javax.inject.Inject;

/**
 * Starts Activities and Fragments that are associated to each ApplicationNavigationItem.
 */
@Deprecated
public class FeatureLauncher {

    /**
     * This is suppose to be a a singleton. Changing the constructor reduces efficacy of that
     * pattern.
     */
    private static FeatureLauncher INSTANCE;

    /**
     * Created lazily on the first launch from Navigation's companion instance, not through
     * injection. It is then reused for every later call.
     */
    private static FeatureLauncher getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FeatureLauncher(
                    Navigation.Companion.getINSTANCE());
        }

        return INSTANCE;
    }

    public static void launch(int navigationId) {
        FeatureLauncher launcher = getInstance();

        NavItem navItem = launcher.navigation.itemById(navigationId);

        // Nothing is launched when the requested item is already the selected one.
        if (launcher.canLaunchI(navItem)) {
            NavItem selectedItem = launcher.navigation.itemById(navItem.getId());

            if (selectedItem != null) {
                selectedItem.getLaunchStrategy().launch(selectedItem, null);
                // The selection is only moved after the launch strategy has been called.
                launcher.setCurrentNavigationItemI(navItem);
            }
        }
    }

    private final Navigation navigation;

    @Inject
    FeatureLauncher(Navigation navigation) {
        this.navigation = navigation;
    }

    private boolean canLaunchI(NavItem itemToCheck) {
        NavItem selectedNavItem = navigation.getSelectedNavItem();
        return selectedNavItem == null || itemToCheck.getId() != selectedNavItem.getId();
    }

    private void setCurrentNavigationItemI(@Nullable NavItem itemToSet) {
        if (itemToSet != null) {
            navigation.setSelectedNavItem(navigation.itemById(itemToSet.getId()));
        } else {
            navigation.setSelectedNavItem(null);
        }
    }
}
