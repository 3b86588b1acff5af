/*
 * Stand-in for ZXing's GenericGF (com.google.zxing:core keeps these members private): a Galois
 * field GF(size) built from a primitive polynomial, with the members that the merged Reed-Solomon
 * code reads.
 */
package com.google.zxing.common.reedsolomon;

public final class GenericGF {

    public static final GenericGF QR_CODE_FIELD_256 = new GenericGF(0x011D, 256, 0);
    public static final GenericGF DATA_MATRIX_FIELD_256 = new GenericGF(0x012D, 256, 1);
    public static final GenericGF AZTEC_DATA_6 = new GenericGF(0x0043, 64, 1);

    /** expTable[i] is alpha to the power i; logTable is its inverse. */
    public final int[] expTable;
    public final int[] logTable;
    public final int size;
    public final int generatorBase;
    public final GenericGFPoly zero;

    public GenericGF(int primitive, int size, int generatorBase) {
        this.size = size;
        this.generatorBase = generatorBase;
        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1;
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zero = new GenericGFPoly(this, new int[]{0});
    }

    /** The product of a and b in this field. */
    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }
}
