package com.taltelin.mobile.fragments.common;

import android.app.Activity;
import android.view.View;

import androidx.annotation.AnimRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taltelin.mobile.util.log.Log;
import com.owensmarket.mobile.R;

/**
 * Convenience wrapper class to help with the usage of the ApplicationFragments.
 *
 */
public class FragmentHelper {

    private static final String LOG_TAG = "FragmentHelper";
    public static final String PRIMARY_FRAGMENT_TAG = "Primary";
    public static final String SECONDARY_FRAGMENT_TAG = "Secondary";
    public static final String TERTIARY_FRAGMENT_TAG = "Tertiary";

    /**
     * Searches for a ApplicationFragment in the current activity by tag and returns it if it yields.
     * @param activity
     * @param tag
     * @return
     */
    public static Fragment getCurrentFragment(FragmentActivity activity, String tag) {
        // instanceof is false for null, so an unknown tag returns null.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof Fragment) {
            return fragment;
        }
        return null;
    }

    /**
     * Inserts a new {@link Fragment} in to the view frame identified by the tag
     * {@link } in the given {@link FragmentActivity}.
     * @param activity The activity that houses the app.
     * @param fragment The new fragment to insert into the activity.
     * @param tag The tag which contains the view frame for the fragment in the ui.
     */
    public static void addFragmentToActivity(
        final FragmentActivity activity,
        final Fragment fragment,
        final String tag) {

        final FragmentTransaction transaction =
            activity.getSupportFragmentManager().beginTransaction();

        // Every addition through this overload goes into content_container. Use the viewId
        // overload for other containers.
        final int viewId = R.id.content_container;

        transaction.add(viewId, fragment, tag);
        // Allows the add after the activity has saved its state. The add is then not part of the
        // saved state and can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Inserts a new {@link Fragment} in to the view frame identified by the tag
     * {@link } in the given {@link FragmentActivity}.
     * @param activity The activity that houses the app.
     * @param fragment The new fragment to insert into the activity.
     * @param tag The tag which contains the view frame for the fragment in the ui.
     */
    public static void addFragmentToActivity(
            final int viewId,
            final FragmentActivity activity,
            final Fragment fragment,
            final String tag) {

        final FragmentTransaction transaction =
                activity.getSupportFragmentManager().beginTransaction();


        transaction.add(viewId, fragment, tag);
        // Plain commit throws IllegalStateException if called after the activity has saved its
        // state.
        transaction.commit();
    }

    /**
     * Replaces the {@link Fragment} in the view frame identified by the tag
     * {@link } in the given {@link FragmentActivity}.
     * @param activity The activity that houses the app.
     * @param tag The tag which contains the view frame for the fragment in the ui.
     */
    public static void replaceFragmentInActivity(
            final FragmentActivity activity,
            final Fragment newFragment,
            final String tag) {

        final int viewId = R.id.content_container;

        replaceFragmentInActivity(viewId, activity, newFragment, tag);
    }

    /**
     * Replaces the {@link Fragment} in the view frame identified by the tag
     * {@link } in the given {@link FragmentActivity}.
     * @param activity the activity to contain the fragment
     * @param newFragment the fragment to insert
     * @param tag the fragment tag
     * @param enterID the animation to run when the fragment enters
     * @param exitID the animation to run when the fragment exit
     */
    public static void replaceFragmentInActivity(
            final FragmentActivity activity,
            final Fragment newFragment,
            final String tag, @AnimRes int enterID, @AnimRes int exitID) {

        final int viewId = R.id.content_container;

        replaceFragmentInActivity(viewId, activity, newFragment, tag, enterID, exitID);
    }

    /**
     * Replaces the {@link Fragment} in the view frame identified by the tag
     * {@link } in the given {@link FragmentActivity}.
     * @param activity The activity that houses the app.
     * @param tag The tag which contains the view frame for the fragment in the ui.
     */
    public static void replaceFragmentInActivity(
            final int viewId,
            final FragmentActivity activity,
            final Fragment newFragment,
            final String tag) {

        FragmentTransaction transaction =
                activity.getSupportFragmentManager().beginTransaction();

        // Replace removes every fragment currently in viewId, whatever its tag, before adding the
        // new one.
        transaction.replace(viewId, newFragment, tag);
        transaction.commit();
    }

    /**
     * Replaces the {@link Fragment} in the view frame identified by the tag
     * {@link } in the given {@link FragmentActivity}.
     * @param viewId the resource ID of the container view
     * @param activity the activity to contain the fragment
     * @param newFragment the fragment to insert
     * @param tag the fragment tag
     * @param enterID the animation to run when the fragment enters
     * @param exitID the animation to run when the fragment exit
     */
    public static void replaceFragmentInActivity(
            final int viewId,
            final FragmentActivity activity,
            final Fragment newFragment,
            final String tag, @AnimRes int enterID, @AnimRes int exitID) {

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enterID, exitID);
        transaction.replace(viewId, newFragment, tag);
        transaction.commit();
    }

    /**
     * Replaces the {@link Fragment} in the view frame identified by the tag
     * {@link } in the given {@link FragmentActivity}.
     * This variant of the addNewFragmentToBackStack is applicable for nested fragments.
     * @param container
     * @param currentFragment
     * @param newFragment
     * @param tag
     */
    public static void addNewFragmentToBackStack(
            final int container, Fragment currentFragment,
            Fragment newFragment, final String tag) {

        // currentFragment must be added, or getFragmentManager returns null. For a nested fragment
        // this is the parent's child manager, not the activity's.
        final FragmentTransaction transaction =
                currentFragment.getFragmentManager().beginTransaction();

        transaction.replace(container, newFragment, tag);
        // Adds an unnamed back stack entry. Pressing Back reverses the replace and restores the
        // previous fragment.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Replaces the {@link Fragment} in the view frame identified by the tag
     * {@link } in the given {@link FragmentActivity}.
     * @param container container id
     * @param fragmentManager current fragment manager
     * @param newFragment fragment to put in the back stack
     * and with the removal of the old fragment.
     */
    public static void addNewFragmentToBackStack(int container,
                                                 FragmentManager fragmentManager,
                                                 Fragment newFragment, final String tag) {

        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(container, newFragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Replaces the {@link Fragment} in the view frame identified by the tag
     * {@link } in the given {@link FragmentActivity}.
     * This variant of the addNewFragmentToBackStack is applicable for nested fragments
     * and sets the target fragment.
     * @param container
     * @param currentFragment
     * @param newFragment
     * @param tag
     */
    public static void addNewFragmentToBackStackWithTarget(
            final int container, Fragment currentFragment,
            Fragment newFragment, final String tag) {

        final FragmentTransaction transaction =
                currentFragment.getFragmentManager().beginTransaction();
        // Set before the commit with request code 0, so the new fragment can reach currentFragment
        // through getTargetFragment.
        newFragment.setTargetFragment(currentFragment, 0);

        transaction.replace(container, newFragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Removes the given {@link Fragment} if it is added and pops the back stack.
     */
    public static void finishFragment(Fragment fragment) {

        // The fragment must still be attached, since its manager is used both for the removal and
        // the pop.
        FragmentManager fragmentManager = fragment.getFragmentManager();
        FragmentTransaction transaction =
                fragmentManager.beginTransaction();

        // Only a fragment still added and not already being removed is taken out. Otherwise an
        // empty transaction is still committed.
        if ((fragment.isAdded() && !fragment.isRemoving())) {
            try {
                transaction.remove(fragment);
            } catch (IllegalStateException e) {
                Log.w(LOG_TAG, "Trying to remove a fragment that isn't added", e);
            }
        }

        transaction.commit();
        // Both the commit and the pop are queued. The pop reverses the most recent back stack
        // entry.
        fragmentManager.popBackStack();
    }

    /** * Pops all entries off the back stack. */

    public static void removeAllFragments(FragmentActivity activity) {

        final FragmentManager fragmentManager = activity
                .getSupportFragmentManager();

        // popBackStack is asynchronous, so the count does not drop inside the loop. One pop is
        // queued per entry, and executePendingTransactions runs them all before returning.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }

        fragmentManager.executePendingTransactions();
    }

    /**
     * Retrieves the fragment with the specified tag from the given activity's fragment manager.
     *
     * @param activity The activity containing the fragment manager.
     * @return The fragment with the specified tag.
     */
    @Nullable
    public static Fragment getFragmentByTag(FragmentActivity activity, String tag) {

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(tag);
    }

    public static void removeFragmentsByTag(FragmentActivity activity, String... tags) {

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        for (String tag : tags) {
            Fragment currentFragment = fragmentManager.findFragmentByTag(tag);

            if (currentFragment != null) {
                // Each removal is its own transaction and tolerates state loss.
                // executePendingTransactions below applies them before returning, so later lookups
                // no longer find them.
                fragmentManager.beginTransaction().remove(currentFragment).commitAllowingStateLoss();
            }
        }

        fragmentManager.executePendingTransactions();
    }

    /**
     * Returns the first fragment found that matches the designated fragment class type
     *
     * @param activity Activity
     * @param clazz Fragment Class that is expected to be returned
     * @param <T> Fragment Class
     * @return Fragment that matches specified Fragment Class
     */
    public static <T extends Fragment> T getFragmentByType (FragmentActivity activity, Class<T> clazz) {

        // Tags are searched in this order, and the first fragment of the requested type wins.
        final String[] TAGS = { PRIMARY_FRAGMENT_TAG, SECONDARY_FRAGMENT_TAG, TERTIARY_FRAGMENT_TAG,
                            null };

        for (String tag : TAGS) {
            Fragment fragment = getFragmentByTag(activity, tag);

            if (fragment != null && clazz.isInstance(fragment)) {
                // The isInstance check guarantees the unchecked cast.
                return (T) fragment;
            }
        }
        return null;
    }

    /**
     * Arranges the correct configuration for the primary and secondary fragments.
     * For tablet sized screens, the fragments will be separated between panes.
     * For phone sized screens, the fragments will replace one another.
     *
     * @param activity Activity
     * @param primary Fragment for the left pane, or the primary tag on phones.
     * @param secondary Fragment for the right pane, or shown on phones when the primary is already shown.
     */
    public static void setupFormFactorForDualPane(FragmentActivity activity, Fragment primary, Fragment secondary) {

        // Remove all the fragments
        FragmentHelper.removeFragmentsByTag(activity, PRIMARY_FRAGMENT_TAG, SECONDARY_FRAGMENT_TAG);

        // Dual pane is decided by whether the current layout has both pane views.
        if (FragmentHelper.isDualPane(activity)) {
            // set the fragments in the appropriate ui place, everything is already clean
            FragmentHelper.replaceFragmentInActivity(com.taltelin.mobile.R.id.left_pane, activity, primary, PRIMARY_FRAGMENT_TAG);
            // These are plain commits, so this must run before the activity saves its state.
            FragmentHelper.replaceFragmentInActivity(com.taltelin.mobile.R.id.right_pane, activity, secondary, SECONDARY_FRAGMENT_TAG);
        } else {
            // Phone sized form factor. The primary and secondary are the same, so we need to
            // replace it accordingly.
            final Fragment currentFragment = getFragmentByTag(activity, PRIMARY_FRAGMENT_TAG);

            if (currentFragment != null &&
                    primary.getClass().isInstance(currentFragment)) {
                replaceFragmentInActivity(activity, secondary, PRIMARY_FRAGMENT_TAG);
            }
            else {
                replaceFragmentInActivity(activity, primary, PRIMARY_FRAGMENT_TAG);
            }
        }
    }

    /**
     * Convenience method, determines if the current window is in
     * dual panel mode using the layout file for the current activity.
     *
     * @param activity Activity
     * @return True if in dual pane mode.
     */
    public static boolean isDualPane(Activity activity) {
        // A layout missing either pane counts as single pane.
        View firstPane = activity.findViewById(com.taltelin.mobile.R.id.left_pane);
        View secondPane = activity.findViewById(com.taltelin.mobile.R.id.right_pane);
        return firstPane != null && secondPane != null;
    }

}
