/*
 * Treats a null collection the same as an empty one, so callers can skip a separate null check.
 */
package com.ellerix.famiguard.util;

import java.util.Collection;

public class CollectionUtils {


    public static <E> boolean isNullOrEmpty(Collection<E> collection) {
        if (collection == null) {
            return true;
        }
        return collection.isEmpty();
    }

}
