/*
 * Base for named data: the constructor rejects a null name, which then stays fixed and is what
 * toString returns, while index and enabled start at 0 and false and may be changed by callers.
 */
package spine.data;

public abstract class NamedData {

    public final String name;
    public int index;
    public boolean enabled;

    public NamedData(final String name) {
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
