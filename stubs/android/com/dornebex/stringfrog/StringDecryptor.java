/*
 * Stand-in for the string-encryption tool's generated class. It decodes nothing:
 * it returns the data as UTF-8 text and ignores the key, so every hidden string
 * of the SDK is "" at run time.
 */
package com.dornebex.stringfrog;

import java.nio.charset.StandardCharsets;

public class StringDecryptor {

    public static String decrypt(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
