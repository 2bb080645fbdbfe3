/*
 * Checks ByteUtils' little-endian reads and writes and its hex conversion, and that reads past the
 * end give -1.
 */
package com.zq.ysyk.common.socketutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ByteUtilsTest {

    private final ByteUtils bytes = ByteUtils.getByteUtils();

    @Test
    public void readsLittleEndianAndGivesMinusOneOnShortInput() {
        // The four bytes from offset 1 are read low byte first, giving 0x04030201.
        assertEquals(0x04030201, bytes.bytes2Int(new byte[] {9, 1, 2, 3, 4}, 1));
        // 0x80 comes out as 128, so bytes are taken unsigned.
        assertEquals(0x80, bytes.bytes2Int(new byte[] {(byte) 0x80, 0, 0, 0}, 0));
        // Offset 1 leaves only three bytes, too few for an int.
        assertEquals(-1, bytes.bytes2Int(new byte[] {1, 2, 3, 4}, 1));
        assertEquals(0x8007060504030201L, bytes.bytes2Long(new byte[] {1, 2, 3, 4, 5, 6, 7, (byte) 0x80}, 0));
        assertEquals(0xFFL, bytes.bytes2Long(new byte[] {(byte) 0xFF, 0, 0, 0, 0, 0, 0, 0}, 0));
        assertEquals(-1, bytes.bytes2Long(new byte[7], 0));
    }

    @Test
    public void writesLittleEndianInEachWidthAndConvertsHex() {
        byte[] all = {1, 2, 3, 4};
        for (int n = 1; n <= 4; n++) {
            // Width n keeps the lowest n bytes, with 01 first.
            assertArrayEquals(java.util.Arrays.copyOf(all, n), bytes.intToBytes(0x04030201, n));
        }
        assertArrayEquals(new byte[] {0x0a, (byte) 0xff}, bytes.hex2Bytes("0aff"));
        // Uppercase hex is not accepted and yields null.
        assertNull(bytes.hex2Bytes("0AFF"));
        // Each character becomes its two-digit hex code: A gives 41, and 1 gives 31.
        assertEquals("4131", bytes.string2HexString("A1"));
    }
}
