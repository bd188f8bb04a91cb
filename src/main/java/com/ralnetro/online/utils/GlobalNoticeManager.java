/*
 * Fetches the current notice with one uncached Volley GET, turns the JSON reply into a
 * GlobalNotice, and hands it or an error text to the caller's callback. A single shared instance
 * owns the request queue, and each checkForNotice call issues its own request.
 */
package com.ralnetro.online.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralnetro.online.model.GlobalNotice;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalNoticeManager {
    private static final String TAG = "GlobalNoticeManager";
    private static final String NOTICE_API_URL = "https://notice.example";
    private static GlobalNoticeManager instance;
    private RequestQueue requestQueue;

    /**
     * Each checkForNotice call ends in one of these two methods, after its request finishes.
     */
    public interface NoticeCheckCallback {
        void onNoticeChecked(GlobalNotice notice);
        void onError(String error);
    }

    private GlobalNoticeManager(Context context) {
        // Keeping the application context means the queue does not hold on to an Activity that was
        // passed in.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that concurrent first calls cannot build two queues; any context passed
     * after the first call is ignored.
     */
    public static synchronized GlobalNoticeManager getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalNoticeManager(context);
        }
        return instance;
    }

    public void checkForNotice(NoticeCheckCallback callback) {
        // The URL is read from the system property notice.api.url on every call, falling back to
        // NOTICE_API_URL when it is unset.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
            Request.Method.GET,
            System.getProperty("notice.api.url", NOTICE_API_URL),
            null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Parse the JSON response directly
                        GlobalNotice notice = new GlobalNotice();
                        // All four keys are required: a missing key, or an active value that is
                        // not a boolean, throws JSONException. The half-built notice is then
                        // dropped and onError is called instead.
                        notice.setActive(response.getBoolean("active"));
                        notice.setMessage(response.getString("message"));
                        notice.setGifUrl(response.getString("gif_url"));
                        notice.setContactLink(response.getString("contact_link"));
                        
                        callback.onNoticeChecked(notice);
                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing notice data", e);
                        callback.onError("Failed to parse notice data");
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error fetching notice", error);
                    callback.onError("Failed to fetch notice: " + error.getMessage());
                }
            }
        );

        // Set to not cache responses
        jsonObjectRequest.setShouldCache(false);
        
        // Add the request to the RequestQueue
        requestQueue.add(jsonObjectRequest);
    }
}
