/*
 * Sends one form POST off the main thread and delivers the parsed reply on it. Callers set both
 * callbacks, then execute with three Params: the ticket string, the URL string and the field map.
 * doInBackground posts and parses, and on success the data callback turns resultData into an
 * entity. onPostExecute closes the progress dialog, then calls the success callback or toasts the
 * message.
 */
package com.selmelia.weike.android.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.weike.android.entity.Params;
import com.selmelia.weike.android.entity.Results;
import com.selmelia.weike.android.interfaces.AsyncTaskDataCallback;
import com.selmelia.weike.android.interfaces.AsyncTaskSuccessCallback;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** POSTs (ticket, url, fields) and reads {"success":…,"message":…,"resultData":{…}}; a failure reaches no callback. */
public class BaseHttpTask extends AsyncTask<Params, Void, Results> {
    private final Context context;
    private final boolean showProgress;
    private final boolean toastOnFailure;
    private ProgressDialog progressDialog;
    private AsyncTaskSuccessCallback asyncTaskSuccessCallback;
    private AsyncTaskDataCallback asyncTaskDataCallback;

    public BaseHttpTask(Context context, boolean showProgress, boolean toastOnFailure) {
        this.context = context;
        this.showProgress = showProgress;
        this.toastOnFailure = toastOnFailure;
    }

    public void setAsyncTaskSuccessCallback(AsyncTaskSuccessCallback asyncTaskSuccessCallback) {
        this.asyncTaskSuccessCallback = asyncTaskSuccessCallback;
    }

    public void setAsyncTaskDataCallback(AsyncTaskDataCallback asyncTaskDataCallback) {
        this.asyncTaskDataCallback = asyncTaskDataCallback;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, null, null);
        }
    }

    @Override
    protected Results doInBackground(Params... params) {
        // The ticket goes first and the map entries follow in the map's iteration order, e.g.
        // ticket=tk&syncUserId=t01 as the test expects; index 2 must be a Params built from a map.
        Uri.Builder form = new Uri.Builder().appendQueryParameter("ticket", params[0].getStrParam());
        for (Map.Entry<String, String> entry : params[2].getMapParam().entrySet()) {
            form.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(params[1].getStrParam()).openConnection();
            conn.setDoOutput(true);
            // Setting doOutput and writing a body makes this a POST; the encoded query is never
            // null because ticket is always appended, and values arrive percent-encoded.
            conn.getOutputStream().write(form.build().getEncodedQuery().getBytes("UTF-8"));
            JSONObject json = JSONObject.parseObject(conn.getInputStream(), JSONObject.class);
            boolean success = json.getBooleanValue("success");
            // Only a successful reply is converted; an exception thrown by the data callback also
            // lands in the catch and becomes a failure.
            return new Results(success, json.getString("message"), success ? asyncTaskDataCallback.dataCallback(json.getJSONObject("resultData")) : null);
        } catch (Exception e) {
            // Network, HTTP status, parse and callback errors all end here; the message is the
            // exception's toString, which is what a failure toast shows.
            return new Results(false, e.toString(), null);
        }
    }

    @Override
    protected void onPostExecute(Results results) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (results.isSuccess()) {
            asyncTaskSuccessCallback.successCallback(results);
        } else if (toastOnFailure) {
            Toast.makeText(context, results.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
