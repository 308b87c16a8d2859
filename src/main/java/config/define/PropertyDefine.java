/*
 * Plain pairing of a property name with a float value.
 */
package config.define;

public final class PropertyDefine {
    public String propName;
    public float propValue;
}
