/*
 * onCreate stores a static reference to the application, so getInstance works anywhere in the
 * process once the app has started. The Volley queue is created lazily, on the first request.
 */
package welmevio.com.posspot.app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: it holds the one Volley queue that the screens share.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same tag, so all of them can be cancelled together with
        // cancelAll(TAG).
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
