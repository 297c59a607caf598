/*
 * Base fragment with shared helpers: the host activity as context, the logged-in user from
 * preferences, a main-thread Handler, URL query building and public access to the inflater.
 * getContext and getLoginedUser need the fragment attached, since getActivity is null otherwise.
 */
package com.selmelia.weike.android.tabfragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import com.selmelia.weike.android.entity.User;
import com.selmelia.weike.android.util.JsonEntityUtils;

import java.util.Map;

public class BaseFragment extends Fragment {
    /**
     * Bound to the main looper, so posts from any thread run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public Activity getContext() {
        return getActivity();
    }

    /** The user whose JSON the login stored in SharedPreferences "user", key "loginedUser". */
    public User getLoginedUser() {
        String json = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginedUser", null);
        return JsonEntityUtils.toEntity(json, User.class);
    }

    public Handler getHandler() {
        return handler;
    }

    /** Adds the params to the url's query string, encoded. */
    public String appendParams(String url, Map<String, String> params) {
        // Existing query parameters stay and the entries are appended after them, encoded, e.g. a
        // url ending ?a=1 with b mapped to "x y" ends ?a=1&b=x%20y.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return onGetLayoutInflater(savedInstanceState);
    }
}
