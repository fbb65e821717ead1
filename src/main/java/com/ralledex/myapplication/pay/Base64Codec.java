/*
 * Converts between byte arrays and standard Base64 text that uses the A–Z, a–z, 0–9, '+', '/'
 * alphabet with '=' padding. A static initializer fills two tables that both public methods read:
 * one maps 6-bit values to characters for encoding, and one maps ASCII codes back to 6-bit values,
 * or -1, for decoding. encode turns every 3 bytes into 4 characters and pads the last group.
 * decode first removes whitespace in place, then decodes groups of 4 characters and returns null
 * for a bad length, character or padding.
 */
package com.ralledex.myapplication.pay;

/**
 * Base64 编解码
 */
public final class Base64Codec {

    /**
     * The decode table covers only ASCII codes 0–127, so isBase64Char checks this bound before
     * indexing.
     */
    private static final int ASCII_LIMIT = 128;
    private static final int ENCODE_TABLE_SIZE = 64;
    private static final int BITS_PER_TRIPLE = 24; // 24位二进制数据，相当于3个字节
    private static final int BITS_PER_BYTE = 8;
    private static final int BITS_16 = 16;
    private static final int CHARS_PER_QUAD = 4;
    /**
     * This mask is 0x80 as a byte; it tests whether a byte is negative, which means an arithmetic
     * right shift will copy its sign bit into the high bits.
     */
    private static final int SIGN_BIT = -128;
    /**
     * base64码表中的填充字符
     */
    private static char PAD_CHAR = '=';
    /**
     * DECODE_TABLE 支持解码
     */
    private static byte[] DECODE_TABLE = new byte[ASCII_LIMIT];
    /**
     * ENCODE_TABLE 支持编码
     */
    private static char[] ENCODE_TABLE = new char[ENCODE_TABLE_SIZE];

    static {
        // Every entry starts as -1, so any character outside the alphabet, including '=', counts
        // as invalid.
        for (int i = 0; i < DECODE_TABLE.length; ++i) {
            DECODE_TABLE[i] = -1; // byte -1
        }
        // Maps 'A'..'Z' to 0..25; for example, 'T' (84) becomes 19.
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        // Maps 'a'..'z' to 26..51 and, below, '0'..'9' to 52..61; '+' and '/' then take 62 and 63.
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
        // This is the inverse of the decode entries: index 0..63 gives the alphabet character, so
        // ENCODE_TABLE[19] is 'T'.
        for (int i = 0; i <= 25; ++i) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; ++i, ++j) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; ++i, ++j) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Only space, CR, LF and tab count as whitespace; any other control character is kept, and
     * decode then returns null for it.
     */
    private static boolean isWhitespace(char octect) {
        return (octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9);
    }

    private static boolean isPadChar(char paramChar) {
        return paramChar == PAD_CHAR;
    }

    private static boolean isBase64Char(char paramChar) {
        // The bound is checked first, so a char of 128 or above never indexes past the end of the
        // 128-entry table.
        return ((paramChar < ASCII_LIMIT) && (DECODE_TABLE[paramChar] != -1));
    }

    /**
     * Encodes byte array to Base64 String.
     *
     * @param bytes Byte array to encode.
     * @return Base64 as String.
     */
    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // The bit count decides how the data is grouped; remainderBits can only be 0, 8 or 16,
        // because the total is always a multiple of 8.
        int totalBits = bytes.length * BITS_PER_BYTE;
        if (totalBits == 0) {
            return "";
        }
        int remainderBits = totalBits % BITS_PER_TRIPLE;
        int triples = totalBits / BITS_PER_TRIPLE;
        // The buffer holds one 4-char group per full triple, plus one padded group for any
        // leftover. For example, 4 bytes give 32 bits, which is 1 triple with remainder 8, so the
        // output is 8 chars.
        char[] buf = new char[(remainderBits != 0 ? triples + 1 : triples) * CHARS_PER_QUAD];
        int offset = 0;
        int bufPos = 0;
        for (int i = 0; i < triples; i++) {
            byte first = bytes[offset++];
            byte second = bytes[offset++];
            byte third = bytes[offset++];
            byte secondLow = (byte) (second & 0xf);
            byte firstLow = (byte) (first & 3);
            // Shifting a negative byte copies its sign bit into the high bits, and the XOR clears
            // them so the index stays in 0..63. For example, 0xF0 (-16) >> 2 is ...FC, and ^0xC0
            // leaves 0x3C = 60.
            byte firstHigh = (first & SIGN_BIT) == 0 ?
                    (byte) (first >> 2) : (byte) (first >> 2 ^ 0xc0);
            // The same masking gives the top 4 bits of the second byte (0..15) and, below, the top
            // 2 bits of the third byte (0..3).
            byte secondHigh = (second & SIGN_BIT) == 0 ?
                    (byte) (second >> 4) : (byte) (second >> 4 ^ 0xf0);
            byte thirdHigh = (third & SIGN_BIT) == 0 ?
                    (byte) (third >> 6) : (byte) (third >> 6 ^ 0xfc);
            // Worked example: the bytes 'M','a','n' (77, 97, 110) give the indexes 19, then 1<<4 |
            // 6 = 22, then 1<<2 | 1 = 5, then 110 & 0x3F = 46, which spell "TWFu".
            buf[bufPos++] = ENCODE_TABLE[firstHigh];
            buf[bufPos++] = ENCODE_TABLE[secondHigh | (firstLow << 4)];
            buf[bufPos++] = ENCODE_TABLE[thirdHigh | (secondLow << 2)];
            buf[bufPos++] = ENCODE_TABLE[third & 0x3f];
        }
        // Pad and encode last bits if source isn't an even 3.
        switch (remainderBits) {
            // One leftover byte gives two characters plus "=="; for example, 77 gives 19 and 1<<4
            // = 16, so the output is "TQ==".
            case BITS_PER_BYTE: { // 8 bits
                byte first = bytes[offset];
                byte firstLow = (byte) (first & 3); // bottom 2 bits
                byte firstHigh = (first & SIGN_BIT) == 0 ?
                        (byte) (first >> 2) : (byte) (first >> 2 ^ 0xc0);
                buf[bufPos++] = ENCODE_TABLE[firstHigh];
                buf[bufPos++] = ENCODE_TABLE[firstLow << 4];
                buf[bufPos++] = PAD_CHAR;
                buf[bufPos] = PAD_CHAR;
                break;
            }
            // Two leftover bytes give three characters plus one '='. The third index holds only
            // the second byte's low 4 bits, shifted left by 2.
            case BITS_16: { // 16 bits
                byte first = bytes[offset];
                byte second = bytes[offset + 1];
                byte secondLow = (byte) (second & 0xf);
                byte firstLow = (byte) (first & 3);
                byte firstHigh = (first & SIGN_BIT) == 0 ?
                        (byte) (first >> 2) : (byte) (first >> 2 ^ 0xc0);
                byte secondHigh = (second & SIGN_BIT) == 0 ?
                        (byte) (second >> 4) : (byte) (second >> 4 ^ 0xf0);
                buf[bufPos++] = ENCODE_TABLE[firstHigh];
                buf[bufPos++] = ENCODE_TABLE[secondHigh | (firstLow << 4)];
                buf[bufPos++] = ENCODE_TABLE[secondLow << 2];
                buf[bufPos] = PAD_CHAR;
                break;
            }
        }
        return new String(buf);
    }


    /**
     * Decodes Base64 string into octects
     *
     * @param base64String String containing Base64 data
     * @return Array containing decoded data
     */
    public static byte[] decode(String base64String) {
        if (base64String == null) {
            return null;
        }
        char[] base64Data = base64String.toCharArray();
        // Whitespace is squeezed out of the copied char array first, so len counts only the
        // characters that remain.
        int len = stripWhitespace(base64Data);
        // Only complete 4-character groups are accepted; any other length returns null instead of
        // throwing.
        if (len % CHARS_PER_QUAD != 0) {
            return null;
        }
        int quads = len / CHARS_PER_QUAD;
        // Empty input, or input that is all whitespace, decodes to an empty array, not null.
        if (quads == 0) {
            return new byte[0];
        }
        byte v0 = 0;
        byte v1 = 0;
        byte v2 = 0;
        byte v3 = 0;
        char ch0 = 0;
        char ch1 = 0;
        char ch2 = 0;
        char ch3 = 0;
        // The array is sized for full groups; the padded cases below copy into a shorter array.
        byte[] temp = new byte[quads * 3];
        int sourcePos = 0;
        int targetPos = 0;
        // Every group except the last must be four alphabet characters, so an '=' anywhere before
        // the final group makes the result null.
        for (int i = 0; i < quads - 1; i++) {
            ch0 = base64Data[sourcePos++];
            ch1 = base64Data[sourcePos++];
            ch2 = base64Data[sourcePos++];
            ch3 = base64Data[sourcePos++];
            if (!isBase64Char(ch0) || !isBase64Char(ch1) || !isBase64Char(ch2) || !isBase64Char(ch3)) {
                return null;
            }
            v0 = DECODE_TABLE[ch0];
            v1 = DECODE_TABLE[ch1];
            v2 = DECODE_TABLE[ch2];
            v3 = DECODE_TABLE[ch3];
            // Decoded values are 0..63, so these shifts need no sign masking. The (byte) cast
            // drops any bits above 8; for example, v2<<6 keeps only the low 2 bits of v2.
            temp[targetPos++] = (byte) (v0 << 2 | v1 >> 4);
            temp[targetPos++] = (byte) (((v1 & 0xf) << 4 | (v2 >> 2 & 0xf)));
            temp[targetPos++] = (byte) (v2 << 6 | v3);
        }
        ch0 = base64Data[sourcePos++];
        ch1 = base64Data[sourcePos++];
        // The first two characters of the last group must always be data characters, since at most
        // two '=' are accepted.
        if (!isBase64Char(ch0) || !isBase64Char(ch1)) {
            return null;
        }
        v0 = (byte) DECODE_TABLE[ch0];
        v1 = (byte) DECODE_TABLE[ch1];
        ch2 = base64Data[sourcePos++];
        ch3 = base64Data[sourcePos++];
        // A group like "xx==" holds one byte, and the low 4 bits of v1 must be zero or the input
        // is rejected. For example, "TQ==" gives 19<<2 | 16>>4 = 77.
        if (isPadChar(ch2) && isPadChar(ch3)) {
            if ((v1 & 0xf) != 0) {
                return null;
            }
            byte[] later = new byte[(quads - 1) * 3 + 1];
            System.arraycopy(temp, 0, later, 0, (quads - 1) * 3);
            later[targetPos] = (byte) (v0 << 2 | v1 >> 4);
            return later;
        } else if (isBase64Char(ch2) && isPadChar(ch3)) {
            v2 = (byte) DECODE_TABLE[ch2];
            if ((v2 & 3) != 0) {
                return null;
            }
            byte[] later = new byte[(quads - 1) * 3 + 2];
            System.arraycopy(temp, 0, later, 0, (quads - 1) * 3);
            later[targetPos++] = (byte) (v0 << 2 | v1 >> 4);
            later[targetPos] = (byte) (((v1 & 0xf) << 4 | (v2 >> 2) & 0xf));
            return later;
        } else if (isBase64Char(ch2) && isBase64Char(ch3)) {
            v2 = (byte) DECODE_TABLE[ch2];
            v3 = (byte) DECODE_TABLE[ch3];
            temp[targetPos++] = (byte) (v0 << 2 | v1 >> 4);
            temp[targetPos++] = (byte) (((v1 & 0xf) << 4 | (v2 >> 2) & 0xf));
            temp[targetPos++] = (byte) (v2 << 6 | v3);
            return temp;
        } else {
            return null;
        }
    }

    /**
     * Moves the non-whitespace characters to the front of data in place and returns how many there
     * are; decode ignores the stale entries past that count.
     */
    private static int stripWhitespace(char data[]) {
        if (data == null) {
            return 0;
        }
        int newSize = 0;
        for (int i = 0, len = data.length; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }
}
