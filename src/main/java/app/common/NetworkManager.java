/*
 * Sends HTTP requests through one shared Volley queue and turns the server's JSON envelope into
 * Handler messages. getRequestQueue must be called with a Context before any send method, because
 * the senders add straight to requestQueue. The three senders attach an Access-Side header, plus a
 * Bearer Authorization header when the token is not empty. They use a 10-second timeout with no
 * retries and pass every successful body to handleResponse, while transport errors only show a
 * toast. handleResponse then acts on the envelope's "code".
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.zq.ysyk.ui.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
    public static volatile NetworkManager instance;
    public RequestQueue requestQueue;
    public String networkErrorMessage = "网络异常，请检查您的网络";

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    public RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // The lock is RequestQueue.class rather than this class. The second null check inside
            // it stops a thread that waited on the lock from creating another queue.
            synchronized (RequestQueue.class) {
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(context);
                }
            }
        }
        return requestQueue;
    }

    public void getRequest(Context context, String url, Handler handler, String token) {
        Request<String> stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            handleResponse(context, handler, response);
        }, error -> {
            Toast.makeText(context, networkErrorMessage, Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                map.put("Access-Side", "Android");
                // With a null or empty token no Authorization header is added, so the request goes
                // out without credentials.
                if (token != null && !token.equals("")) {
                    map.put("Authorization", "Bearer " + token);
                }
                return map;
            }
        };
        // The policy values are a 10 000 ms initial timeout and zero retries, so the 1.0 backoff
        // multiplier never applies and a slow server fails after a single 10-second attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        requestQueue.add(stringRequest);
    }

    public void postForm(Context context, String url, final Map<String, String> params, Handler handler, String token) {
        Request<String> request = new StringRequest(Request.Method.POST, url, response -> {
            handleResponse(context, handler, response);
        }, error -> {
            Toast.makeText(context, networkErrorMessage, Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley encodes this map as the form body, using it exactly as the caller passed
                // it.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                map.put("Access-Side", "Android");
                if (token != null && !token.equals("")) {
                    map.put("Authorization", "Bearer " + token);
                }
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        requestQueue.add(request);
    }

    public void requestJson(int method, Context context, String url, JSONObject jsonObject, Handler handler, String token) {
        Request<JSONObject> request = new JsonObjectRequest(method, url, jsonObject, response -> {
            // The parsed object is turned back into text so that JSON requests and string requests
            // share the same envelope handling.
            handleResponse(context, handler, response.toString());
        }, error -> {
            Toast.makeText(context, networkErrorMessage, Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                // This sender declares a JSON body, while the other two declare a URL-encoded
                // form.
                map.put("Content-Type", "application/json;charset=UTF-8");
                map.put("Access-Side", "Android");
                if (token != null && !token.equals("")) {
                    map.put("Authorization", "Bearer " + token);
                }
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        requestQueue.add(request);
    }

    public final void handleResponse(Context context, Handler handler, String response) {
        try {
            JSONObject object = new JSONObject(response);
            // optInt yields 0 when "code" is missing or not numeric, which falls through to the
            // final branch and toasts "msg".
            int code = object.optInt("code");
            if (code == 200) {
                Message msg = Message.obtain();
                // what = 1 marks success. The "data" value is stored as a string under the key
                // "request", so a JSON object or array arrives as its text and the handler has to
                // parse it again.
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("request", object.optString("data"));
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else if (code == 405 || code == 407 || code == 401) {
                // Session rejected: go back to the login screen unless it is already on top
                Toast.makeText(context, object.optString("msg"), Toast.LENGTH_SHORT).show();
                // The activity name comes from the default Object.toString form: for
                // "com.zq.ysyk.ui.LoginActivity@1a2b" the last dot and the "@" bracket
                // "LoginActivity", which stops the login screen from being opened over itself.
                String activity = AppManager.getInstance().getTopActivity().toString();
                int lastIndex = activity.lastIndexOf(".");
                int endIndex = activity.indexOf("@");
                String activityName = activity.substring(lastIndex + 1, endIndex);
                if (activityName.equals("LoginActivity")) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                // The login screen is launched first, and the activities tracked by AppManager are
                // finished after it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                AppManager.getInstance().finishAll();
            } else {
                Toast.makeText(context, object.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, networkErrorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
