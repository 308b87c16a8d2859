/*
 * Pairs a float weight with a required DataName reference; toString shows only the referenced
 * name.
 */
package spine.data;

public final class WeightedReference {

    public final float weight;
    public final DataName reference;

    /**
     * The weight is stored exactly as given with no range check; only a null reference is
     * rejected.
     */
    public WeightedReference(final float weight, final DataName reference) {
        if (reference == null) {
            throw new IllegalArgumentException("data cannot be null.");
        }
        this.weight = weight;
        this.reference = reference;
    }

    @Override
    public final String toString() {
        return this.reference.name;
    }

}
