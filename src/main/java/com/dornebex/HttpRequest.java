/*
 * Holds what HttpManager needs to send one call: a name used in log lines, a path or absolute URL,
 * the method, and ordered form fields that are joined into the POST body.
 */
package com.dornebex;

import java.util.LinkedHashMap;
import java.util.Map;

/*一次接口请求：接口名、地址、方法和表单参数*/
public class HttpRequest {
    private final String apiName;
    private final String url;
    /**
     * POST by default, so requests built by ApiServiceImpl go out as POSTs even when they have no
     * form fields.
     */
    private String method = "POST";
    /**
     * LinkedHashMap keeps insertion order for the body. Re-adding a key replaces its value but
     * keeps its first position, so adding a=1, b=2, a=3 gives a=3&b=2.
     */
    private final Map<String, String> formParams = new LinkedHashMap<String, String>();

    public HttpRequest(String apiName, String url) {
        this.apiName = apiName;
        this.url = url;
    }

    public String getApiName() {
        return apiName;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /*value 由调用方编码*/
    public void addRequestFormParam(String key, String value) {
        formParams.put(key, value);
    }

    /*表单正文 key=value&key=value*/
    public String getFormBody() {
        // An empty map gives "", and a null value is appended as the text null.
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : formParams.entrySet()) {
            if (builder.length() > 0) builder.append('&');
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
