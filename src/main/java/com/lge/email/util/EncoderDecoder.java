/*
 * Shifts every byte of a trimmed string by the key modulo 100, wrapping within a byte, and
 * rebuilds a String from the shifted bytes using the platform default charset. encoder subtracts
 * the shift and decoder adds it. With getKey's value 4, encoder turns the byte for 'e' (101) into
 * 97, which is 'a', and decoder turns it back.
 */
package com.lge.email.util;

public class EncoderDecoder {

    public static String encoder(String in, int ascii_key) {

        in = in.trim();

        byte[] tmp = in.getBytes();

        int[] tmp_int = new int[tmp.length];

        for (int i = 0; i < tmp.length; i++) {
            tmp_int[i] = tmp[i] - (byte) (ascii_key % 100);
        }

        byte[] outByte = new byte[tmp.length];

        for (int j = 0; j < tmp.length; j++) {
            outByte[j] = (byte) tmp_int[j];
        }

        return new String(outByte);
    }

    public static String decoder(String in, int ascii_key) {

        in = in.trim();

        byte[] tmp = in.getBytes();

        int[] tmp_int = new int[tmp.length];

        for (int i = 0; i < tmp.length; i++) {
            tmp_int[i] = tmp[i] + (byte) (ascii_key % 100);
        }

        byte[] outByte = new byte[tmp.length];

        for (int j = 0; j < tmp.length; j++) {
            outByte[j] = (byte) tmp_int[j];
        }

        return new String(outByte);
    }

    public static int getKey() {
        return 0x4;
    }
}
