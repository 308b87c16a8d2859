/*
 * Reads the languages the player can pick from languages.json as LanguageDefine entries.
 */
package app.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import config.define.LanguageDefine;

import java.util.ArrayList;

/**
 * The languages the player can choose, read from languages.json.
 */
public final class LanguageList {

    public static LanguageList instance;

    public ArrayList<LanguageDefine> languages;

    @SuppressWarnings("unchecked")
    public static ArrayList<LanguageDefine> loadLanguages() {
        // Each call parses the file again and returns a new list. The element class argument makes
        // Json build LanguageDefine objects rather than maps.
        return new Json().fromJson(ArrayList.class, LanguageDefine.class, Gdx.files.internal("languages.json"));
    }
}
