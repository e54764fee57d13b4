package com.taltelin.mobile.util.app;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Provides a common place for Collection specific utilities
 */
public class CollectionUtil {
    /**
     * Diffs oldList against newList by idComparator, appending to the caller's added, deleted and
     * changed lists without clearing them. Example: old [A1,B1], new [B2,C1] gives added [C1],
     * deleted [A1], changed [(B1,B2)] when allComparator tells B1 and B2 apart. A null
     * allComparator skips change detection. Cost is O(new × old).
     */
    public static <T> void mergeLists(List<T> newList, List<T> oldList, List<T> added, List<T> deleted,
                  List<Pair<T, T>> changed, Comparator<T> idComparator, Comparator<T> allComparator) {
        deleted.addAll(oldList);

        //for each object in new look for a matching object in old
        for (T newObj : newList) {
            boolean found = false;
            for (T oldObj : oldList) {
                //if it is found in new and deleted it exists so not a delete
                if (idComparator.compare(newObj, oldObj) == 0) {
                    found = true;
                    // Removal uses equals(), not idComparator, and removes only the first equal
                    // element. Each new item pairs with the first old item of the same id.
                    deleted.remove(oldObj);

                    //if they are not = then they changed, but we still use all compare to allow them in different orders
                    if (allComparator != null && allComparator.compare(newObj, oldObj) != 0) {
                        changed.add(new Pair<>(oldObj, newObj));
                    }
                    break;
                }
            }

            //if wasn't found in old then its new
            if (!found) {
                added.add(newObj);
            }
        }
    }

    /**
     * Returns true if the collection is not null and contains at least one element, false otherwise.
     *
     * @param collection The object instance to check.
     * @return true if the collection is not null and contains at least one element, false otherwise.
     */
    public static boolean hasItems(Collection<?> collection) {
        return (collection != null && !collection.isEmpty());
    }

    /**
     * Copies all the elements from the provided Iterable to a new {@link ArrayList}.
     *
     * @param elements An iterable instance containing the elements to copy into the new
     *                 {@link ArrayList}.  A null instance will return a new {@link ArrayList} with
     *                 no items.  It is preferable to use the
     *                 {@link #newArrayList(Object)} method if you wish to return
     *                 a new {@link ArrayList} with a single instance to avoid having to create
     *                 a collection just to provide this single instance.
     * @param <T>      The type of element in the provided iterable and ArrayList.
     * @return A new {@link ArrayList} which contains all the items from the provided iterable,
     * or an empty list if null is provided.
     */
    public static <T> ArrayList<T> newArrayList(@Nullable Iterable<? extends T> elements) {
        // A null iterable yields an empty mutable list instead of throwing.
        if (null == elements) {
            return new ArrayList<>();
        }
        final ArrayList<T> arrayList = new ArrayList<>();
        for (T element : elements) {
            arrayList.add(element);
        }

        return arrayList;
    }

    /**
     * Creates a new {@link ArrayList} with items containing the provided element.
     *
     * @param element The narrowest type of any element that the collection will contain.
     * @param <T>     The generic type of the element.
     * @return A new mutable {@link java.util.ArrayList} with the provided element copied into the new
     * collection.
     */
    public static <T> ArrayList<T> newArrayList(@NonNull T element) {
        // @NonNull is not enforced at runtime, so null is rejected here explicitly.
        if (null == element) {
            throw new NullPointerException("Cannot create a new ArrayList from null");
        }

        final ArrayList<T> arrayList = new ArrayList<>();
        arrayList.add(element);

        return arrayList;
    }

    /**
     * Given a collection - returns an immutable list.
     *
     * @param collectionToCopy The collection to be copied.
     * @return An immutable list of the collection that was copied.
     */
    public static <T> List<T> defensiveCopy(@Nullable Collection<? extends T> collectionToCopy) {
        if (collectionToCopy != null) {
            // Copies first, so later changes to the source collection don't show through the
            // unmodifiable view.
            return Collections.unmodifiableList(new ArrayList<T>(collectionToCopy));
        } else {
            // Shared immutable empty list; any add or remove on it throws
            // UnsupportedOperationException.
            return Collections.emptyList();
        }
    }

    /**
     * Returns true if list is null or empty
     * @param list the target list
     * @return true if null or empty
     */
    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

}
