package unnamed;

import androidx.collection.ArrayMap;

/**
 * A map for few entries, kept in arrays (androidx ArrayMap).
 */
public class CompactArrayMap<K, V> extends ArrayMap<K, V> {
}
