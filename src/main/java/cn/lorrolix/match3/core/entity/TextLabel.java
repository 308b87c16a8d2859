package cn.lorrolix.match3.core.entity;

/**
 * A text with its x and y position; text is null until set.
 */
public final class TextLabel {
	public String text;
	public float x;
	public float y;
}
