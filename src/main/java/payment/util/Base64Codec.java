/*
 * Converts between raw bytes and Base64 text that uses the A-Z, a-z, 0-9, '+' and '/' alphabet
 * with '=' padding. Encoding runs through encodeWithBreaks, which packs every 3 input bytes into 4
 * characters and can add CRLF after each 76 output characters. Decoding first drops every byte
 * that is neither in the alphabet nor '=', so line breaks and whitespace are ignored. Both
 * directions share two lookup tables that the static block fills once. The instance methods only
 * forward to the static ones, so objects of this class hold no state.
 */
package payment.util;

public class Base64Codec {

    static final int LINE_LENGTH = 76;
    static final byte[] LINE_BREAK = "\r\n".getBytes();
    static final int MAX_BYTE = 0xFF;
    static final int BYTE_BITS = 8;
    static final int TWO_BYTE_BITS = 16;
    static final int BITS_PER_GROUP = 24;
    static final int QUARTET_SIZE = 4;

    static final int TABLE_SIZE = 64;
    static final int SIGN_BIT = -128;
    static final byte PAD_BYTE = 61; // '='

    /**
     * Maps a character code to its 6-bit value, with -1 for characters outside the alphabet. Only
     * indexes 0 to 127 are read, because isBase64Char rejects negative bytes before any lookup and
     * decode looks up only bytes that passed that check.
     */
    private static byte[] DECODE_TABLE = new byte[27599];
    /**
     * Maps a 6-bit value 0 to 63 to its output character, for example 0 to 'A', 26 to 'a', 52 to
     * '0' and 63 to '/'.
     */
    private static byte[] ENCODE_TABLE = new byte[TABLE_SIZE];

    static {
        int idx;
        // Marks entries invalid first, so that only the letters, digits, '+' and '/' written below
        // get real values.
        for (idx = 0; idx < MAX_BYTE; ++idx) {
            DECODE_TABLE[idx] = -1;
        }
        for (idx = 'Z'; idx >= 'A'; --idx) {
            DECODE_TABLE[idx] = (byte) (idx - 'A');
        }
        for (idx = 'z'; idx >= 'a'; --idx) {
            // For example, 'a' maps to 26 and 'z' maps to 51.
            DECODE_TABLE[idx] = (byte) (idx - 'a' + 26);
        }
        for (idx = '9'; idx >= '0'; --idx) {
            // For example, '0' maps to 52 and '9' maps to 61.
            DECODE_TABLE[idx] = (byte) (idx - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
        for (idx = 0; idx <= 25; ++idx) {
            ENCODE_TABLE[idx] = (byte) ('A' + idx);
        }
        int base = 26;
        int value = 0;
        // value counts up from zero alongside idx, so slot 26 gets 'a' and slot 51 gets 'z'.
        for (idx = base; idx <= base + 25; ++idx, ++value) {
            ENCODE_TABLE[idx] = (byte) ('a' + value);
        }
        base = 52;
        value = 0;
        for (idx = base; idx <= base + 9; ++idx, ++value) {
            ENCODE_TABLE[idx] = (byte) ('0' + value);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isBase64Char(byte value) {
        // '=' counts as valid even though it has no table entry. The value >= 0 test stops
        // high-bit bytes from indexing the table with a negative index.
        return value == PAD_BYTE || (value >= 0 && DECODE_TABLE[value] != -1);
    }

    /**
     * Tab, LF, CR and space are ignored, and empty or all-whitespace input returns true. '=' is
     * accepted in any position, so only the characters are checked, not the padding placement or
     * the length.
     */
    public static boolean isBase64(byte[] input) {
        boolean result = true;
        byte[] stripped = stripWhitespace(input);
        int length = stripped.length;
        if (length == 0) {
            return result;
        }
        for (int i = 0; i < length; i++) {
            if (!isBase64Char(stripped[i])) {
                return false;
            }
        }
        return result;
    }

    public static byte[] encode(byte[] input) {
        return encodeWithBreaks(input, false);
    }

    public static String encodeToString(byte[] input) {
        // Builds the String from the encoded bytes with the platform default charset.
        return new String(encode(input));
    }

    /**
     * Converts the text to bytes with the platform default charset before decoding.
     */
    public static byte[] decode(String input) {
        return decode(input.getBytes());
    }

    /**
     * Produces lines of 76 characters, each ending in CRLF, and the last, shorter line also gets a
     * CRLF.
     */
    public static byte[] encodeChunked(byte[] input) {
        return encodeWithBreaks(input, true);
    }

    public byte[] decodeInstance(byte[] input) {
        return decode(input);
    }

    public static byte[] encodeWithBreaks(byte[] input, boolean addLineBreaks) {
        // Output size is one 4-character group per started 24-bit group. For example, 4 input
        // bytes give 32 bits, that is 1 full group plus 8 leftover bits, so 2 groups and 8
        // characters.
        int bitCount = input.length * BYTE_BITS;
        int remainder = bitCount % BITS_PER_GROUP;
        int fullGroups = bitCount / BITS_PER_GROUP;
        int outputLength = (fullGroups + (remainder != 0 ? 1 : 0)) * QUARTET_SIZE;
        int lineBreakCount = 0;

        if (addLineBreaks) {
            if (LINE_BREAK.length == 0) {
                lineBreakCount = 0;
            } else {
                // Every started line, including the last one, gets a break. For example, 76
                // characters need 1 break and 77 characters need 2.
                lineBreakCount = (int) Math.ceil(outputLength / (float) LINE_LENGTH);
            }
            outputLength += LINE_BREAK.length * lineBreakCount;
        }

        byte[] result = new byte[outputLength];

        int currentPos = 0;
        // Break positions are offsets in result and include the breaks already written.
        int nextBreakAt = LINE_LENGTH;
        int totalLineBreaksInserted = 0;

        for (int group = 0; group < fullGroups; ++group) {
            int sourcePos = group * 3;
            byte byte0 = input[sourcePos];
            byte byte1 = input[sourcePos + 1];
            byte byte2 = input[sourcePos + 2];
            byte lowerNibble = (byte) (byte1 & 0x0F);
            byte lowerTwoBits = (byte) (byte0 & 0x03);
            // Clear the sign bits that the arithmetic shift copies in for negative bytes
            byte topBitsNormalized = (byte0 & 0xFF00) == 0 ? (byte) (byte0 >> 2)
                    : (byte) (byte0 >> 2 ^ 0xFFFFFFC0);
            byte middleBitsNormalized = (byte1 & 0xFF00) == 0 ? (byte) (byte1 >> 4)
                    : (byte) (byte1 >> 4 ^ 0xFFFFFFF0);
            byte bottomBitsNormalized = (byte2 & 0xFF00) == 0 ? (byte) (byte2 >> 6)
                    : (byte) (byte2 >> 6 ^ 0xFFFFFFFC);
            // Worked example: "Man" is 0x4D 0x61 0x6E. 0x4D>>2 = 19 gives 'T'. 6 | 1<<4 = 22 gives
            // 'W'. 1 | 1<<2 = 5 gives 'F'. 0x6E & 0x3F = 46 gives 'u'. The result is "TWFu".
            result[currentPos] = ENCODE_TABLE[topBitsNormalized];
            result[currentPos + 1] = ENCODE_TABLE[middleBitsNormalized | lowerTwoBits << 4];
            result[currentPos + 2] = ENCODE_TABLE[bottomBitsNormalized | lowerNibble << 2];
            result[currentPos + 3] = ENCODE_TABLE[byte2 & 0x3F];
            currentPos += 4;
            if (addLineBreaks && currentPos == nextBreakAt) {
                System.arraycopy(LINE_BREAK, 0, result, currentPos, LINE_BREAK.length);
                ++totalLineBreaksInserted;
                // After n breaks, the next break falls at (n+1)*76 + 2n, for example 154 after the
                // first break: 76 characters, CRLF, then 76 more.
                nextBreakAt = (totalLineBreaksInserted + 1) * LINE_LENGTH + LINE_BREAK.length
                        * totalLineBreaksInserted;
                currentPos += LINE_BREAK.length;
            }
        }

        int sourceStart = fullGroups * 3;
        // One leftover byte gives two characters and "==". For example, 0x4D gives 19 ('T') and
        // 1<<4 = 16 ('Q'), so "TQ==".
        if (remainder == BYTE_BITS) {
            byte b0 = input[sourceStart];
            byte lowerTwoBits = (byte) (b0 & 0x03);
            byte topBitsNormalized = (b0 & 0xFF00) == 0 ? (byte) (b0 >> 2)
                    : (byte) (b0 >> 2 ^ 0xFFFFFFC0);
            result[currentPos] = ENCODE_TABLE[topBitsNormalized];
            result[currentPos + 1] = ENCODE_TABLE[lowerTwoBits << 4];
            result[currentPos + 2] = PAD_BYTE;
            result[currentPos + 3] = PAD_BYTE;
        } else if (remainder == TWO_BYTE_BITS) {
            byte b0 = input[sourceStart];
            byte b1 = input[sourceStart + 1];
            byte lowNibble = (byte) (b1 & 0x0F);
            byte lowTwoBits = (byte) (b0 & 0x03);
            byte topBitsNormalized = (b0 & 0xFF00) == 0 ? (byte) (b0 >> 2)
                    : (byte) (b0 >> 2 ^ 0xFFFFFFC0);
            byte middleBitsNormalized = (b1 & 0xFF00) == 0 ? (byte) (b1 >> 4)
                    : (byte) (b1 >> 4 ^ 0xFFFFFFF0);
            result[currentPos] = ENCODE_TABLE[topBitsNormalized];
            result[currentPos + 1] = ENCODE_TABLE[middleBitsNormalized | lowTwoBits << 4];
            result[currentPos + 2] = ENCODE_TABLE[lowNibble << 2];
            result[currentPos + 3] = PAD_BYTE;
        }

        // When the last line is shorter than 76 characters, the loop never reaches its break
        // position, so the trailing CRLF goes at the end of the buffer. For example, 3 bytes
        // encode to "TWFu" followed by CRLF. When the output ends exactly on a break position, the
        // loop has already written that break.
        if (addLineBreaks && totalLineBreaksInserted < lineBreakCount) {
            System.arraycopy(LINE_BREAK, 0, result, outputLength - LINE_BREAK.length,
                    LINE_BREAK.length);
        }

        return result;
    }

    public static byte[] decode(byte[] input) {
        int cursor;
        // Filtering first lets chunked output, whitespace and other stray bytes decode as if they
        // were absent.
        byte[] cleaned = stripInvalidChars(input);
        if (cleaned.length == 0) {
            return new byte[0];
        }
        // Despite its name, padCount holds the number of 4-character groups.
        int padCount = cleaned.length / QUARTET_SIZE;
        cursor = cleaned.length;
        // Steps back over trailing '=' characters. Input made only of '=' returns an empty array.
        while (cleaned[cursor - 1] == PAD_BYTE) {
            if (--cursor != 0) {
                continue;
            }
            return new byte[0];
        }
        // Each group of 4 yields 3 bytes minus one per '=', so the length is the number of non-pad
        // characters minus the number of groups. For example, "TWE=" gives 3 - 1 = 2 bytes and
        // "TWFu" gives 4 - 1 = 3 bytes.
        byte[] result = new byte[cursor - padCount];
        int outputPos = 0;
        for (int group = 0; group < padCount; ++group) {
            byte fourth;
            byte third;
            byte single;
            int inputPos = group * 4;
            byte raw2 = cleaned[inputPos + 2];
            byte raw3 = cleaned[inputPos + 3];
            byte first = DECODE_TABLE[cleaned[inputPos]];
            byte second = DECODE_TABLE[cleaned[inputPos + 1]];
            // Padding is checked per group. A '=' in the third position yields one byte, and a '='
            // in the fourth position yields two.
            if (raw2 == PAD_BYTE || raw3 == PAD_BYTE) {
                if (raw2 == PAD_BYTE) {
                    // For example, in "TQ==" first is 19 and second is 16, so 19<<2 | 16>>4 = 77,
                    // which is 0x4D.
                    single = (byte) (second >> 4 | first << 2);
                    result[outputPos] = single;
                } else if (raw3 == PAD_BYTE) {
                    third = DECODE_TABLE[raw2];
                    fourth = (byte) ((second & 0x0F) << 4 | (third >> 2 & 0x0F));
                    result[outputPos] = (byte) (first << 2 | second >> 4);
                    result[outputPos + 1] = fourth;
                }
            } else {
                third = DECODE_TABLE[raw2];
                fourth = DECODE_TABLE[raw3];
                result[outputPos] = (byte) (first << 2 | second >> 4);
                result[outputPos + 1] = (byte) (third >> 2 & 0x0F | (second & 0x0F) << 4);
                // third<<6 survives the byte cast only through its low two bits, which supply the
                // top of the third byte.
                result[outputPos + 2] = (byte) (fourth | third << 6);
            }
            outputPos += 3;
        }
        return result;
    }

    /**
     * Drops tab (9), LF (10), CR (13) and space (32) and keeps every other byte in its original
     * order.
     */
    static byte[] stripWhitespace(byte[] input) {
        byte[] temp = new byte[input.length];
        int count = 0;
        int i = 0;
        for (; i < input.length; i++) {
            switch (input[i]) {
                case 9:
                case 10:
                case 13:
                case 32:
                    break;
                default:
                    temp[count] = input[i];
                    count++;
                    break;
            }
        }
        byte[] result = new byte[count];
        System.arraycopy(temp, 0, result, 0, count);
        return result;
    }

    /**
     * Keeps only alphabet characters and '=', in their original order.
     */
    static byte[] stripInvalidChars(byte[] input) {
        byte[] temp = new byte[input.length];
        int count = 0;
        int i = 0;
        for (; i < input.length; i++) {
            if (isBase64Char(input[i])) {
                temp[count] = input[i];
                count++;
            }
        }

        byte[] result = new byte[count];
        System.arraycopy(temp, 0, result, 0, count);
        return result;
    }

    /**
     * Encodes with no line breaks, the same as encode.
     */
    public byte[] encodeInstance(byte[] binaryData) {
        return encodeWithBreaks(binaryData, false);
    }

}
