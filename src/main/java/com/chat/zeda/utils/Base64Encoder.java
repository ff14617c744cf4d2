/*
 * Encodes bytes as Base64 text. encode hands the whole array to encodeToString, which gets its
 * bytes from encodeChunked. encodeChunked walks the input in 3-byte groups and lets encodeBlock
 * turn each group, and any final group of 1 or 2 bytes, into 4 output bytes. encodeToString then
 * decides whether trailing filler bytes are kept.
 */
package com.chat.zeda.utils;

public class Base64Encoder {

    // 标准 Base64 字符表：A-Z a-z 0-9 + /
    private static final byte[] base64Alphabet = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80,
            81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109,
            110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
            43, 47};

    private static byte[] encodeBlock(final byte[] raw, final int offset,
                                      final int dataLength, final byte[] encodedBlock, final int encodeOffset,
                                      final byte[] base64Alphabet) {
        // Shifting left 24 and then unsigned right drops the sign bits a negative byte gets when
        // widened to int. It places byte0, byte1 and byte2 in bits 16–23, 8–15 and 0–7, and each
        // 6-bit slice of the combined value then indexes the alphabet.
        int byte0 = 0;
        if (dataLength > 0) {
            byte0 = raw[offset] << 24 >>> 8;
        }

        int byte1 = 0;
        if (dataLength > 1) {
            byte1 = raw[offset + 1] << 24 >>> 16;
        }

        int byte2 = 0;
        if (dataLength > 2) {
            byte2 = raw[offset + 2] << 24 >>> 24;
        }

        int bits = byte0 | byte1 | byte2;
        // Missing input bytes are written as the filler byte 61. One input byte yields two
        // alphabet characters and two fillers; two input bytes yield three characters and one
        // filler.
        switch (dataLength) {
            case 1:
                encodedBlock[encodeOffset] = base64Alphabet[bits >>> 18];
                encodedBlock[encodeOffset + 1] = base64Alphabet[bits >>> 12 & 63];
                encodedBlock[encodeOffset + 2] = 61;
                encodedBlock[encodeOffset + 3] = 61;
                break;
            case 2:
                encodedBlock[encodeOffset] = base64Alphabet[bits >>> 18];
                encodedBlock[encodeOffset + 1] = base64Alphabet[bits >>> 12 & 63];
                encodedBlock[encodeOffset + 2] = base64Alphabet[bits >>> 6 & 63];
                encodedBlock[encodeOffset + 3] = 61;
                break;
            case 3:
                encodedBlock[encodeOffset] = base64Alphabet[bits >>> 18];
                encodedBlock[encodeOffset + 1] = base64Alphabet[bits >>> 12 & 63];
                encodedBlock[encodeOffset + 2] = base64Alphabet[bits >>> 6 & 63];
                encodedBlock[encodeOffset + 3] = base64Alphabet[bits & 63];
            default:
                return encodedBlock;
        }

        return encodedBlock;
    }

    public static String encode(byte[] data) {
        // Passes true for addNewline, so the padded output is kept as produced.
        return encodeToString(data, 0, data.length, base64Alphabet, true);
    }

    public static String encodeToString(final byte[] raw, final int offset,
                                        final int dataLength, final byte[] base64Alphabet,
                                        final boolean addNewline) {
        byte[] encoded = encodeChunked(raw, offset, dataLength, base64Alphabet,
                Integer.MAX_VALUE);

        int length;
        // When addNewline is false, trailing bytes equal to 61 are dropped by shrinking length;
        // for example, a 1-byte input encodes to 4 bytes and is cut to 2.
        for (length = encoded.length; !addNewline && length > 0 && encoded[length - 1] == 61; --length) {
        }

        return new String(encoded, 0, length);
    }

    public static byte[] encodeChunked(final byte[] raw, final int offset,
                                       final int dataLength, final byte[] base64Alphabet,
                                       final int maxResultSize) {
        // Each started group of three input bytes becomes four output bytes, so 5 bytes give
        // (5+2)/3*4 = 8. One extra slot per full line holds a newline, and there is none when
        // maxResultSize is Integer.MAX_VALUE.
        int encodedLength = (dataLength + 2) / 3 * 4;
        byte[] encoded = new byte[encodedLength + encodedLength / maxResultSize];
        int fullBlocksEnd = dataLength - 2;
        int inputIndex = 0;
        int outputIndex = 0;
        int lineLength = 0;

        // Runs while at least three bytes remain. For 5 bytes fullBlocksEnd is 3, so only the
        // group at index 0 is encoded here and the last 2 bytes go to the tail step.
        while (inputIndex < fullBlocksEnd) {
            encodeBlock(raw, inputIndex + offset, 3, encoded, outputIndex, base64Alphabet);
            lineLength += 4;
            if (lineLength == maxResultSize) {
                // 行满时在该组之后插入换行符
                encoded[outputIndex + 4] = 10;
                outputIndex++;
                lineLength = 0;
            }
            inputIndex += 3;
            outputIndex += 4;
        }

        if (inputIndex < dataLength) {
            encodeBlock(raw, inputIndex + offset, dataLength - inputIndex,
                    encoded, outputIndex, base64Alphabet);
            lineLength += 4;
            if (lineLength == maxResultSize) {
                encoded[outputIndex + 4] = 10;
            }
        }

        return encoded;
    }
}
