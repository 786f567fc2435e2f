/*
 * Turns raw QR data into text. decodeImage is implemented in the native VSReaderQR library and
 * takes image bytes, a size and a DecoderValues holding four corner points, evaluationDays and
 * mode. format converts decoded bytes to a String: it skips a leading ']Q' prefix, splits the data
 * at backslash-plus-six-digit ECI markers, and picks a charset for each portion through
 * getCharsetForECI. Each portion goes to decodeData, which falls back through other charsets when
 * one rejects the bytes. Portions are joined in order, so a charset chosen at one marker also
 * applies to later portions until another known marker replaces it.
 */
package com.valnorix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

public class VSReaderQR {

    public static final String QR_CODE_TYPE_ID = "QR";

    /**
     * Bit flags tested with & in format; only MODE_KANJI changes how format decodes.
     */
    public static final int MODE_NUMERIC = 1;
    public static final int MODE_ALPHANUMERIC = 2;
    public static final int MODE_BYTE = 4;
    public static final int MODE_KANJI = 8;

    static {
        // Runs once when the class is first loaded; decodeImage cannot be called unless this
        // native library loads.
        System.loadLibrary("VSReaderQR");
    }

    public static class Point {
        public int x;
        public int y;
    }

    public static class DecoderValues {
        public Point corner1 = new Point();
        public Point corner2 = new Point();
        public Point corner3 = new Point();
        public Point corner4 = new Point();

        public int evaluationDays;
        public int mode;
    }

    public static native byte[] decodeImage(byte[] imageBytes, int width, int height, DecoderValues decoderValues);


    /**
     * possibleModes is a bit mask of the MODE_ constants; with the MODE_KANJI bit set, data before
     * the first ECI marker is first tried as Shift_JIS instead of UTF-8.
     */
    public static String format(byte[] bytes, int possibleModes) {
        String result = "";

        Charset chars = Charset.forName("UTF-8");

        if ((possibleModes & MODE_KANJI) == MODE_KANJI) {
            chars = Charset.forName("Shift_JIS");
        }
        int rawDataOffset = 0;
        // A leading ']Q' prefix is skipped. ']Q3' or ']Q4' drops 3 bytes. For ']Q5' or ']Q6', the
        // 3 is reset to 0 and then 5 is added when the array is longer than 5. Any other third
        // byte keeps offset 0. Example: ']Q5abc' gives offset 5, so only 'c' is decoded.
        if (bytes.length > 3 && bytes[0] == (byte) ']' && bytes[1] == (byte) 'Q') {
            rawDataOffset = 3;

            if (bytes[2] != (byte) '3' && bytes[2] != (byte) '4') {
                rawDataOffset = 0;
            }
            if ((bytes[2] == (byte) '5' || bytes[2] == (byte) '6')) {
                if (bytes.length > 5) {
                    rawDataOffset += 5;
                }
            }
        }
        StringBuilder stringBuilder = new StringBuilder(bytes.length);
        ECIMarker eci;
        // Each pass decodes the bytes from rawDataOffset up to the next ECI marker, or the end,
        // with the current charset; a portion that no charset can decode is left out rather than
        // stopping the loop.
        do {
            eci = findFirstECIMarker(bytes, rawDataOffset);
            // slice so that a rewind in decodeData returns to the start of this portion
            String portion = decodeData(ByteBuffer.wrap(bytes, rawDataOffset, Math.min(eci.position, bytes.length) - rawDataOffset).slice(), chars);

            if (portion != null) {
                stringBuilder.append(portion);
            }
            if (eci.position != bytes.length) {
                // Skips the seven marker bytes, the backslash and six digits. Example:
                // 'AB\000026CD' has its marker at 2, so the next portion starts at 9 and 'CD' is
                // read with UTF-8, the charset for ECI 26.
                rawDataOffset = eci.position + 7;
                Charset eciChars = getCharsetForECI(eci.eci);
                // An ECI number missing from the table keeps the charset already in use for the
                // next portion.
                if (eciChars != null) {
                    chars = eciChars;
                }
            }
        } while (eci.position != bytes.length && rawDataOffset < bytes.length);
        result = stringBuilder.toString();
        return result;
    }

    private static class ECIMarker {
        public int position;
        public int eci;
    }

    /**
     * Returns the first backslash at or after offset that is followed by six ASCII digits, with
     * those digits read as a decimal ECI number. When none is found, position equals bytes.length,
     * which format treats as no marker. The loop stops six bytes before the end so the read of i +
     * 6 stays inside the array.
     */
    private static ECIMarker findFirstECIMarker(byte[] bytes, int offset) {
        ECIMarker eci = new ECIMarker();
        eci.position = bytes.length;
        for (int i = offset; i < bytes.length - 6; ++i) {
            if (bytes[i] == '\\' && Character.isDigit(bytes[i + 1]) && Character.isDigit(bytes[i + 2]) && Character.isDigit(bytes[i + 3]) && Character.isDigit(bytes[i + 4]) && Character.isDigit(bytes[i + 5]) && Character.isDigit(bytes[i + 6])) {
                eci.position = i;
                // Builds the number digit by digit, most significant first: '\000026' gives 0 + 0
                // + 0 + 0 + 20 + 6 = 26.
                eci.eci = 100000 * (bytes[i + 1] - '0');
                eci.eci += 10000 * (bytes[i + 2] - '0');
                eci.eci += 1000 * (bytes[i + 3] - '0');
                eci.eci += 100 * (bytes[i + 4] - '0');
                eci.eci += 10 * (bytes[i + 5] - '0');
                eci.eci += (bytes[i + 6] - '0');
                break;
            }
        }
        return eci;
    }

    /**
     * Maps an ECI number to a charset; numbers without a case, such as 3, 14, 19 or 31, give null.
     * ECI 1 and 2 both give ISO-8859-1, and 26 and 899 both give UTF-8.
     */
    private static Charset getCharsetForECI(int eci) {
        Charset result;
        switch (eci) {
            case 1: {
                result = Charset.forName("ISO-8859-1");
                break;
            }
            case 2: {
                result = Charset.forName("ISO-8859-1");
                break;
            }
            case 4: {
                result = Charset.forName("ISO-8859-2");
                break;
            }
            case 5: {
                result = Charset.forName("ISO-8859-3");
                break;
            }
            case 6: {
                result = Charset.forName("ISO-8859-4");
                break;
            }
            case 7: {
                result = Charset.forName("ISO-8859-5");
                break;
            }
            case 8: {
                result = Charset.forName("ISO-8859-6");
                break;
            }
            case 9: {
                result = Charset.forName("ISO-8859-7");
                break;
            }
            case 10: {
                result = Charset.forName("ISO-8859-8");
                break;
            }
            case 11: {
                result = Charset.forName("ISO-8859-9");
                break;
            }
            case 12: {
                result = Charset.forName("ISO-8859-10");
                break;
            }
            case 13: {
                result = Charset.forName("ISO-8859-11");
                break;
            }
            case 15: {
                result = Charset.forName("ISO-8859-13");
                break;
            }
            case 16: {
                result = Charset.forName("ISO-8859-14");
                break;
            }
            case 17: {
                result = Charset.forName("ISO-8859-15");
                break;
            }
            case 18: {
                result = Charset.forName("ISO-8859-16");
                break;
            }
            case 20: {
                result = Charset.forName("Shift_JIS");
                break;
            }
            case 21: {
                result = Charset.forName("windows-1250");
                break;
            }
            case 22: {
                result = Charset.forName("windows-1251");
                break;
            }
            case 23: {
                result = Charset.forName("windows-1252");
                break;
            }
            case 24: {
                result = Charset.forName("windows-1256");
                break;
            }
            case 25: {
                result = Charset.forName("UTF-16BE");
                break;
            }
            case 26: {
                result = Charset.forName("UTF-8");
                break;
            }
            case 27: {
                result = Charset.forName("EUC-JP");
                break;
            }
            case 28: {
                result = Charset.forName("Big5");
                break;
            }
            case 29: {
                result = Charset.forName("x-EUC-CN");
                break;
            }
            case 30: {
                result = Charset.forName("EUC-KR");
                break;
            }
            case 899: {
                result = Charset.forName("UTF-8");
                break;
            }
            default: {
                result = null;
                break;
            }
        }
        return result;
    }

    /**
     * Decoders from newDecoder report malformed or unmappable input by throwing
     * CharacterCodingException, so each failure moves on to the next charset: the given one, then
     * Shift_JIS, UTF-8, ISO-8859-1 and US-ASCII. A failed decode leaves the buffer position
     * advanced, so each catch rewinds it before the next try. The result is null only when every
     * attempt fails.
     */
    public static String decodeData(ByteBuffer byteBuffer, Charset chars) {
        String string = null;
        try {

            string = chars.newDecoder().decode(byteBuffer).toString();

        } catch (CharacterCodingException e) {

            ((Buffer) byteBuffer).rewind();
            try {

                string = Charset.forName("Shift_JIS").newDecoder().decode(byteBuffer).toString();

            } catch (CharacterCodingException e1) {

                ((Buffer) byteBuffer).rewind();

                try {

                    string = Charset.forName("UTF-8").newDecoder().decode(byteBuffer).toString();

                } catch (CharacterCodingException e2) {

                    ((Buffer) byteBuffer).rewind();

                    try {

                        string = Charset.forName("ISO-8859-1").newDecoder().decode(byteBuffer).toString();

                    } catch (CharacterCodingException e3) {

                        ((Buffer) byteBuffer).rewind();

                        try {

                            string = Charset.forName("US-ASCII").newDecoder().decode(byteBuffer).toString();

                        } catch (CharacterCodingException e4) {

                            // no charset could decode the data; the result stays null
                        }
                    }
                }
            }
        }
        return string;
    }
}
