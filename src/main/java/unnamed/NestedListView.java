/*
 * A List view over one key's values, layered on WrappedCollection and tied to a MultimapBase root.
 * Each operation calls refreshIfEmpty and then works on the delegate list. Inserts and removals
 * also adjust the root's total size: addToMap is called when an insert finds the list empty, and
 * removeIfEmpty after each single removal. Sublists come from the root's wrapList with the same
 * key, and list iterators are WrappedListIterator instances over this view.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

public class NestedListView extends WrappedCollection implements List {

    public final MultimapBase root;

    public NestedListView(MultimapBase root, Object key, List delegate, WrappedCollection parent) {
        super(root, key, delegate, parent);
        this.root = root;
    }

    @Override
    public final void add(int index, Object value) {
        refreshIfEmpty();
        // refreshIfEmpty runs before wasEmpty is read, so the empty check sees the refreshed
        // delegate.
        boolean wasEmpty = delegate.isEmpty();
        ((List) delegate).add(index, value);
        MultimapBase.incrementTotalSize(root);
        if (wasEmpty) {
            // addToMap runs only on the empty-to-non-empty step; adding to a list that already
            // holds values only bumps the total.
            addToMap();
        }
    }

    @Override
    public final Object get(int index) {
        refreshIfEmpty();
        return ((List) delegate).get(index);
    }

    @Override
    public final int indexOf(Object o) {
        refreshIfEmpty();
        return ((List) delegate).indexOf(o);
    }

    @Override
    public final int lastIndexOf(Object o) {
        refreshIfEmpty();
        return ((List) delegate).lastIndexOf(o);
    }

    @Override
    public final ListIterator listIterator() {
        refreshIfEmpty();
        return new WrappedListIterator(this);
    }

    @Override
    public final ListIterator listIterator(int index) {
        refreshIfEmpty();
        return new WrappedListIterator(this, index);
    }

    @Override
    public final Object remove(int index) {
        refreshIfEmpty();
        Object removed = ((List) delegate).remove(index);
        // The total drops only after the delegate removal succeeds; an out-of-range index throws
        // first and leaves the total unchanged.
        MultimapBase.decrementTotalSize(root);
        removeIfEmpty();
        return removed;
    }

    @Override
    public final Object set(int index, Object value) {
        refreshIfEmpty();
        // Replacing an element keeps the size, so the total is not touched.
        return ((List) delegate).set(index, value);
    }

    @Override
    public final boolean addAll(int index, Collection c) {
        // An empty collection returns false at once, without touching the delegate or the total.
        if (c.isEmpty()) {
            return false;
        }

        int sizeBefore = size();
        boolean changed = ((List) delegate).addAll(index, c);

        if (changed) {
            int sizeAfter = delegate.size();
            // The total grows by the actual size change: 3 elements before and 2 added gives 5
            // after, so 2 is added.
            int diff = sizeAfter - sizeBefore;

            // Sempre atualizar se houve mudança
            MultimapBase.addToTotalSize(root, diff);

            if (sizeBefore == 0) {
                addToMap();
                changed = true;
            }
        }

        return changed;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        refreshIfEmpty();
        // A sublist gets this view's ancestor if it has one, else this view, so nested sublists
        // all point at the same top-level list.
        return root.wrapList(key, ((List) delegate).subList(fromIndex, toIndex), ancestor == null ? this : ancestor);
    }
}
