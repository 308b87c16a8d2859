/*
 * Static string helpers. The blank checks treat null and whitespace-only text as blank, and
 * parseIntSafe turns bad input into 0.
 */
package app.util;

import java.text.DecimalFormat;

public final class TextUtils {

    private static DecimalFormat df = new DecimalFormat("#.#");
    
    private static DecimalFormat df2 = new DecimalFormat("#.##");

    public static boolean isNotBlank(String str){
        // null short-circuits before trim; "  " trims to "" and so counts as blank.
        return null!=str&&!"".equals(str.trim());
    }

    public static boolean isBlank(String str){
        return !isNotBlank(str);
    }

    /**
     * Any parse failure, including null or out-of-range text, prints the trace and returns 0.
     */
    public static int parseIntSafe(String s) {
    	try {
    		return Integer.parseInt(s);
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    	return 0;
    }
}
