/*
 * Describes a resource by type and path, whether it is unloaded, and a map of extra properties.
 * Equality, hashing and the text form cover all four fields.
 */
package config.define;

import a1.PriceFormatter;

import java.util.Map;
import java.util.Objects;

public final class ResourceDefine {
    public String type;
    public String path;
    public boolean unload;
    public Map<String, Object> propMap;

    /**
     * An exact class match is required, not instanceof, which keeps equality symmetric. Null
     * fields compare equal to each other through Objects.equals.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ResourceDefine resourceDefine = (ResourceDefine) obj;
        return this.unload == resourceDefine.unload && Objects.equals(this.type, resourceDefine.type) && Objects.equals(this.path, resourceDefine.path) && Objects.equals(this.propMap, resourceDefine.propMap);
    }

    /**
     * Hashes the same four fields that equals compares, so equal instances share a hash. unload is
     * boxed for Objects.hash.
     */
    @Override
    public final int hashCode() {
        return Objects.hash(this.type, this.path, Boolean.valueOf(this.unload), this.propMap);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // The opening pieces pass through PriceFormatter.appendAll, and propMap is then printed
        // with its own toString.
        PriceFormatter.appendAll(builder, "ResourceDefine{type=", type, ", path='", path, "', unload=");
        builder.append(unload);
        builder.append(", propMap=");
        builder.append(propMap);
        builder.append("}");
        return builder.toString();
    }
}
