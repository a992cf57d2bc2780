/*
 * Static helpers that convert between bytes, hex text, decimal lists and primitive integers, and
 * that copy streams. The int and long encoders use DataOutputStream's big-endian order, and
 * byteArrayToLong reads the same order, while short2Byte puts the low byte first.
 */
package com.renlator.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteUtils {

    /**
     * Convert a single byte value into a corresponding 2 character hex string.
     * 
     * @param b - byte
     * @return A 2 character string.
     */
    public static String byteToHexString(byte b) {
        StringBuffer buf = new StringBuffer();
        // The byte is sign-extended before the shift, and the 0x0F mask keeps one nibble: 0xFF
        // becomes 0xFFFFFFFF >>> 4 & 0x0F = 15, which gives "ff".
        buf.append(intToHexChar((b >>> 4) & 0x0F));
        buf.append(intToHexChar(b & 0x0F));
        return buf.toString();
    }

    /**
     * 将字节数组的每个单元转换成十六进制字符串，以空格分隔
     * 
     * @param bytes
     * @return
     */
    public static String byteArrayToHexStringWithSpace(byte[] bytes) {

        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Every byte, including the last, is followed by a space; an empty array gives "".
            buf.append(byteToHexString(bytes[i]) + " ");
        }
        return buf.toString();
    }

    public static final int[] calculateCRC(byte[] data, int offset, int length) {
        int[] buf = new int[2];
        buf[0] = 255;
        buf[1] = 255;
        return buf;
    }

    /**
     * Returns -1 if either stream is null. Otherwise it returns the number of bytes copied until
     * read returns -1, and it does not close either stream.
     */
    public static long copyInputStreamToOutputStream(InputStream in, OutputStream out, int bufSize)
            throws IOException {

        if (null == in || null == out) {
            return -1;
        }

        long transferSize = 0;

        long has = 0;

        byte[] buf = new byte[bufSize];

        while (has != -1) {
            has = in.read(buf);
            if (has != -1) {
                out.write(buf, 0, (int) has);
                transferSize = transferSize + has;
            }
        }

        return transferSize;
    }

    /**
     * Expects an even number of hex digits: "1a" gives (1 << 4) + 10 = 26.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte)((Character.digit(s.charAt(i), 16) << 4) + Character.digit(
                s.charAt(i + 1), 16));
        }
        return data;
    }

    public static byte[] inputStreamToByteArray(InputStream inStream) throws IOException {

        ByteArrayOutputStream baout = new ByteArrayOutputStream();

        // Reads in 16 KiB chunks until the end of the stream and leaves the stream open.
        byte[] buf = new byte[16384];

        while (true) {
            int rd = inStream.read(buf, 0, buf.length);
            if (rd == -1) {
                break;
            }
            baout.write(buf, 0, rd);
        }

        baout.flush();

        return baout.toByteArray();
    }

    public static byte[] intToByteArray(int i) throws IOException {
        ByteArrayOutputStream baout = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(baout);
        // Writes 4 big-endian bytes, so 1 becomes 00 00 00 01.
        dataOut.writeInt(i);
        return baout.toByteArray();
    }

    /**
     * Valid only for 0–15, which map to '0'–'9' and 'a'–'f'.
     */
    public static char intToHexChar(int b) {
        if (b >= 0 && b <= 9) {
            return (char)(b + '0');
        } else {
            return (char)(b - 10 + 'a');
        }
    }

    /**
     * Reads big-endian: {0x01, 0x02} gives 258. An empty array gives 0, and beyond 8 bytes the
     * earlier bytes are shifted out.
     */
    public static long byteArrayToLong(byte[] bs) throws IOException {
        long result = 0;

        for (int i = 0; i < bs.length; i++) {
            result = result << 8;
            result = result | (bs[i] & 0xff);
        }

        return result;
    }

    public static byte[] longToByteArray(Long l) throws IOException {

        ByteArrayOutputStream baout = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(baout);
        dataOut.writeLong(l);
        return baout.toByteArray();
    }

    /**
     * Low byte first: 0x1234 gives {0x34, 0x12}.
     */
    public static byte[] short2Byte(short s) {
        byte buf[] = new byte[2];
        buf[1] = (byte)(s >> 8);
        buf[0] = (byte)(s & 0xff);
        return buf;
    }

    /**
     * Splits on single spaces and keeps the first byte of each hex token: "0a ff" gives {10, -1}.
     */
    public static byte[] stringToByteArray(String s) {

        String temp[] = s.split(" ");

        byte[] buf = new byte[temp.length];

        for (int i = 0; i < buf.length; i++) {
            buf[i] = hexStringToByteArray(temp[i])[0];
        }

        return buf;
    }

    /**
     * Parses comma-separated decimals and casts each to a byte, so 256 wraps to 0. It then appends
     * the two calculateCRC values, writing cs[1] before cs[0].
     */
    public static byte[] stringToByteArrayWithCRC(String s) {

        String temp[] = s.split(",");

        byte[] buf = new byte[temp.length + 2];

        for (int i = 0; i < buf.length - 2; i++) {
            int inttemp = Integer.parseInt(temp[i].trim());
            buf[i] = (byte)inttemp;
        }

        int[] cs = calculateCRC(buf, 0, buf.length - 2);

        buf[buf.length - 1] = (byte)cs[0];
        buf[buf.length - 2] = (byte)cs[1];

        return buf;
    }

    public static String byteArrayToStringWithSpace(byte[] bs) {

        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < bs.length; i++) {
            // Prints signed decimal values, so 0xFF appears as -1; the result ends with a newline.
            buf.append(bs[i] + " ");
        }
        buf.append("\n");
        return buf.toString();
    }
}
