/*
 * Converts between bytes and standard Base64 text with '=' padding, using two tables built once in
 * the static block. encode packs each 3 bytes into 4 characters; decode drops whitespace, turns
 * each 4 characters back into up to 3 bytes and returns null on any malformed input.
 */
package com.selrorel.pay.alipay;

/**
 * 
 * <pre>
 * Base64\u8bbe\u7f6e\u4ee3\u7801.
 * 
 * </pre>
 */
public final class Base64 {
	private static char PAD_CHAR = '=';
	/**
	 * Indexed by character code below 128; -1 marks characters outside the alphabet.
	 */
	private static byte[] DECODE_TABLE = new byte[128];
	private static char[] ENCODE_TABLE = new char[64];

	static {
		int i;
		// Uppercase letters map to 0-25, lowercase to 26-51, digits to 52-61, '+' and '/' to 62
		// and 63; ENCODE_TABLE below is the inverse.
		for (i = 0; i < 128; ++i) {
			DECODE_TABLE[i] = -1;
		}
		for (i = 90; i >= 65; i--) {
			DECODE_TABLE[i] = (byte) (i - 65);
		}
		for (i = 122; i >= 97; i--) {
			DECODE_TABLE[i] = (byte) (i - 97 + 26);
		}
		for (i = 57; i >= 48; i--) {
			DECODE_TABLE[i] = (byte) (i - 48 + 52);
		}
		DECODE_TABLE[43] = 62;
		DECODE_TABLE[47] = 63;
		for (i = 0; i <= 25; ++i) {
			ENCODE_TABLE[i] = (char) (65 + i);
		}
		i = 26;
		int j = 0;
		while (i <= 51) {
			ENCODE_TABLE[i] = (char) (97 + j);
			++i;
			++j;
		}

		int k = 52;
		j = 0;
		while (k <= 61) {
			ENCODE_TABLE[k] = (char) (48 + j);
			++k;
			++j;
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	private static boolean isPadding(char ch) {
		return ch == PAD_CHAR;
	}

	private static boolean isBase64Char(char ch) {
		// The range check keeps the table index below 128, so a non-ASCII character is rejected
		// instead of indexing past the array.
		return (ch < '\200') && (DECODE_TABLE[ch] != -1);
	}

	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		int bitLength = data.length * 8;
		if (bitLength == 0) {
			return "";
		}
		// Each 24 bits become 4 characters, and a leftover of 8 or 16 bits adds one padded
		// quartet; e.g. 2 bytes give 16 bits, tripletCount 0 and one quartet.
		int remainderBits = bitLength % 24;
		int tripletCount = bitLength / 24;

		int quartetCount = remainderBits != 0 ? tripletCount + 1 : tripletCount;
		char[] encoded = new char[quartetCount * 4];
		int n = 0;
		int b1 = 0;
		int b2 = 0;
		int b3 = 0;
		int i = 0;
		int dataIndex = 0;
		while (true) {
			if (n >= tripletCount) {
				break;
			}
			b1 = data[(dataIndex++)];
			b2 = data[(dataIndex++)];
			b3 = data[(dataIndex++)];
			byte low2 = (byte) (b2 & 0xF);
			byte low1 = (byte) (b1 & 0x3);
			// For a negative byte the shift copies the sign bit, and the XOR clears those copied
			// bits; e.g. 0xFF gives index 63.
			byte val1 = (b1 & 0xFFFFFF80) == 0 ? (byte) (b1 >> 2)
					: (byte) (b1 >> 2 ^ 0xC0);
			byte val2 = (b2 & 0xFFFFFF80) == 0 ? (byte) (b2 >> 4)
					: (byte) (b2 >> 4 ^ 0xF0);
			byte val3 = (b3 & 0xFFFFFF80) == 0 ? (byte) (b3 >> 6)
					: (byte) (b3 >> 6 ^ 0xFC);
			encoded[(i++)] = ENCODE_TABLE[val1];
			encoded[(i++)] = ENCODE_TABLE[((low1 << 4) | val2)];
			encoded[(i++)] = ENCODE_TABLE[((low2 << 2) | val3)];
			encoded[(i++)] = ENCODE_TABLE[(b3 & 0x3F)];
			++n;
		}
		if (remainderBits == 8) {
			b1 = data[dataIndex];
			byte low1 = (byte) (b1 & 0x3);
			byte val1 = (b1 & 0xFFFFFF80) == 0 ? (byte) (b1 >> 2)
					: (byte) (b1 >> 2 ^ 0xC0);
			encoded[(i++)] = ENCODE_TABLE[val1];
			encoded[(i++)] = ENCODE_TABLE[(low1 << 4)];
			encoded[(i++)] = PAD_CHAR;
			encoded[i] = PAD_CHAR;
		} else if (remainderBits == 16) {
			b1 = data[dataIndex];
			b2 = data[(dataIndex + 1)];
			byte low2 = (byte) (b2 & 0xF);
			byte low1 = (byte) (b1 & 0x3);
			byte val1 = (b1 & 0xFFFFFF80) == 0 ? (byte) (b1 >> 2)
					: (byte) (b1 >> 2 ^ 0xC0);
			byte val2 = (b2 & 0xFFFFFF80) == 0 ? (byte) (b2 >> 4)
					: (byte) (b2 >> 4 ^ 0xF0);
			encoded[(i++)] = ENCODE_TABLE[val1];
			encoded[(i++)] = ENCODE_TABLE[((low1 << 4) | val2)];
			encoded[(i++)] = ENCODE_TABLE[(low2 << 2)];
			encoded[i] = PAD_CHAR;
		}
		return new String(encoded);
	}

	public static byte[] decode(String encoded) {
		if (encoded == null) {
			return null;
		}
		char[] chars = encoded.toCharArray();
		int strippedLength;
		// strip whitespace in place
		if (chars != null) {
			// Moves the non-whitespace characters to the front of the same array; only the first
			// strippedLength entries count afterwards.
			int newSize = 0;
			for (int j = 0; j < chars.length; ++j) {
				char c = chars[j];
				boolean notWhitespace = ((c != ' ') && (c != '\r') && (c != '\n') && (c != '\t'));

				if (notWhitespace) {
					chars[(newSize++)] = chars[j];
				}
			}
			strippedLength = newSize;
		} else {
			strippedLength = 0;
		}
		// After stripping, a length not divisible by 4 returns null, and empty or all-whitespace
		// input returns an empty array.
		if (strippedLength % 4 != 0) {
			return null;
		}
		int quadCount = strippedLength / 4;
		if (quadCount == 0) {
			return new byte[0];
		}

		int quadIndex = 0;
		byte b2 = 0;
		int charIndex = 0;
		int byteIndex = 0;
		byte[] decodedData = new byte[quadCount * 3];
		while (true) {
			// Every quad except the last is decoded here, since only the last may carry padding.
			if (quadIndex >= quadCount - 1) {
				break;
			}
			char c1 = chars[(charIndex++)];
			char c2 = chars[(charIndex++)];
			char c3 = chars[(charIndex++)];
			char c4 = chars[(charIndex++)];

			if ((!isBase64Char(c1)) || (!isBase64Char(c2))
					|| (!isBase64Char(c3)) || (!isBase64Char(c4))) {
				return null;
			}

			byte b1 = DECODE_TABLE[c1];
			b2 = DECODE_TABLE[c2];
			byte b3 = DECODE_TABLE[c3];
			byte b4 = DECODE_TABLE[c4];
			decodedData[(byteIndex++)] = (byte) ((b1 << 2) | b2 >> 4);
			decodedData[(byteIndex++)] = (byte) (((b2 & 0xF) << 4) | b3 >> 2
					& 0xF);
			decodedData[(byteIndex++)] = (byte) (b3 << 6 | b4);
			++quadIndex;
		}
		char c7 = chars[(charIndex++)];
		char c8 = chars[(charIndex++)];
		if ((!isBase64Char(c7) || !isBase64Char(c8))) {
			return null;
		}
		byte b1 = DECODE_TABLE[c7];
		b2 = DECODE_TABLE[c8];

		char c9 = chars[(charIndex++)];
		char c10 = chars[charIndex];
		// Last quad: four alphabet characters give 3 bytes, "xx==" gives 1 byte, "xxx=" gives 2
		// bytes, and any other mix, such as '=' before a letter, returns null.
		if ((isBase64Char(c9)) && (isBase64Char(c10))) {
			byte b3 = DECODE_TABLE[c9];
			byte b4 = DECODE_TABLE[c10];

			decodedData[(byteIndex++)] = (byte) (b1 << 2 | b2 >> 4);
			decodedData[(byteIndex++)] = (byte) ((b2 & 0xF) << 4 | b3 >> 2 & 0xF);
			decodedData[byteIndex] = (byte) (b3 << 6 | b4);

			return decodedData;
		}
		if ((isPadding(c9)) && (isPadding(c10))) {
			// With two pad characters the low 4 bits of the second value carry no data and must be
			// zero.
			if ((b2 & 0xF) != 0) {
				return null;
			}
			byte[] result = new byte[quadIndex * 3 + 1];
			System.arraycopy(decodedData, 0, result, 0, quadIndex * 3);
			result[byteIndex] = (byte) (b1 << 2 | b2 >> 4);

			return result;
		}
		if ((!isPadding(c9)) && (isPadding(c10))) {
			byte b3 = DECODE_TABLE[c9];

			// Example: "TWE=" gives 19, 22 and 4; 4&3 is 0, so the bytes are 19<<2|22>>4=77 and
			// 6<<4|1=97, that is "Ma".
			if ((b3 & 0x3) != 0) {
				return null;
			}
			byte[] result = new byte[quadIndex * 3 + 2];
			System.arraycopy(decodedData, 0, result, 0, quadIndex * 3);
			result[(byteIndex++)] = (byte) (b1 << 2 | b2 >> 4);
			result[byteIndex] = (byte) ((b2 & 0xF) << 4 | b3 >> 2 & 0xF);

			return result;
		}
		return null;
	}
}
