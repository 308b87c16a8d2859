/*
 * Turns a Codabar string into one boolean per module in three passes. It first settles the start
 * and stop guards, then counts the modules to size the array exactly. Last, it writes each
 * character's seven elements from its CodeTable pattern, with a false gap between characters. Each
 * character begins with true and alternates from there.
 */
package barcode.encode;

import linear.LinearEncoder;

public final class CodabarEncoder extends LinearEncoder {
    public static final char[] startStopTable = {'A', 'B', 'C', 'D'};
    public static final char[] encodingTable = {'T', 'N', '*', 'E'};
    public static final char[] narrowGuardChars = {'/', ':', '+', '.'};
    public static final char guardChar = startStopTable[0];

    /**
     * Contents shorter than two characters, including empty, get 'A' at both ends. Longer contents
     * must start and end with guards from the same table, or with no guards at all, in which case
     * 'A' is added. Case is ignored at the ends.
     */
    @Override
    public final boolean[] encode(String contents) {
        // Example: "" becomes "AA" and "7" becomes "A7A"; these skip the guard checks below.
        if (contents.length() < 2) {
            contents = guardChar + contents + guardChar;
        } else {
            // Only the two ends are upper-cased here, so "a12b" is read as guards A and B.
            char firstChar = Character.toUpperCase(contents.charAt(0));
            char lastChar = Character.toUpperCase(contents.charAt(contents.length() - 1));
            boolean startsWithGuard = CodeTable.contains(startStopTable, firstChar);
            boolean endsWithGuard = CodeTable.contains(startStopTable, lastChar);
            boolean startsWithAltGuard = CodeTable.contains(encodingTable, firstChar);
            boolean endsWithAltGuard = CodeTable.contains(encodingTable, lastChar);
            // A start from one table needs an end from the same table: "A12B" and "T12N" pass,
            // while "A12T" throws.
            if (startsWithGuard) {
                if (!endsWithGuard) {
                    throw new IllegalArgumentException("Invalid start/end guards: ".concat(contents));
                }
            } else if (startsWithAltGuard) {
                if (!endsWithAltGuard) {
                    throw new IllegalArgumentException("Invalid start/end guards: ".concat(contents));
                }
            } else if (endsWithGuard || endsWithAltGuard) {
                // A guard at the end alone, as in "123B", throws instead of being wrapped.
                throw new IllegalArgumentException("Invalid start/end guards: ".concat(contents));
            } else {
                contents = guardChar + contents + guardChar;
            }
        }
        // The count starts at 20 for the two guards, 10 modules each. Digits, '-' and '$' add 9,
        // and narrowGuardChars add 10. Example: "A12A" needs 38.
        int resultLength = 20;
        // Index 0 and the last index are skipped, since the two guards are already counted in the
        // 20.
        for (int i = 1; i < contents.length() - 1; i++) {
            // Letters inside the contents, guard letters included, throw here.
            if (Character.isDigit(contents.charAt(i)) || contents.charAt(i) == '-' || contents.charAt(i) == '$') {
                resultLength += 9;
            } else if (CodeTable.contains(narrowGuardChars, contents.charAt(i))) {
                resultLength += 10;
            } else {
                throw new IllegalArgumentException("Cannot encode : '" + contents.charAt(i) + '\'');
            }
        }
        // One extra module goes to each gap between characters, so "A12A" takes 38 + 3 = 41.
        boolean[] result = new boolean[(contents.length() - 1) + resultLength];
        int position = 0;
        for (int index = 0; index < contents.length(); index++) {
            char upperCase = Character.toUpperCase(contents.charAt(index));
            // Alternative guards map to the regular start/stop characters.
            if (index == 0 || index == contents.length() - 1) {
                // Only these four letters change; after this mapping every end is one of A to D.
                if (upperCase == '*') {
                    upperCase = 'C';
                } else if (upperCase == 'E') {
                    upperCase = 'D';
                } else if (upperCase == 'N') {
                    upperCase = 'B';
                } else if (upperCase == 'T') {
                    upperCase = 'A';
                }
            }
            // Characters not found in CodeTable keep code 0, so all seven of their elements stay
            // narrow.
            int code = 0;
            // Linear search in parallel arrays: characters[i] has the pattern patterns[i], read
            // from bit 6 down to bit 0.
            for (int i = 0; i < CodeTable.characters.length; i++) {
                if (upperCase == CodeTable.characters[i]) {
                    code = CodeTable.patterns[i];
                    break;
                }
            }
            // Seven alternating elements; a set bit makes the element two modules wide.
            boolean color = true;
            int counter = 0;
            int bit = 0;
            // The set bits must match the length count above: a 9-module character has two set
            // bits and a 10-module guard has three, so position ends exactly at the array's
            // length.
            while (bit < 7) {
                result[position] = color;
                position++;
                // counter == 1 ends a wide element after its second module. A 0 bit flips the
                // color after one module.
                if (((code >> (6 - bit)) & 1) == 0 || counter == 1) {
                    color = !color;
                    bit++;
                    counter = 0;
                } else {
                    counter++;
                }
            }
            // Every character except the last is followed by one narrow space.
            if (index < contents.length() - 1) {
                // No gap follows the stop guard, so the array ends on its last element.
                result[position] = false;
                position++;
            }
        }
        return result;
    }
}
