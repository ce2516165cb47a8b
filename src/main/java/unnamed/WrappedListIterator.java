/*
 * Wraps a ListIterator over the view's current list. Before each read, set or add, it checks that
 * the view still uses the list the iterator was made over. Adds and removes go to the underlying
 * iterator first. They then update the multimap's total size and, through the view, put the key in
 * the map on a first value or drop the key after the last one.
 */
package unnamed;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.ListIterator;

/**
 * List iterator over a multimap view's list; adds and removes through it keep the multimap's
 * total size and key in step. It fails once the view's list was replaced.
 */
public class WrappedListIterator implements ListIterator {
    public final WrappedCollection view;
    /**
     * The list at construction; validated compares the view's list against it by identity, not by
     * contents.
     */
    public final Collection originalDelegate;
    public final ListIterator delegateIterator;

    public WrappedListIterator(WrappedCollection view) {
        // The view's list must be a List; the cast throws ClassCastException otherwise.
        this(view, ((List) view.delegate).listIterator());
    }

    public WrappedListIterator(WrappedCollection view, int index) {
        this(view, ((List) view.delegate).listIterator(index));
    }

    private WrappedListIterator(WrappedCollection view, ListIterator delegateIterator) {
        this.view = view;
        this.originalDelegate = view.delegate;
        this.delegateIterator = delegateIterator;
    }

    private ListIterator validated() {
        view.refreshIfEmpty();
        // Example: an iterator is made over an empty root view's list, and another view then puts
        // a new list for the key in the map. refreshIfEmpty swaps that list in, so the next call
        // throws here.
        if (view.delegate != originalDelegate) {
            throw new ConcurrentModificationException();
        }
        return delegateIterator;
    }

    @Override
    public boolean hasNext() {
        return validated().hasNext();
    }

    @Override
    public Object next() {
        return validated().next();
    }

    @Override
    public boolean hasPrevious() {
        return validated().hasPrevious();
    }

    @Override
    public Object previous() {
        return validated().previous();
    }

    @Override
    public int nextIndex() {
        return validated().nextIndex();
    }

    @Override
    public int previousIndex() {
        return validated().previousIndex();
    }

    @Override
    public void remove() {
        delegateIterator.remove();
        MultimapBase.decrementTotalSize(view.multimap);
        view.removeIfEmpty();
    }

    @Override
    public void set(Object value) {
        validated().set(value);
    }

    @Override
    public void add(Object value) {
        // Read before the add, since afterwards the list is never empty; isEmpty goes through
        // size, which refreshes the view first.
        boolean wasEmpty = view.isEmpty();
        validated().add(value);
        MultimapBase.incrementTotalSize(view.multimap);
        if (wasEmpty) {
            view.addToMap();
        }
    }
}
