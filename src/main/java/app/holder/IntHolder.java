package app.holder;

/**
 * Mutable int wrapper.
 */
public final class IntHolder {
    public int value;

    /**
     * value stays 0 until it is assigned directly.
     */
    public IntHolder() {}

    /** The argument is not stored; {@code value} starts at 0. */
    public IntHolder(int value) {}
}
