/*
 * Signs a user in. The Login button reads the trimmed user name and password and sends one GET
 * request that carries them as HTTP Basic credentials. On success it reads the "response" object
 * and its nested "info" counts, fills a DashboardModals and shows a short summary. It then writes
 * the session to the "UserInfo" preferences that other screens read, opens MainActivity and
 * finishes this activity. The click handler must create pDialog before makeJsonObjectRequest runs,
 * because showpDialog and hidepDialog use it without a null check.
 */
package welmevio.com.posspot;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.app.AppController;
import welmevio.com.posspot.modal.DashboardModals;

public class LoginFragment extends Fragment {

    private ProgressDialog pDialog;
    Button login;

    /**
     * Filled from the login reply; in this file it is only written, never read.
     */
    private DashboardModals dashboardModals = new DashboardModals();
    /**
     * Used both as the request URL and as the cache key removed before each request.
     */
    private String baseUrl;


    private String YouruserName;
    /**
     * Set on each click and read later by getHeaders, when Volley builds the request, so the
     * header uses the values from the latest click.
     */
    private String YourpassWorD ;
    private String jsonResponse;
    TextView statusTV;
    RequestQueue requestQueue;

    EditText username,password;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        // The same URL is sent for every login; only the Authorization header from getHeaders says
        // who is logging in.
        baseUrl = "https://shopserver.example/api/authentication/check_user_authentication?userName=YOUR_USERNAME&passWorD=YOUR_PASSWORD";
        username = (EditText)view.findViewById(R.id.unameET);
        password = (EditText)view.findViewById(R.id.passET);
        login = (Button)view.findViewById(R.id.logMeInBTN);
        statusTV = (TextView)view.findViewById(R.id.statusTV);


        requestQueue = AppController.getInstance().getRequestQueue();

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                YouruserName = username.getText().toString().trim();
                YourpassWorD = password.getText().toString().trim();

                // A new dialog is built on each click and cannot be cancelled, so the user waits
                // for one of the callbacks to hide it.
                pDialog = new ProgressDialog(getContext());
                pDialog.setMessage("Logging...");
                pDialog.setCancelable(false);


                makeJsonObjectRequest();

            }
        });



        return view;
    }
    private void makeJsonObjectRequest() {

        showpDialog();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                baseUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(AppController.TAG, response.toString());

                        try {
                            // Parsing json object response
                            // response will be a json object

                            JSONObject jsonObject = response.getJSONObject("response");

                           final String user_name = jsonObject.getString("user_name");
                            String user_id = jsonObject.getString("user_id");
                            final String user_full_name = jsonObject.getString("user_full_name");
                            final String user_email = jsonObject.getString("user_email");
                            final String user_phone = jsonObject.getString("user_phone");
                            final String store_id = jsonObject.getString("store_id");
                            final String store_name = jsonObject.getString("store_name");
                            final String station_id = jsonObject.getString("station_id");
                            final String station_name = jsonObject.getString("station_name");
                            final String logged_in = jsonObject.getString("logged_in");

                            //get second JSONObject response from the global one
                            JSONObject secondJsonObject = jsonObject.getJSONObject("info");

                            // The counts arrive as strings. total_stock is parsed as a long so
                            // stock totals above the int range still fit.
                            final long total_stock  = Long.parseLong(secondJsonObject.getString("total_stock"));

                            final int total_station = Integer.parseInt(secondJsonObject.getString("total_station"));
                            int used_station = Integer.parseInt(secondJsonObject.getString("used_station"));
                            int total_store = Integer.parseInt(secondJsonObject.getString("total_store"));
                            int used_store = Integer.parseInt(secondJsonObject.getString("used_store"));
                            int total_user = Integer.parseInt(secondJsonObject.getString("total_user"));
                            int used_user = Integer.parseInt(secondJsonObject.getString("used_user"));

                        //save in modal

                            dashboardModals.setUser_name(user_name);
                            dashboardModals.setUser_id(user_id);
                            dashboardModals.setUser_full_name(user_full_name);
                            dashboardModals.setUser_email(user_email);
                            dashboardModals.setUser_phone(user_phone);
                            dashboardModals.setStore_id(store_id);
                            dashboardModals.setStore_name(store_name);
                            dashboardModals.setStation_id(station_id);
                            dashboardModals.setStation_name(station_name);
                            dashboardModals.setLogged_in(logged_in);


                            // Reset before building so a repeated login does not append to the
                            // earlier text. For example, it produces "user_full_name:
                            // Ann\n\ntotal_stock: 120\n\ntotal_station: 2\n\n".
                            jsonResponse = "";
                            jsonResponse += "user_full_name: " + user_full_name + "\n\n";
                            jsonResponse += "total_stock: " + total_stock + "\n\n";
                            jsonResponse += "total_station: " + total_station + "\n\n";


                            statusTV.setText(jsonResponse);

                            // Keep the session that every screen reads, then open the main screen
                            getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
                                    .putBoolean("keep_logged_in", true)
                                    .putString("user_name", YouruserName)
                                    .putString("user_password", YourpassWorD)
                                    .putString("user_full_name", user_full_name)
                                    .putString("user_email", user_email)
                                    .putString("store_id", store_id)
                                    .putString("store_name", store_name)
                                    .putString("station_id", station_id)
                                    .putString("station_name", station_name)
                                    .putString("total_stock", String.valueOf(total_stock))
                                    .putInt("total_station", total_station)
                                    .putInt("used_station", used_station)
                                    .putInt("total_store", total_store)
                                    .putInt("used_store", used_store)
                                    .putInt("total_user", total_user)
                                    .putInt("used_user", used_user)
                                    .apply();
                            // Finishing the login activity means Back from the main screen does
                            // not return here.
                            startActivity(new Intent(getActivity(), MainActivity.class));
                            getActivity().finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(),
                                    "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }

                        // Runs after both success and a parse failure, so the dialog is always
                        // closed once a reply is handled.
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including a rejected authorization, shows the
                // wrong-credentials message.
                VolleyLog.d(AppController.TAG, "Error: " + error.getMessage());
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                statusTV.setText("Wrong UserName or PassWord! Try Again!");
                // hide the progress dialog
                hidepDialog();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // basic authentication
                String auth = String. format("%s:%s", YouruserName, YourpassWorD);
                // For user "ab" and password "cd", the string "ab:cd" is Base64-encoded. NO_WRAP
                // leaves out line breaks, which would otherwise end up inside the header value.
                headers.put("Authorization", "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));
                return headers;
            }

        };

        // Waits 3000 ms per attempt, using Volley's default retry count and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(3000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //cache memory off
        AppController.getInstance().getRequestQueue().getCache().remove(baseUrl);
        // Every login uses the same URL, so a cached reply would be stored under the same key for
        // any user; removing it first forces a fresh server answer.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private void showpDialog() {
        // The check stops show from running again on a dialog that is already open.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // Dismissing only when showing lets both the success and failure paths call this safely.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
