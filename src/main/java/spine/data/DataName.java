/*
 * Holds a required, unchangeable name and an optional mutable label; toString returns only the
 * name.
 */
package spine.data;

public final class DataName {

    public final String name;
    public String label;

    /**
     * Null is rejected, so name is never null once constructed.
     */
    public DataName(final String name) {
        if (name == null) {
            throw new IllegalArgumentException("name cannot be null.");
        }
        this.name = name;
    }

    @Override
    public final String toString() {
        return this.name;
    }

}
