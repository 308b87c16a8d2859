/*
 * Mutable data holder for one language option: key, label, order, three flags and an icon path.
 */
package config.define;

public final class LanguageOption {
    public String key;
    public String label;
    public Integer order;
    public boolean enabled;
    public boolean defaultValue;
    public boolean required;
    public String iconPath;
}
