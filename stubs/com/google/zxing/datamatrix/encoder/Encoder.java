// Stand-in for ZXing's DataMatrix Encoder (package-private in com.google.zxing:core).
package com.google.zxing.datamatrix.encoder;

public interface Encoder {
    void encode(EncoderContext context);
}
