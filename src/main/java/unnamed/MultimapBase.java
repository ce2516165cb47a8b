package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A multimap keeping one list of values per key. The map holds only keys that have values, and
 * totalSize counts the values under all keys.
 */
public class MultimapBase {
    public final Map<Object, Collection> map = new HashMap<Object, Collection>();
    public int totalSize;

    public static void incrementTotalSize(MultimapBase multimap) {
        multimap.totalSize++;
    }

    public static void decrementTotalSize(MultimapBase multimap) {
        multimap.totalSize--;
    }

    public static void addToTotalSize(MultimapBase multimap, int diff) {
        multimap.totalSize += diff;
    }

    /**
     * The list view of a key's values (ancestor null), or of part of them under the key's view.
     */
    public List wrapList(Object key, List list, WrappedCollection ancestor) {
        return new NestedListView(this, key, list, ancestor);
    }
}
