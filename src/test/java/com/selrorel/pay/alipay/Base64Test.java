/*
 * Compares the package's Base64 with java.util.Base64, and checks that decode answers null, rather
 * than throwing, for each malformed form.
 */
package com.selrorel.pay.alipay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Random;

import org.junit.Test;

public class Base64Test {
    @Test
    public void encodesAsTheStandardAlphabetAndDecodesBack() {
        // A fixed seed keeps the random bytes the same on every run.
        Random random = new Random(7);
        // Lengths 0 to 39 cover remainders 0, 1 and 2 mod 3, that is no padding, "==" and "=".
        for (int length = 0; length < 40; length++) {
            byte[] data = new byte[length];
            random.nextBytes(data);
            String encoded = Base64.encode(data);
            assertEquals(java.util.Base64.getEncoder().encodeToString(data), encoded);
            assertArrayEquals(data, Base64.decode(encoded));
        }
        // Whitespace anywhere in the input is skipped before decoding.
        assertArrayEquals("ABC".getBytes(), Base64.decode(" QU\r\nJD\t"));
    }

    @Test
    public void decodeGivesNullOnBadInput() {
        assertNull(Base64.decode(null));
        assertNull(Base64.decode("QUJ"));        // length not a multiple of 4
        assertNull(Base64.decode("QU*DQUJD"));   // outside the alphabet, in a full quad
        assertNull(Base64.decode("QUJ\u00e9"));  // beyond ASCII, in the last quad
        assertNull(Base64.decode("QR=="));       // unused bits set before "=="
        assertNull(Base64.decode("QUJ="));       // unused bits set before "="
        assertNull(Base64.decode("QU=D"));       // '=' then a data char
    }
}
