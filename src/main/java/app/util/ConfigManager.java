/*
 * Lazy singleton that loads config.properties on the first getInstance and keeps its entries as a
 * plain string map.
 */
package app.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The game's settings, read once from config.properties on the class path.
 */
public final class ConfigManager {

    public static ConfigManager instance;

    public final Map<String, String> values = new HashMap<String, String>();

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            ConfigManager config = new ConfigManager();
            Properties properties = new Properties();
            // Read as UTF-8 characters, so non-Latin values load unchanged; try-with-resources
            // closes the reader on every path.
            try (Reader reader = Gdx.files.internal("config.properties").reader("UTF-8")) {
                properties.load(reader);
            } catch (IOException e) {
                // A missing or unreadable file throws, instance stays null, and the next call
                // tries again.
                throw new GdxRuntimeException("config.properties", e);
            }
            for (String key : properties.stringPropertyNames()) {
                config.values.put(key, properties.getProperty(key));
            }
            // Published only after the map is filled.
            instance = config;
        }
        return instance;
    }
}
