/*
 * Joins values with "&", either URL-encoded or as given. For example, {"a b", "c"} encodes to
 * "a+b&c", and null values encode to empty strings.
 */
package com.dornebex.util;

import android.text.TextUtils;

public class ParamsCodec {

    /*各值URL编码后以&连接*/
    public static String getURLEncoded(String[] values) {
        String[] encoded = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            encoded[i] = Utils.toURLEncoded(values[i]);
        }
        return getDecodeParams(encoded);
    }

    /*各值原样以&连接*/
    public static String getDecodeParams(String[] values) {
        return TextUtils.join("&", values);
    }
}
