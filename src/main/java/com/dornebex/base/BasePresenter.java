/*
 * Presenter base that sends HttpRequests through HttpManager and holds at most one progress
 * dialog. execute parses each reply as a JSON envelope and passes its code, data and msg to
 * handleApiResult, which subclasses override. executeWithCallback forwards raw replies without
 * parsing them. Both close the progress dialog before any result is handled, and all callbacks
 * arrive on the main thread.
 */
package com.dornebex.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dornebex.HttpManager;
import com.dornebex.HttpRequest;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SHLog;
import com.dornebex.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*发送接口请求，应答 {"code":..,"msg":..,"data":..} 交给 handleApiResult*/
public class BasePresenter<V extends BaseView> {
    private V view;
    /**
     * One field is shared by all requests: a new loading dialog closes the previous one, and the
     * first reply to arrive closes whichever dialog is showing.
     */
    private ProgressDialog progressDialog;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    /*应答交给 handleApiResult；请求失败时 code 为 -1*/
    public void execute(final HttpRequest request) {
        HttpManager.send(request, new HttpManager.ResponseCallback() {
            @Override
            public void onFailure(int httpCode, String error, String response) {
                dismissProgressDialog();
                // On a transport failure, data is the empty response and message is the exception
                // text.
                handleApiResult(request.getApiName(), -1, response, error);
            }

            @Override
            public void onResponse(int httpCode, String response, String url) {
                dismissProgressDialog();
                try {
                    JSONObject envelope = new JSONObject(response);
                    // Missing fields fall back: no code gives -1, and no data or msg gives "".
                    // httpCode is not checked, so a 500 reply with a valid envelope still passes
                    // on its own code.
                    handleApiResult(request.getApiName(), envelope.optInt("code", -1),
                            envelope.optString("data", ""), envelope.optString("msg", ""));
                } catch (JSONException e) {
                    SHLog.e(request.getApiName() + " reply " + httpCode + ": " + e);
                    // A body that isn't a JSON object, such as an HTML error page, also ends as
                    // code -1 with the raw body as data, so -1 alone doesn't tell a transport
                    // failure from a parse failure.
                    handleApiResult(request.getApiName(), -1, response, e.toString());
                }
            }
        });
    }

    public void executeWithLoading(HttpRequest request, Context context, String message) {
        showProgressDialog(context, message);
        execute(request);
    }

    /*原始应答交给 callback，回调前关闭加载框*/
    public void executeWithCallback(HttpRequest request, Context context, String message,
                                    final HttpManager.ResponseCallback callback) {
        // With a null context no dialog is shown, and the later dismiss calls then do nothing.
        if (context != null) {
            showProgressDialog(context, message);
        }
        HttpManager.send(request, new HttpManager.ResponseCallback() {
            @Override
            public void onFailure(int httpCode, String error, String response) {
                dismissProgressDialog();
                callback.onFailure(httpCode, error, response);
            }

            @Override
            public void onResponse(int httpCode, String response, String url) {
                dismissProgressDialog();
                callback.onResponse(httpCode, response, url);
            }
        });
    }

    private void showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Not cancelable, so the user can't close it with the back key while the request runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /*有网络连接时返回 true，否则提示*/
    public boolean isReady(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. Connected means the link is
        // up, not that the server can be reached.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        ToastUtil.show(context, context.getString(ResourceUtil.getStringId(context, "dornebex_network_unavailable")));
        return false;
    }

    /**
     * The default only logs; subclasses override it to act on results.
     */
    protected void handleApiResult(String apiName, int code, String data, String message) {
        SHLog.i(apiName + " " + code + " " + message + " " + data);
    }
}
