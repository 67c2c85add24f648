/*
 * Fetches a named report from the user's own back-end host and fills a report screen's list from
 * it. load reads the user name from the "UserInfo" preferences, queues a GET and returns at once,
 * and the answer comes later to one of two callbacks. On success each object of the "response"
 * array goes, in order, to the caller's RowReader, and then the caller's adapter is told to
 * redraw. On failure a toast is shown and the list is left as it was.
 */
package welmevio.com.posspot.app;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a report of the back-end for a report screen: each object of its "response" array goes to
 * the screen's reader, then its list is redrawn. A report that finds nothing says so.
 */
public class ReportLoader {

    /**
     * A JSONException thrown from read stops the reading of every row after it.
     */
    public interface RowReader {
        void read(JSONObject row) throws JSONException;
    }

    /** Asks http://&lt;user name&gt;.shop-backend.example/api/DP_api/&lt;report&gt;. */
    public static void load(final Fragment fragment, String report, final RowReader reader, final BaseAdapter adapter) {
        // The name is read on each call, so a name saved after an earlier load is used by the next
        // one.
        String YouruserName = fragment.getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("user_name", null);
        String url = "http://" + YouruserName + ".shop-backend.example/api/DP_api/" + report;
        // A null body makes this a plain GET with nothing sent in the request body.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(AppController.TAG, response.toString());
                        // If getJSONArray or a read throws, the rows already read stay and the
                        // rest are skipped. A missing "response" key means no row is read at all.
                        try {
                            JSONArray jsonArray = response.getJSONArray("response");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                reader.read(jsonArray.getJSONObject(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This sits outside the try, so the list redraws even after a read stopped
                        // early. An empty array reads nothing, redraws and shows no message.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The adapter is not notified here, so the list keeps whatever rows it had before.
                Toast.makeText(fragment.getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
            }
        });
        // This only queues the request. load returns before any row is read, and the callbacks
        // above run later.
        AppController.getInstance().addToRequestQueue(req);
    }
}
