/*
 * Builds Code 93 modules. Each character's position in a 48-character alphabet selects a 9-bit
 * pattern. The data is framed by the symbol at index 47 on both ends, followed by two modulo-47
 * check symbols, and closed with a single terminating bar.
 */
package barcode.encode;

import linear.LinearEncoder;

import bits.BitGrid;

import com.google.zxing.BarcodeFormat;

import java.util.EnumMap;

public final class Code93Encoder extends LinearEncoder {
    /**
     * Writes exactly pattern.length cells starting at position, with nonzero entries becoming
     * true.
     */
    public static void copyPattern(boolean[] target, int position, int[] pattern) {
        for (int module : pattern) {
            target[position] = module != 0;
            position++;
        }
    }

    /**
     * Weights run 1, 2, ... up to maxWeight from the last character backwards, then restart at 1.
     * For "AB", B (11) times 1 plus A (10) times 2 gives 31, and 31 % 47 is 31.
     */
    public static int computeCheckChar(int maxWeight, String contents) {
        int weight = 1;
        int total = 0;
        for (int index = contents.length() - 1; index >= 0; index--) {
            total += "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".indexOf(contents.charAt(index)) * weight;
            weight++;
            if (weight > maxWeight) {
                weight = 1;
            }
        }
        return total % 47;
    }

    /**
     * Bit 8 of the pattern goes to target[0], down to bit 0 at target[8].
     */
    public static void expandPattern(int pattern, int[] target) {
        for (int i = 0; i < 9; i++) {
            target[i] = ((1 << (8 - i)) & pattern) != 0 ? 1 : 0;
        }
    }

    @Override
    public final boolean[] encode(String contents) {
        int length = contents.length();
        if (length <= 80) {
            int[] modules = new int[9];
            // The encoding holds n data symbols plus start, two checks and stop, each 9 modules,
            // plus one final bar. Three characters give 7 * 9 + 1 = 64.
            boolean[] result = new boolean[((contents.length() + 2 + 2) * 9) + 1];
            int i = 0;
            expandPattern(Code93Table.characterEncodings[47], modules);
            copyPattern(result, 0, modules);
            int position = 9;
            while (i < length) {
                expandPattern(Code93Table.characterEncodings["0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".indexOf(contents.charAt(i))], modules);
                copyPattern(result, position, modules);
                position += 9;
                i++;
            }
            // The first check uses weights up to 20. The second uses weights up to 15 over the
            // contents with the first check character appended.
            int firstCheck = computeCheckChar(20, contents);
            expandPattern(Code93Table.characterEncodings[firstCheck], modules);
            copyPattern(result, position, modules);
            int checkPosition = position + 9;
            expandPattern(Code93Table.characterEncodings[computeCheckChar(15, contents + "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".charAt(firstCheck))], modules);
            copyPattern(result, checkPosition, modules);
            int stopPosition = checkPosition + 9;
            expandPattern(Code93Table.characterEncodings[47], modules);
            copyPattern(result, stopPosition, modules);
            result[stopPosition + 9] = true;
            return result;
        }
        throw new IllegalArgumentException("Requested contents should be less than 80 digits long, but got ".concat(String.valueOf(length)));
    }

    @Override
    public final BitGrid getEncodeResult(String contents, BarcodeFormat format, EnumMap enumMap) {
        if (format == BarcodeFormat.CODE_93) {
            return super.getEncodeResult(contents, format, enumMap);
        }
        throw new IllegalArgumentException("Can only encode CODE_93, but got ".concat(String.valueOf(format)));
    }
}
