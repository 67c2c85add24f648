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

import welmevio.com.posspot.adapter.StockInReportAdapter;
import welmevio.com.posspot.app.AppController;
import welmevio.com.posspot.modal.StockInModal;

/**
 * Stock in report: the stock received, one row a purchase line with its date, product, code,
 * batch and quantity.
 */
public class StockInReportFragment extends Fragment {
    private static String TAG = StockInReportFragment.class.getSimpleName();
    String title = "Stock In Report";
    String report = "stock_in_reports";
    ArrayList<StockInModal> productList = new ArrayList<>();
    StockInReportAdapter adapter;
    ListView listView;
    SharedPreferences pref;
    String YouruserName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pref = getActivity().getSharedPreferences("UserInfo", 0);
        YouruserName = pref.getString("user_name", null);
        getActivity().setTitle(title);
        View view = inflater.inflate(R.layout.fragment_report_list, container, false);
        listView = (ListView) view.findViewById(R.id.reportLV);
        adapter = new StockInReportAdapter(getActivity(), productList);
        listView.setAdapter(adapter);

        String url = "http://" + YouruserName + ".shop-backend.example/api/DP_api/" + report;
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            JSONArray jsonArray = response.getJSONArray("response");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                StockInModal stock = new StockInModal();
                                stock.setDate(jsonObject.getString("dtt_add"));
                                stock.setProductId(jsonObject.getString("id_product"));
                                stock.setProductCode(jsonObject.getString("product_code"));
                                stock.setProductName(jsonObject.getString("product_name"));
                                stock.setBatchNo(jsonObject.getString("batch_no"));
                                stock.setStoreId(jsonObject.getString("store_id"));
                                stock.setProductQty(jsonObject.getString("qty"));
                                productList.add(stock);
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
