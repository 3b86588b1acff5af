/*
 * Runs EdgeTreatment(0).encode over a zxing EncoderContext in base-256 mode and reads back the
 * codewords, its position and its next encoding. plain undoes the randomising by position so the
 * tests can compare raw values. The last test checks the edge path it draws on a ShapePath.
 */
package com.google.android.material.shape

import com.google.zxing.datamatrix.encoder.EncoderContext
import org.junit.Assert.assertEquals
import org.junit.Test

/** EdgeTreatment in its DataMatrix base-256 role, and its edge. */
class EdgeTreatmentTest {

    private fun encode(message: String) = EncoderContext(message).also { EdgeTreatment(0).encode(it) }

    /** The codewords before the 255-state randomising, each undone by its position. */
    private fun plain(context: EncoderContext) = context.codewords.mapIndexed { i, c ->
        (c.code - ((149 * (i + 1)) % 255 + 1) + 256) % 256
    }

    @Test
    fun aShortRunThatFillsTheSymbolLeavesTheLengthOpen() {
        val context = encode("\u00ff\u00fe")
        // randomised: 0 + 150, 255 + 44 - 256, 254 + 193 - 256
        assertEquals(listOf(150, 43, 191), context.codewords.map { it.code })
        // The run fills the 3-codeword symbol, so its length codeword is 0.
        assertEquals(3, context.symbolInfo.dataCapacity)
    }

    @Test
    fun aRunLongerThan249BytesTakesTwoLengthCodewords() {
        val context = encode("\u00ab".repeat(300))
        // For 300 bytes: 300 / 250 + 249 = 250 and 300 % 250 = 50, then the first data byte; 302 =
        // 2 length codewords + 300 bytes.
        assertEquals(listOf(250, 50, 0xab), plain(context).take(3))
        assertEquals(302, context.codewords.length)
    }

    @Test
    fun theLookAheadEndsTheRunWhereAsciiWins() {
        val context = encode("\u00ff\u00fe\u00fd\u00fc12345678")
        assertEquals(listOf(4, 0xff, 0xfe, 0xfd, 0xfc), plain(context))
        // Only the four high bytes are consumed; the digits are left for encoding 0.
        assertEquals(4, context.pos)
        assertEquals(0, context.newEncoding)
    }

    @Test
    fun theEdgeIsAStraightLine() {
        val path = ShapePath()
        EdgeTreatment(0).getEdgePath(40f, 20f, 1f, path)
        // A length of 40 gives a single line to (40, 0).
        assertEquals(listOf(40f to 0f), path.lines.map { it[0] to it[1] })
    }
}
