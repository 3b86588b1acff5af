package com.google.android.material.shape;

import com.facebook.react.R$string;
import com.google.zxing.datamatrix.encoder.Encoder;
import com.google.zxing.datamatrix.encoder.EncoderContext;

public class EdgeTreatment implements Encoder {
    public static EdgeTreatment singleton$com$google$firebase$installations$time$SystemClock;

    /**
     * At least one character is taken whenever input remains, because the look-ahead is checked
     * only after appending. The run ends at the first position where lookAheadTest does not return
     * BASE256, and newEncoding is then set to ASCII.
     */
    @Override
    public void encode(EncoderContext encoderContext) {
        // The first char is a placeholder for the length field.
        StringBuilder sb = new StringBuilder().append('\0');
        while (true) {
            if (!encoderContext.hasMoreCharacters()) {
                break;
            }
            sb.append(encoderContext.getCurrentChar());
            encoderContext.pos++;
            if (R$string.lookAheadTest(encoderContext.msg, encoderContext.pos, R$string.BASE256) != R$string.BASE256) {
                encoderContext.newEncoding = R$string.ASCII;
                break;
            }
        }
        // length leaves out the placeholder and the +1 counts it back in, e.g. 10 codewords so far
        // plus 20 characters gives 31.
        int length = sb.length() - 1;
        int codewordCount = encoderContext.getCodewordCount() + length + 1;
        encoderContext.updateSymbolInfo(codewordCount);
        boolean mustPad = encoderContext.symbolInfo.dataCapacity - codewordCount > 0;
        // The length field is written only if more input follows or the symbol would have spare
        // capacity; otherwise the placeholder stays 0.
        if (encoderContext.hasMoreCharacters() || mustPad) {
            if (length <= 249) {
                sb.setCharAt(0, (char) length);
            } else if (length <= 1555) {
                sb.setCharAt(0, (char) ((length / 250) + 249));
                sb.insert(1, (char) (length % 250));
            } else {
                throw new IllegalStateException("Message length not in valid ranges: " + length);
            }
        }
        // Randomizes each codeword with the 255-state algorithm.
        for (int i = 0; i < sb.length(); i++) {
            char codeword = sb.charAt(i);
            // The added value depends on the codeword's 1-based position, which grows with every
            // append. At position 1 it is 149 % 255 + 1 = 150, so a char of 200 yields 350 - 256 =
            // 94.
            int randomized = (((encoderContext.getCodewordCount() + 1) * 149) % 255) + 1 + codeword;
            if (randomized > 255) {
                randomized -= 256;
            }
            encoderContext.codewords.append((char) randomized);
        }
    }

    public void getEdgePath(float length, float center, float interpolation, ShapePath shapePath) {
        shapePath.lineTo(length, 0.0f);
    }

    public EdgeTreatment(int unused) {
    }
}
