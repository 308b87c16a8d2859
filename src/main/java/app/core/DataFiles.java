/*
 * Thin wrappers over Gdx.files.internal for the game's data files.
 */
package app.core;

import com.badlogic.gdx.Gdx;

import java.io.File;

/**
 * Reads the game's data files ("guides.xml", "storys.xml", "buildRooms.xml"...).
 */
public final class DataFiles {

	public static String readText(String path) {
		// Reads the whole file as one UTF-8 string; a missing file throws a GdxRuntimeException.
		return Gdx.files.internal(path).readString("UTF-8");
	}

	/**
	 * The file on disk behind a data file, for its modification time; one that is not on disk
	 * (inside a jar) gives a File that does not exist, never null.
	 */
	public static File getLocalFile(String path) {
		return Gdx.files.internal(path).file();
	}
}
