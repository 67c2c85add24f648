/*
 * getInstance creates one instance on first call. getRequestQueue forwards to AppController, so
 * requests from either route share one queue.
 */
package welmevio.com.posspot.app;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Hands the sale pages the application's Volley queue.
 */
public class AppSingleton {

    private static AppSingleton mAppSingletonInstance;

    public static synchronized AppSingleton getInstance(Context context) {
        if (mAppSingletonInstance == null) {
            mAppSingletonInstance = new AppSingleton();
        }
        return mAppSingletonInstance;
    }

    public RequestQueue getRequestQueue() {
        return AppController.getInstance().getRequestQueue();
    }
}
