/*
 * Turns a string of 1 to 80 characters into Code 128 modules. It first validates the characters,
 * then walks the input and picks code set A, B or C at each step. Each step emits a start, switch
 * or data symbol and adds it to a weighted check sum. Finally it appends the check and stop
 * symbols and expands all widths into a boolean bar array. findPatternLength classifies the input
 * ahead of a position so the loop can judge whether digit pairs justify set C.
 */
package barcode.encode;

import linear.LinearEncoder;

import bits.BitGrid;

import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.EnumMap;

public final class Code128Encoder extends LinearEncoder {
    public static int findPatternLength(int startIndex, CharSequence value) {
        int length = value.length();
        if (startIndex >= length) {
            return 1;
        }
        char ch = value.charAt(startIndex);
        if (ch == '\u00f1') {
            return 4;
        }
        if (ch < '0' || ch > '9') {
            return 1;
        }
        int next = startIndex + 1;
        if (next >= length) {
            return 2;
        }
        char nextChar = value.charAt(next);
        return (nextChar < '0' || nextChar > '9') ? 2 : 3;
    }

    @Override
    public final boolean[] encode(String contents) {
        int length = contents.length();
        if (length <= 0 || length > 80) {
            throw new IllegalArgumentException("Contents length should be between 1 and 80 characters, but got ".concat(String.valueOf(length)));
        }
        for (int i = 0; i < length; i++) {
            char ch = contents.charAt(i);
            switch (ch) {
                case '\u00f1':
                case '\u00f2':
                case '\u00f3':
                case '\u00f4':
                    break;
                default:
                    if (ch > '\u007f') {
                        throw new IllegalArgumentException("Bad character in input: ".concat(String.valueOf(ch)));
                    }
                    break;
            }
        }
        ArrayList<int[]> patterns = new ArrayList<>();
        int position = 0;
        int checkSum = 0;
        // Code sets: 99 = C, 100 = B, 101 = A; 0 before the start code.
        int codeSet = 0;
        int checkWeight = 1;
        while (position < length) {
            int patternLength = findPatternLength(position, contents);
            int newCodeSet;
            // A lone digit is encoded in set B rather than C.
            if (patternLength == 2) {
                newCodeSet = 100;
            } else if (patternLength == 1) {
                // Control characters below a space force set A. Once in A, characters below '`'
                // stay in A; everything else uses B.
                if (position < contents.length()) {
                    char ch = contents.charAt(position);
                    newCodeSet = (ch < ' ' || (codeSet == 101 && ch < '`')) ? 101 : 100;
                } else {
                    newCodeSet = 100;
                }
            } else if (codeSet == 99) {
                newCodeSet = 99;
            } else if (codeSet == 100) {
                if (patternLength == 4) {
                    newCodeSet = 100;
                } else {
                    int nextPatternLength = findPatternLength(position + 2, contents);
                    if (nextPatternLength == 1 || nextPatternLength == 2) {
                        newCodeSet = 100;
                    } else if (nextPatternLength != 4) {
                        int index = position + 4;
                        while (true) {
                            nextPatternLength = findPatternLength(index, contents);
                            if (nextPatternLength != 3) {
                                break;
                            }
                            index += 2;
                        }
                        newCodeSet = nextPatternLength != 2 ? 99 : 100;
                    } else if (findPatternLength(position + 3, contents) == 3) {
                        newCodeSet = 99;
                    } else {
                        newCodeSet = 100;
                    }
                }
            } else {
                if (patternLength == 4) {
                    patternLength = findPatternLength(position + 1, contents);
                }
                newCodeSet = patternLength != 3 ? 100 : 99;
            }
            int patternIndex;
            if (newCodeSet == codeSet) {
                char ch = contents.charAt(position);
                if (ch == '\u00f1') {
                    patternIndex = 102;
                } else if (ch == '\u00f2') {
                    patternIndex = 97;
                } else if (ch == '\u00f3') {
                    patternIndex = 96;
                } else if (ch == '\u00f4') {
                    patternIndex = codeSet == 101 ? 101 : 100;
                } else if (codeSet == 100) {
                    patternIndex = ch - ' ';
                } else if (codeSet == 101) {
                    // Control characters wrap to the top of set A: '\n' (10) gives -22, plus 96,
                    // which is 74.
                    patternIndex = ch - ' ';
                    if (patternIndex < 0) {
                        patternIndex += 96;
                    }
                } else {
                    // In set C, two digits form one symbol, for example "42" becomes 42, and the
                    // position advances by two.
                    patternIndex = Integer.parseInt(contents.substring(position, position + 2));
                    position++;
                }
                position++;
            } else {
                // On a change of set, the encoder emits start code 104, 105 or 103 if nothing has
                // been emitted yet, and otherwise a switch code equal to the new set's number. The
                // position does not move, so the same character is encoded on the next pass.
                if (codeSet == 0) {
                    if (newCodeSet == 100) {
                        patternIndex = 104;
                    } else if (newCodeSet != 101) {
                        patternIndex = 105;
                    } else {
                        patternIndex = 103;
                    }
                } else {
                    patternIndex = newCodeSet;
                }
                codeSet = newCodeSet;
            }
            patterns.add(Code128Table.codePatterns[patternIndex]);
            checkSum += patternIndex * checkWeight;
            // The position is still 0 after the start code, so the start code and the first data
            // symbol both get weight 1. Later symbols get weights 2, 3 and so on.
            if (position != 0) {
                checkWeight++;
            }
        }
        // The check symbol is the weighted sum modulo 103. Index 106 is the stop symbol in Code
        // 128.
        patterns.add(Code128Table.codePatterns[checkSum % 103]);
        patterns.add(Code128Table.codePatterns[106]);
        // The widths are summed first to size the array. Each pattern is then written starting
        // with a bar, at a running offset.
        int totalWidth = 0;
        for (int[] pattern : patterns) {
            for (int width : pattern) {
                totalWidth += width;
            }
        }
        boolean[] result = new boolean[totalWidth];
        int offset = 0;
        for (int[] pattern : patterns) {
            offset += LinearEncoder.appendPattern(result, offset, pattern, true);
        }
        return result;
    }

    @Override
    public final BitGrid getEncodeResult(String contents, BarcodeFormat format, EnumMap enumMap) {
        if (format == BarcodeFormat.CODE_128) {
            return super.getEncodeResult(contents, format, enumMap);
        }
        throw new IllegalArgumentException("Can only encode CODE_128, but got ".concat(String.valueOf(format)));
    }
}
