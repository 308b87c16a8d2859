/*
 * Joins path parts with no separator, so the caller must include any slash in base.
 */
package app.assets;

/**
 * Builds atlas region paths from their parts.
 */
public final class AssetPath {
    private AssetPath() {
    }

    /** pathFor("game/point", "A", "2") is "game/pointA2". */
    public static String pathFor(String base, String name, String suffix) {
        return base + name + suffix;
    }
}
