/*
 * Stand-in for the DataMatrix encodation look-ahead that the merged code calls under this name
 * (R8 output, not served). It follows the look-ahead rules of ISO/IEC 16022 (annex P): from the
 * current encodation, count what each encodation would cost for the characters ahead, and pick
 * the one that wins.
 */
package com.facebook.react;

public class R$string {
    public static final int ASCII = 0;
    public static final int C40 = 1;
    public static final int TEXT = 2;
    public static final int X12 = 3;
    public static final int EDIFACT = 4;
    public static final int BASE256 = 5;

    /** The encodation to use for msg from startpos, when currentMode is in use. */
    public static int lookAheadTest(CharSequence msg, int startpos, int currentMode) {
        if (startpos >= msg.length()) {
            return currentMode;
        }
        // costs in twelfths of a codeword: 2/3, 3/4 and 1.25 are whole numbers of twelfths
        int[] cost;
        if (currentMode == ASCII) {
            cost = new int[]{0, 12, 12, 12, 12, 15};
        } else {
            cost = new int[]{12, 24, 24, 24, 24, 27};
            cost[currentMode] = 0;
        }
        int processed = 0;
        while (true) {
            if (startpos + processed == msg.length()) {
                int[] words = codewords(cost);
                if (words[ASCII] <= min(words, ASCII)) return ASCII;
                for (int mode : new int[]{BASE256, EDIFACT, TEXT, X12}) {
                    if (words[mode] < min(words, mode)) return mode;
                }
                return C40;
            }
            char c = msg.charAt(startpos + processed);
            processed++;
            boolean extended = c > 127;

            if (isDigit(c)) cost[ASCII] += 6;
            else cost[ASCII] = up(cost[ASCII]) + (extended ? 24 : 12);

            cost[C40] += isNativeC40(c) ? 8 : extended ? 32 : 16;
            cost[TEXT] += isNativeText(c) ? 8 : extended ? 32 : 16;
            cost[X12] += isNativeX12(c) ? 8 : extended ? 52 : 40;
            cost[EDIFACT] += isNativeEdifact(c) ? 9 : extended ? 51 : 39;
            cost[BASE256] += 12;

            if (processed >= 4) {
                int[] words = codewords(cost);
                if (words[ASCII] + 1 <= min(words, ASCII)) return ASCII;
                if (words[BASE256] + 1 <= words[ASCII]
                        || words[BASE256] + 1 < Math.min(Math.min(words[C40], words[TEXT]), Math.min(words[X12], words[EDIFACT]))) {
                    return BASE256;
                }
                if (words[EDIFACT] + 1 < min(words, EDIFACT)) return EDIFACT;
                if (words[TEXT] + 1 < min(words, TEXT)) return TEXT;
                if (words[X12] + 1 < min(words, X12)) return X12;
                int others = Math.min(Math.min(words[ASCII], words[BASE256]), Math.min(words[EDIFACT], words[TEXT]));
                if (words[C40] + 1 < others) {
                    if (words[C40] < words[X12]) return C40;
                    if (words[C40] == words[X12]) {
                        // X12 wins when one of its terminators comes before anything it can't encode
                        for (int p = startpos + processed; p < msg.length(); p++) {
                            char next = msg.charAt(p);
                            if (next == '\r' || next == '*' || next == '>') return X12;
                            if (!isNativeX12(next)) break;
                        }
                        return C40;
                    }
                }
            }
        }
    }

    /** A cost rounded up to whole codewords, in twelfths. */
    private static int up(int twelfths) {
        return (twelfths + 11) / 12 * 12;
    }

    private static int[] codewords(int[] cost) {
        int[] words = new int[cost.length];
        for (int i = 0; i < cost.length; i++) words[i] = up(cost[i]) / 12;
        return words;
    }

    /** The least of the other encodations' counts. */
    private static int min(int[] words, int except) {
        int least = Integer.MAX_VALUE;
        for (int i = 0; i < words.length; i++) {
            if (i != except) least = Math.min(least, words[i]);
        }
        return least;
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    private static boolean isNativeC40(char c) {
        return c == ' ' || isDigit(c) || (c >= 'A' && c <= 'Z');
    }

    private static boolean isNativeText(char c) {
        return c == ' ' || isDigit(c) || (c >= 'a' && c <= 'z');
    }

    private static boolean isNativeX12(char c) {
        return c == '\r' || c == '*' || c == '>' || isNativeC40(c);
    }

    private static boolean isNativeEdifact(char c) {
        return c >= ' ' && c <= '^';
    }
}
