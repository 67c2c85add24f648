package welmevio.com.posspot;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.app.AppController;

/**
 * The customers: one row each with name, type, phone and balance.
 */
public class CustomerView extends Fragment {
    private static String TAG = CustomerView.class.getSimpleName();
    private static final String[] COLUMNS = {"full_name", "customer_type_name", "phone", "balance"};
    ArrayList<HashMap<String, String>> customerList = new ArrayList<>();
    SimpleAdapter adapter;
    ListView listView;
    SharedPreferences pref;
    String YouruserName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pref = getActivity().getSharedPreferences("UserInfo", 0);
        YouruserName = pref.getString("user_name", null);
        getActivity().setTitle("Customers");
        View view = inflater.inflate(R.layout.fragment_report_list, container, false);
        listView = (ListView) view.findViewById(R.id.reportLV);
        adapter = new SimpleAdapter(getActivity(), customerList, R.layout.customer_row, COLUMNS,
                new int[]{R.id.customerNameTV, R.id.customerTypeTV, R.id.phoneTV, R.id.balanceTV});
        listView.setAdapter(adapter);

        String url = "http://" + YouruserName + ".shop-backend.example/api/DP_api/customer_view";
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            JSONArray jsonArray = response.getJSONArray("response");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                HashMap<String, String> customer = new HashMap<>();
                                for (String column : COLUMNS) {
                                    customer.put(column, jsonObject.getString(column));
                                }
                                customerList.add(customer);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(req);
        return view;
    }
}
