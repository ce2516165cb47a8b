/*
 * Immutable record of a timestamp, a label and a parent node, so instances form a chain back
 * through their parents. The class is marked deprecated, and its parameters are non-null by
 * default.
 */
package unnamed;

import javax.annotation.ParametersAreNonnullByDefault;

@Deprecated
@ParametersAreNonnullByDefault
public final class NamedNode {
    public final long timestamp;
    public final String label;
    public final NamedNode parent;

    public NamedNode(long timestamp, String label, NamedNode parent) {
        this.timestamp = timestamp;
        this.label = label;
        this.parent = parent;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getLabel() {
        return this.label;
    }

    public final NamedNode getParent() {
        return this.parent;
    }
}
