/*
 * Checks that SdpReedSolomonEncoder.encode writes check symbols in place over the last entries of
 * the array, computing them from the entries before. It is tested against a known example and by
 * syndromes. Generator polynomials are built once per degree and cached, and encode rejects bad
 * sizes.
 */
package app.webrtc

import com.google.zxing.common.reedsolomon.GenericGF
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

/** SdpReedSolomonEncoder in its Reed-Solomon role. */
class ReedSolomonTest {

    @Test
    fun encodeWritesTheCheckSymbolsOfThePublishedExample() {
        // the QR code example of ISO/IEC 18004 ("01234567", version 1-M)
        val codewords = intArrayOf(32, 91, 11, 120, 209, 114, 220, 77, 67, 64, 236, 17, 236, 17, 236, 17) + IntArray(10)
        SdpReedSolomonEncoder(GenericGF.QR_CODE_FIELD_256).encode(codewords, 10)
        // The check symbols fill indices 16 to 25.
        assertArrayEquals(intArrayOf(196, 35, 39, 119, 235, 215, 231, 226, 93, 23), codewords.copyOfRange(16, 26))
    }

    @Test
    fun everySyndromeOfAnEncodedMessageIsZero() {
        val field = GenericGF.DATA_MATRIX_FIELD_256
        // 8 data codewords and room for 10 check symbols.
        val codewords = intArrayOf(142, 164, 186, 114, 25, 5, 88, 102) + IntArray(10)
        SdpReedSolomonEncoder(field).encode(codewords, 10)
        for (i in 0 until 10) {
            // the codeword polynomial evaluated at alpha^(generatorBase + i), by Horner's rule
            val x = field.expTable[field.generatorBase + i]
            // The first codeword is the highest coefficient; addition in GF(256) is XOR, so a zero
            // result means alpha^(generatorBase + i) is a root.
            val syndrome = codewords.fold(0) { acc, c -> field.multiply(acc, x) xor c }
            assertEquals("syndrome $i", 0, syndrome)
        }
    }

    @Test
    fun generatorsAreBuiltOnceAndKept() {
        val encoder = SdpReedSolomonEncoder(GenericGF.DATA_MATRIX_FIELD_256)
        val fourth = encoder.buildGenerator(4)
        assertEquals(4, fourth.degree)
        // The generator is monic: its degree-4 coefficient is 1.
        assertEquals(1, fourth.getCoefficient(4))
        // A second request for the same degree returns the cached instance.
        assertSame(fourth, encoder.buildGenerator(4))
        // Asking for a smaller degree after a larger one still builds its own generator.
        assertEquals(2, encoder.buildGenerator(2).degree)
    }

    @Test
    fun encodeNeedsCheckSymbolsAndData() {
        val encoder = SdpReedSolomonEncoder(GenericGF.QR_CODE_FIELD_256)
        assertEquals("No error correction bytes",
            assertThrows(IllegalArgumentException::class.java) { encoder.encode(IntArray(4), 0) }.message)
        // With 4 check symbols in an array of 4, no data is left.
        assertEquals("No data bytes provided",
            assertThrows(IllegalArgumentException::class.java) { encoder.encode(IntArray(4), 4) }.message)
    }
}
