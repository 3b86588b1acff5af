// Stand-in for ZXing's DataMatrix SymbolInfo (its members are private in com.google.zxing:core).
package com.google.zxing.datamatrix.encoder;

/** A DataMatrix (ECC 200) symbol size, by the data codewords it holds. */
public class SymbolInfo {
    /** The data capacities of the symbol sizes, square and rectangular, smallest first. */
    private static final int[] CAPACITIES = {
        3, 5, 5, 8, 10, 12, 16, 18, 22, 22, 30, 32, 36, 44, 49, 62, 86, 114, 144, 174, 204,
        280, 368, 456, 576, 696, 816, 1050, 1304, 1558
    };

    public final int dataCapacity;

    private SymbolInfo(int dataCapacity) {
        this.dataCapacity = dataCapacity;
    }

    /** The smallest symbol that holds dataCodewords. */
    public static SymbolInfo lookup(int dataCodewords) {
        for (int capacity : CAPACITIES) {
            if (capacity >= dataCodewords) return new SymbolInfo(capacity);
        }
        throw new IllegalArgumentException("Can't find a symbol arrangement that matches the message. Data codewords: " + dataCodewords);
    }
}
