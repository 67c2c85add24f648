package welmevio.com.posspot;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.adapter.SalesInvoiceAdapter;
import welmevio.com.posspot.app.AppController;
import welmevio.com.posspot.modal.SaleInvoiceModal;

/**
 * Customer wise sell report: a customer chosen from the customers list, and that customer's sales.
 */
public class CustomerWiseSellReportFragment extends Fragment {
    private static String TAG = CustomerWiseSellReportFragment.class.getSimpleName();
    ArrayList<SaleInvoiceModal> productList = new ArrayList<>();
    ArrayList<String> customerNames = new ArrayList<>();
    ArrayList<String> customerIds = new ArrayList<>();
    SalesInvoiceAdapter adapter;
    ListView listView;
    Spinner customerSpinner;
    SharedPreferences pref;
    String YouruserName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pref = getActivity().getSharedPreferences("UserInfo", 0);
        YouruserName = pref.getString("user_name", null);
        getActivity().setTitle("Customer wise Sell Report");
        View view = inflater.inflate(R.layout.fragment_customer_wise_sell_report, container, false);
        listView = (ListView) view.findViewById(R.id.reportLV);
        customerSpinner = (Spinner) view.findViewById(R.id.customerListSP);
        adapter = new SalesInvoiceAdapter(getActivity(), productList);
        listView.setAdapter(adapter);

        customerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadSales(customerIds.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        loadCustomers();
        return view;
    }

    private void loadCustomers() {
        String url = "http://" + YouruserName + ".shop-backend.example/api/DP_api/customer_view";
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("response");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                customerNames.add(jsonObject.getString("full_name"));
                                customerIds.add(jsonObject.getString("id_customer"));
                            }
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(),
                                    android.R.layout.simple_spinner_item, customerNames);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                            customerSpinner.setAdapter(dataAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }

    private void loadSales(String customerId) {
        productList.clear();
        adapter.notifyDataSetChanged();
        String url = "http://" + YouruserName + ".shop-backend.example/api/DP_api/customer_wise_sell_reports?customer_id=" + customerId;
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            JSONArray jsonArray = response.getJSONArray("response");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                productList.add(new SaleInvoiceModal(jsonObject.getString("invoice_no"),
                                        jsonObject.getString("sale_date"), jsonObject.getString("total_amount"),
                                        jsonObject.getString("customer_name"), jsonObject.getString("store_name")));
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
    }
}
