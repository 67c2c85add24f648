/*
 * Shows a dashboard of stock value, station, store and user counts, and a daily sales line for the
 * user whose name and password are kept in the UserInfo preferences. onCreateView first fills the
 * views from counts cached in those preferences, then queues two Volley GET requests whose
 * listeners overwrite the views when the answers arrive. The authentication answer also writes
 * fresh counts back to the preferences, so the next view starts from them. The preferences object
 * and the TextView fields are shared between onCreateView and the listeners, so onCreateView must
 * run before either request is made. onResume adds a press-back-twice-to-exit handler.
 */
package welmevio.com.posspot;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.app.AppController;
import welmevio.com.posspot.modal.DashboardModals;

public class DashBoardFragment extends Fragment {
    /**
     * Opened in onCreateView; the authentication listener writes through it, so that listener
     * relies on onCreateView having run first.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Set by the authentication answer and used both for the stored preference and for the stock
     * view.
     */
    String total_stock;
    String baseUrl;
    String jsonResponse;

    /**
     * Read once from preferences in onCreateView; used for the Basic auth header and as the
     * subdomain of the daily sales URL.
     */
    String YouruserName;
    String YourpassWorD;
    TextView stock_value, store_name, station_name;
    TextView total_station, used_station, available_station;
    TextView total_store, used_store, available_store;
    TextView total_user, used_user, available_user;


    //For Daily Bussiness Report
    String DailySaleStoreName;
    String DailySaleAmount;
    TextView CurrentDay;
    TextView dailySaleStoreName;
    TextView dailySaleAmount;

    DashboardModals dashboardModals;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check only warns; the view is still built and both requests are still queued, so
        // without a network they end in their error listeners.
        if (!isNetworkConnected()) {
            Toast.makeText(getContext(), "Connection Lost !! Check your internet connection! ", Toast.LENGTH_LONG).show();
        }
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_dash_board, container, false);

        pref = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        YouruserName = pref.getString("user_name", null);
        YourpassWorD = pref.getString("user_password", null);

        baseUrl = "https://shop-backend.example/api/authentication/check_user_authentication";

        getActivity().setTitle("Posspot | Dashboard");

        dashboardModals = new DashboardModals();
        stock_value = (TextView) v.findViewById(R.id.stock_value_id);
        total_station = (TextView) v.findViewById(R.id.total_station_id);
        used_station = (TextView) v.findViewById(R.id.used_station_id);
        available_station = (TextView) v.findViewById(R.id.available_station);
        total_store = (TextView) v.findViewById(R.id.total_store_id);
        used_store = (TextView) v.findViewById(R.id.used_store_id);
        available_store = (TextView) v.findViewById(R.id.available_store_id);
        total_user = (TextView) v.findViewById(R.id.total_user_id);
        used_user = (TextView) v.findViewById(R.id.used_user_id);
        available_user = (TextView) v.findViewById(R.id.available_user_id);
        store_name = (TextView) v.findViewById(R.id.store_nameTV);
        station_name = (TextView) v.findViewById(R.id.station_nameTV);

        //For Daily Bussiness Report
        dailySaleStoreName = (TextView) v.findViewById(R.id.dailySaleStoreNameTV);
        dailySaleAmount = (TextView) v.findViewById(R.id.dailySaleAmountTV);
        CurrentDay = (TextView) v.findViewById(R.id.todaysDateTV);


        try {
            // Boolean.parseBoolean(null) is false, so when no keep_logged_in flag is stored the
            // authentication refresh is skipped and only cached values are shown.
            if (pref.getBoolean("keep_logged_in", Boolean.parseBoolean(null))) {
                makeJsonObjectRequest();
            }

            // The daily sales request is queued whatever the flag says.
            makeJsonObjecttRequestForDailySales();

            // These are the counts cached by the last successful authentication answer, and a
            // missing key reads as 0. They are shown at once and replaced later, because Volley
            // delivers the answer to the request queued above afterwards on the main thread.
            int s_total_station = pref.getInt("total_station", 0);
            int s_used_station = pref.getInt("used_station", 0);
            int s_total_store = pref.getInt("total_store", 0);
            int s_used_store = pref.getInt("used_store", 0);
            int s_total_user = pref.getInt("total_user", 0);
            int s_used_user = pref.getInt("used_user", 0);
            store_name.setText(pref.getString("store_name", null));
            station_name.setText(pref.getString("station_name", null));
            // When no total_stock is cached, concatenating null produces the text "null Tk".
            stock_value.setText(pref.getString("total_stock", null) + " Tk");
            total_station.setText(String.valueOf(s_total_station));
            used_station.setText(String.valueOf(s_used_station));
            // Available is derived as total minus used, e.g. 5 stations with 3 used shows 2.
            // Nothing clamps it, so a used count above the total shows a negative number.
            available_station.setText(String.valueOf(s_total_station - s_used_station));
            total_store.setText(String.valueOf(s_total_store));
            used_store.setText(String.valueOf(s_used_store));
            available_store.setText(String.valueOf(s_total_store - s_used_store));
            total_user.setText(String.valueOf(s_total_user));
            used_user.setText(String.valueOf(s_used_user));
            available_user.setText(String.valueOf(s_total_user - s_used_user));

        } catch (Exception e) {
            // Any exception in the block is only printed; the view is returned with whatever was
            // filled before it.
            e.printStackTrace();
        }


        return v;
    }


    /**
     * Sends an authenticated GET to baseUrl. On success it caches the user's details and counts in
     * UserInfo and refreshes every count view. The body must hold a response object with the user
     * fields and a nested info object. A missing key throws JSONException, which is shown in a
     * toast; nothing is saved then, because every read comes before the editor is used.
     */
    public void makeJsonObjectRequest() {


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, baseUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(AppController.TAG, response.toString());
                        try {

                            // As the JSON body is
                            // an object,

                            JSONObject jsonObj = response.getJSONObject("response");
                            String user_name = jsonObj.getString("user_name");
                            String user_id = jsonObj.getString("user_id");
                            String user_full_name = jsonObj.getString("user_full_name");
                            String user_email = jsonObj.getString("user_email");
                            String user_phone = jsonObj.getString("user_phone");
                            String store_id = jsonObj.getString("store_id");
                            String store_name = jsonObj.getString("store_name");
                            String station_id = jsonObj.getString("station_id");
                            String station_name = jsonObj.getString("station_name");
                            String logged_in = jsonObj.getString("logged_in");

                            JSONObject jsonObjinfo = jsonObj.getJSONObject("info");

                            total_stock = jsonObjinfo.getString("total_stock");


                            // Counts are read with getString and then parsed, so the JSON may
                            // carry them as numbers or as numeric strings; each must parse as an
                            // int.
                            int total_station = Integer.parseInt(jsonObjinfo.getString("total_station"));
                            int used_station = Integer.parseInt(jsonObjinfo.getString("used_station"));
                            int total_store = Integer.parseInt(jsonObjinfo.getString("total_store"));
                            int used_store = Integer.parseInt(jsonObjinfo.getString("used_store"));
                            int total_user = Integer.parseInt(jsonObjinfo.getString("total_user"));
                            int used_user = Integer.parseInt(jsonObjinfo.getString("used_user"));

                            jsonResponse = "";
                            jsonResponse += "user_full_name: " + user_full_name + "\n\n";
                            jsonResponse += "total_stock: " + total_stock + "\n\n";
                            jsonResponse += "total_station: " + total_station + "\n\n";

                            // commit writes synchronously, so the values onCreateView reads next
                            // time are stored before the views change. Setting keep_logged_in here
                            // makes later views run this refresh.
                            editor = pref.edit();
                            editor.putBoolean("keep_logged_in", true);
                            editor.putString("user_full_name", user_full_name);
                            editor.putString("user_email", user_email);
                            editor.putString("total_stock", total_stock);
                            editor.putInt("total_station", total_station);
                            editor.putInt("used_station", used_station);
                            editor.putString("store_name", store_name);
                            editor.putString("station_name", station_name);
                            editor.putInt("total_store", total_store);
                            editor.putInt("used_store", used_store);
                            editor.putInt("total_user", total_user);
                            editor.putInt("used_user", used_user);
                            editor.commit();

                            // show what the server answered, not only what the views were filled with
                            stock_value.setText(total_stock + " Tk");
                            // The locals store_name, station_name and the count locals shadow the
                            // fields of the same names, so the field views have to be reached
                            // through DashBoardFragment.this.
                            DashBoardFragment.this.store_name.setText(store_name);
                            DashBoardFragment.this.station_name.setText(station_name);
                            DashBoardFragment.this.total_station.setText(String.valueOf(total_station));
                            DashBoardFragment.this.used_station.setText(String.valueOf(used_station));
                            available_station.setText(String.valueOf(total_station - used_station));
                            DashBoardFragment.this.total_store.setText(String.valueOf(total_store));
                            DashBoardFragment.this.used_store.setText(String.valueOf(used_store));
                            available_store.setText(String.valueOf(total_store - used_store));
                            DashBoardFragment.this.total_user.setText(String.valueOf(total_user));
                            DashBoardFragment.this.used_user.setText(String.valueOf(used_user));
                            available_user.setText(String.valueOf(total_user - used_user));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AppController.getInstance(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network, HTTP and timeout failures all end here; the views keep the cached
                // values set in onCreateView.
                VolleyLog.d(AppController.TAG, "Error: " + error.getMessage());
                Toast.makeText(AppController.getInstance(), "Check Internet Connection and your user name and password", Toast.LENGTH_LONG).show();

            }
        })


        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // the stored login goes in the header, not in the URL
                String creds = String.format("%s:%s", YouruserName, YourpassWorD);
                // Basic auth sends base64 of user:password, e.g. user a with password b gives
                // "Basic YTpi". NO_WRAP keeps the value on one line, as an HTTP header needs.
                String base64creds = "Basic " + android.util.Base64.encodeToString(creds.getBytes(), android.util.Base64.NO_WRAP);
                headers.put("Authorization", base64creds);
                return headers;
            }
        };


        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        // The retry policy above allows a 3 s timeout and one retry; with a multiplier of 1.0,
        // Volley grows the timeout to 6 s for the retry. Removing the cache entry for baseUrl,
        // Volley's cache key for a GET, makes the answer come from the server rather than from the
        // cache.
        AppController.getInstance().getRequestQueue().getCache().remove(baseUrl);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Fetches the daily sales list from a host named after the user and shows one store name and
     * amount with the device's current date. Only the listener touches the views, so onCreateView
     * must have bound them first.
     */
    public void makeJsonObjecttRequestForDailySales() {

        // The stored user name becomes the subdomain of the sales API host.
        String apiUrl = "http://" + YouruserName + ".shop-backend.example/api/DP_api/daily_sale_reports";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, apiUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(AppController.TAG, response.toString());


                        try {
                            //casting jsonarray because inside this I have an array
                            JSONArray jsonArrayResponse = response.getJSONArray("response");

                            // the last entry of the array wins
                            for (int i = 0; i < jsonArrayResponse.length(); i++) {
                                JSONObject objReponse = jsonArrayResponse.getJSONObject(i);

                                DailySaleStoreName = objReponse.getString("store_name");
                                DailySaleAmount = objReponse.getString("amount");
                            }

                            jsonResponse = "";
                            jsonResponse += "StoreName: " + DailySaleStoreName + "\n\n";
                            jsonResponse += "Ammount" + DailySaleAmount + "\n\n";

                            // The date shown is the device's date when the answer arrives, in
                            // yyyy-MM-dd form; it is not a date taken from the server.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            String currentTime = dateFormat.format(new Date());

                            CurrentDay.setText(currentTime);
                            // With an empty array the loop never runs, so both fields keep their
                            // earlier values. On a fresh fragment those are null, so the views
                            // show empty text and "null Tk".
                            dailySaleStoreName.setText(DailySaleStoreName);
                            dailySaleAmount.setText(DailySaleAmount + " Tk");

                        } catch (JSONException e) {
                            // A malformed body is only printed; the views keep their layout text.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; unlike the authentication request, no toast is shown.
                VolleyLog.d(AppController.TAG, "Error: " + error.getMessage());

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


    @Override
    public void onResume() {
        // This runs again on every resume. The root view is made focusable in touch mode and given
        // focus because a view receives key events only while focused; a back-key listener is then
        // attached.
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            // exit belongs to this listener instance, and each onResume attaches a new listener,
            // so every resume starts with exit false.
            private Boolean exit = false;
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP makes one physical press count once rather than twice,
                // for down and up.
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {

                    // A second back press within 3 s of the first finishes the host activity.
                    // Otherwise the press arms exit and a delayed task disarms it after 3 s. For
                    // example, presses 1 s apart exit, while presses 4 s apart only show the toast
                    // again.
                    if (exit) {
                        getActivity().finish(); // finish activity
                    } else {
                        Toast.makeText(getActivity(), "Press Back again to Exit",
                                Toast.LENGTH_SHORT).show();
                        exit = true;
                        // The no-argument Handler binds to the looper of the thread running
                        // onResume, the main thread. So run executes there and resets exit on the
                        // same thread as onKey.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                exit = false;
                            }
                        }, 3 * 1000);

                    }


                    // Returning true consumes the back key, so the activity's normal back handling
                    // does not run; every other key returns false and passes on.
                    return true;

                } else {
                    return false;
                }


            }

        });
    }

    /**
     * Only tests whether a default network exists, through getActiveNetworkInfo being non-null; it
     * does not check that the server can be reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }
}
