/*
 * Posts a form asynchronously through HttpManager and maps its outcomes onto ResponseCallback.
 * Transport failures, non-200 statuses and unparsable bodies all go to fail, and a parsed body
 * goes to onSuccess.
 */
package com.dornebex.util;

import com.dornebex.HttpManager;
import com.dornebex.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/*异步表单POST，读取应答 {"code":..,"msg":..,"data":..}*/
public class AsyncHttp {

    public static void doPostAsync(int tries, String url, HashMap<String, String> params, final ResponseCallback callback) {
        HttpRequest request = new HttpRequest(url, url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Keys and values are URL-encoded before being added, so "a b" becomes "a+b".
            request.addRequestFormParam(Utils.toURLEncoded(entry.getKey()), Utils.toURLEncoded(entry.getValue()));
        }
        HttpManager.send(request, tries, new HttpManager.ResponseCallback() {
            @Override
            public void onFailure(int httpCode, String error, String response) {
                callback.fail(httpCode, error);
            }

            @Override
            public void onResponse(int httpCode, String response, String url) {
                if (httpCode != 200) {
                    callback.fail(httpCode, response);
                    return;
                }
                try {
                    JSONObject envelope = new JSONObject(response);
                    // Only code and data reach onSuccess. A missing code gives -1 and missing data
                    // gives "", while an object in data arrives as its JSON text, so callers must
                    // check code themselves.
                    callback.onSuccess(envelope.optInt("code", -1), envelope.optString("data", ""));
                } catch (JSONException e) {
                    callback.fail(httpCode, response);
                }
            }
        });
    }
}
