/*
 * Holds an int constant set to 0; the static block also requests an integer NumberFormat instance
 * and discards it.
 */
package app.story;

import java.text.NumberFormat;

public final class Constants {

    public static final int ZERO;

    static {
        ZERO = 0;
        NumberFormat.getIntegerInstance();
    }
}
