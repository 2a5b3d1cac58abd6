package com.dornebex.util;

public class ParamsCodec {

    /*各值URL编码后以&连接*/
    public static String getURLEncoded(String[] values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) builder.append('&');
            builder.append(Utils.toURLEncoded(values[i]));
        }
        return builder.toString();
    }

    /*各值原样以&连接*/
    public static String getDecodeParams(String[] values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) builder.append('&');
            builder.append(values[i]);
        }
        return builder.toString();
    }
}
