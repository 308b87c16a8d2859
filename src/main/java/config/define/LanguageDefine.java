/*
 * Holds a selectable language's locale, display name, image and description.
 */
package config.define;

import a1.PriceFormatter;

public final class LanguageDefine {
    public String locale;
    public String displayName;
    public String displayImage;
    public String desc;

    /**
     * The leading pieces go through PriceFormatter.appendAll. displayImage and desc are appended
     * directly, so null values there print as "null".
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        PriceFormatter.appendAll(builder, "LanguageDefine{locale='", locale, "', displayName='", displayName, "', displagImage='");
        builder.append(displayImage);
        builder.append("', desc='");
        builder.append(desc);
        builder.append("'}");
        return builder.toString();
    }
}
