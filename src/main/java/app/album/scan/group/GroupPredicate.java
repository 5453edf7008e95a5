/*
 * Decides whether an item may join the group built so far.
 */
package app.album.scan.group;

import java.util.List;

public interface GroupPredicate<T> {
    boolean accept(List<T> group, T item);
}
