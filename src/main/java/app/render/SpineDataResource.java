package app.render;

/**
 * Asset type key of a spine skeleton: the SpineData loaded from a .json file and the .atlas
 * beside it.
 */
public final class SpineDataResource extends SpineData {
}
