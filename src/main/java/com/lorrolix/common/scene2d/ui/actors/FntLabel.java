/*
 * Label subclass that passes its text and style straight to Label and adds no behaviour of its
 * own.
 */
package com.lorrolix.common.scene2d.ui.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A label in a bitmap font, tinted by its actor colour.
 */
public class FntLabel extends Label {

	public FntLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}
}
