package welmevio.com.posspot;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welmevio.com.posspot.adapter.SupplierTransactionReportAdapter;
import welmevio.com.posspot.app.AppController;
import welmevio.com.posspot.modal.SupplierTransactionReportModal;

/**
 * Supplier transaction report: the payments made to suppliers.
 */
public class SupplierTransactionReportFragment extends Fragment {
    private static String TAG = SupplierTransactionReportFragment.class.getSimpleName();
    ArrayList<SupplierTransactionReportModal> productList = new ArrayList<>();
    SupplierTransactionReportAdapter adapter;
    ListView listView;
    SharedPreferences pref;
    String YouruserName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pref = getActivity().getSharedPreferences("UserInfo", 0);
        YouruserName = pref.getString("user_name", null);
        getActivity().setTitle("Supplier Transaction Report");
        View view = inflater.inflate(R.layout.fragment_report_list, container, false);
        listView = (ListView) view.findViewById(R.id.reportLV);
        adapter = new SupplierTransactionReportAdapter(getActivity(), productList);
        listView.setAdapter(adapter);

        String url = "http://" + YouruserName + ".shop-backend.example/api/DP_api/supplier_transaction_reports";
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            JSONArray jsonArray = response.getJSONArray("response");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                SupplierTransactionReportModal transaction = new SupplierTransactionReportModal();
                                transaction.setDtt_trx(jsonObject.getString("dtt_trx"));
                                transaction.setTrx_no(jsonObject.getString("trx_no"));
                                transaction.setSupplier_name(jsonObject.getString("supplier_name"));
                                transaction.setStore_name(jsonObject.getString("store_name"));
                                transaction.setInvoice_no(jsonObject.getString("invoice_no"));
                                transaction.setTot_amount(jsonObject.getString("tot_amount"));
                                productList.add(transaction);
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
