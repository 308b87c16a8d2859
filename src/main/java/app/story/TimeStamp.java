/*
 * Formats the current local time as "yyyy-MM-dd HH:mm:ss", and returns an empty string if
 * formatting throws.
 */
package app.story;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeStamp {
    public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String timestamp() {
        String timestamp = "";

        try {
            timestamp = formatter.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timestamp;
    }
}
