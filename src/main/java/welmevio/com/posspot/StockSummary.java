package welmevio.com.posspot;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import welmevio.com.posspot.adapter.StockSummaryAdapter;
import welmevio.com.posspot.app.AppController;
import welmevio.com.posspot.modal.StockProduct;

/**
 * Stock summary: each product's name, code and quantity on hand, narrowed by a search text on
 * name or code.
 */
public class StockSummary extends Fragment {
    private static String TAG = StockSummary.class.getSimpleName();
    ArrayList<StockProduct> productList = new ArrayList<>();
    StockSummaryAdapter adapter;
    ListView listView;
    EditText searchET;
    SharedPreferences pref;
    String YouruserName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pref = getActivity().getSharedPreferences("UserInfo", 0);
        YouruserName = pref.getString("user_name", null);
        getActivity().setTitle("Stock Summary");
        View view = inflater.inflate(R.layout.fragment_stock_summary, container, false);
        listView = (ListView) view.findViewById(R.id.stockSummaryLV);
        searchET = (EditText) view.findViewById(R.id.searchProductET);

        adapter = new StockSummaryAdapter(getActivity(), productList);
        listView.setAdapter(adapter);
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });

        String url = "http://" + YouruserName + ".shop-backend.example/api/DP_api/stock_summary";
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            JSONArray jsonArray = response.getJSONArray("response");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                productList.add(new StockProduct(jsonObject.getString("product_name"),
                                        jsonObject.getString("product_code"), jsonObject.getString("qty")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.getFilter().filter(searchET.getText().toString());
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
