// Stand-in for ZXing's DataMatrix EncoderContext (package-private in com.google.zxing:core).
package com.google.zxing.datamatrix.encoder;

/** The message, the position in it and the codewords written so far. */
public class EncoderContext {
    public final String msg;
    public final StringBuilder codewords;
    public int pos;
    /** The encodation to switch to, or -1 to stay. */
    public int newEncoding = -1;
    public SymbolInfo symbolInfo;

    public EncoderContext(String msg) {
        this.msg = msg;
        this.codewords = new StringBuilder(msg.length());
    }

    public boolean hasMoreCharacters() {
        return pos < msg.length();
    }

    public char getCurrentChar() {
        return msg.charAt(pos);
    }

    public int getCodewordCount() {
        return codewords.length();
    }

    /** Picks the smallest symbol that holds len codewords, unless the current one does. */
    public void updateSymbolInfo(int len) {
        if (symbolInfo == null || len > symbolInfo.dataCapacity) {
            symbolInfo = SymbolInfo.lookup(len);
        }
    }
}
