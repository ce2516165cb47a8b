package unnamed;

/** A yes/no value in a report; the ordinal is the wire number. */
public enum BooleanState {
    ENUM_FALSE,
    ENUM_TRUE
}
